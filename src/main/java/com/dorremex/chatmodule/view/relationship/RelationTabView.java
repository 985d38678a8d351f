/*
 * Builds a scrolling row of relation filter tabs from RelationshipInfoBean data and turns the
 * user's picks into search parameters. setData adds one TabItemView per bean and, by level number,
 * a matching popup whose close callback writes the chosen tag into param, selectTab and
 * selectTabID. The tab status listener opens popups and handles the taps that need none. Tab 0
 * acts as the nearby switch and sets isNear instead of a tag id. getParam joins the stored tag ids
 * for the search, and OnItemChangeListener is told after each change.
 */
package com.dorremex.chatmodule.view.relationship;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorremex.chatmodule.R;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationTabView extends HorizontalScrollView {


    private Context mContext;
    private List<TabItemView> itemList;
    /**
     * itemList and popWindowBases are both indexed by tab position. OPEN looks up the popup by
     * position, so each tab must add exactly one popup, which levels 0, 1 and 2 do.
     */
    private List<RelationShipPopWindowBase> popWindowBases;
    private LinearLayout mContainer;
    /**
     * Keyed by tab index as a string and holding the chosen tag id for that tab, plus the isNear
     * flag; it is rebuilt on every setData.
     */
    private Map<String, String> param = new HashMap<>();
    private List<RelationshipInfoBean> listData;
    /**
     * selectTab maps a tab's tag name to the label shown, and selectTabID maps it to the tag id.
     * updateData clears neither, so picks survive a rebuild, matched by tag name.
     */
    private Map<String, String> selectTab = new HashMap<>();
    private Map<String, String> selectTabID = new HashMap<>();
    private OnItemChangeListener itemChangeListener;

    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public RelationTabView(Context context) {
        super(context);
        init(context);
    }

    public RelationTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelationTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.message_relationship_searchpeople_tab, this);
        mContainer = ((LinearLayout) findViewById(R.id.hsv_ll_container));
        itemList = new ArrayList<>();
        popWindowBases = new ArrayList<>();
    }

    /**
     * 设置关系标签的值
     */
    public void setData(List<RelationshipInfoBean> listData) {
        this.listData = listData;
        param.clear();
        for (int i = 0; i < listData.size(); i++) {
            RelationshipInfoBean bean = listData.get(i);
            String tagName = bean.getTagName();
            TabItemView itemView = new TabItemView(mContext, i, tagName);
            itemView.setPadding(20, 0, 20, 0);
            itemView.setStatusChangeListener(statusChangeListener(i));
            mContainer.addView(itemView);
            itemList.add(itemView);
            switch (bean.getLevelNum()) {
                case 0:
                    //用户自定义的标签
                    zeroAdapterPopWindow(bean, itemView);
                    break;
                case 1:
                    //单层的key
                    oneAdapterPopWindow(bean, i);
                    break;
                case 2:
                    twoAdapterPopWindow(bean, i);
                    break;

            }
            // A pick saved under this tag name before a rebuild is shown again and put back into
            // param. Example: tab 1 with saved id "7" gets param key "1" = "7", while tab 0
            // instead sets isNear to "1".
            if (selectTab.get(tagName) != null && !selectTab.get(tagName).isEmpty()) {
                itemView.setSelectedStatus(selectTab.get(tagName));
                if (i == 0) {
                    //附近
                    param.put("isNear", "1");
                } else {
                    param.put(i + "", selectTabID.get(tagName));
                }
            }


        }
    }

    /**
     * 获取标签的回调
     */
    private TabItemView.OnItemStatusChangeListener statusChangeListener(final int index) {
        // index is the tab position captured when the listener is made and it keys param, while
        // postion from the callback selects the bean.
        return new TabItemView.OnItemStatusChangeListener() {
            @Override
            public void onStatusChange(int postion, TabItemView.TabStatus status) {
                switch (status) {
                    case NORMAL:
                        XLog.e("tabItem", "close:" + postion);

                        // Tab 0 turns the nearby flag off by setting isNear to "0". Its maps are
                        // cleared under a fixed key, which matches the entry SELECTED wrote only
                        // when tab 0's tag name is that same string.
                        if (postion == 0) {
                            param.put("isNear", "0");
                            selectTab.remove("附近");
                            selectTabID.remove("附近");
                            callItemChangeListener();
                        } else {
                            // Other tabs drop their param entry so that getParam skips them.
                            param.remove(index + "");
                            selectTab.remove(listData.get(postion).getTagName());
                            selectTabID.remove(listData.get(postion).getTagName());
                            callItemChangeListener();
                        }
                        break;
                    case SELECTED:
                        XLog.e("tabItem", "select:" + postion);
                        if (postion == 0) {
                            param.put("isNear", "1");
                            selectTab.put(listData.get(postion).getTagName(), listData.get(postion).getTagName());
                            selectTabID.put(listData.get(postion).getTagName(), listData.get(postion).getTagId());
                            callItemChangeListener();
                        } else {
                            // Only level-0 tabs are selected straight from a tap, and the tag name
                            // serves as both label and id. Other tabs get their value through the
                            // popup close callbacks.
                            if (listData.get(postion).getLevelNum() == 0) {
                                param.put(index + "", listData.get(postion).getTagName());
                                selectTab.put(listData.get(postion).getTagName(), listData.get(postion).getTagName());
                                selectTabID.put(listData.get(postion).getTagName(), listData.get(postion).getTagName());
                                callItemChangeListener();
                            }
                        }

                        break;
                    case OPEN:
                        XLog.e("tabItem", "open:" + postion);
                        // The popup hangs below this whole tab bar rather than below the tapped
                        // tab.
                        popWindowBases.get(postion).showPopWindow(RelationTabView.this);
                        break;
                }
            }
        };
    }

    private void zeroAdapterPopWindow(final RelationshipInfoBean bean, final TabItemView itemView) {
        // The Activity cast requires this view to be created with an Activity context.
        RelationZeroListPopWindow popWindow = new RelationZeroListPopWindow((Activity) mContext, bean);
        popWindow.setPopWindowClose(new RelationShipPopWindowBase.OnPopWindowClose<RelationshipInfoBean>() {

            @Override
            public void onPopWindowClose(RelationshipInfoBean subTagsListEntity) {
                itemView.onSelected(subTagsListEntity.getTagName());
            }
        });
        popWindowBases.add(popWindow);

    }

    private void callItemChangeListener() {
        if (itemChangeListener != null) {
            itemChangeListener.onItemChanged();
        }
    }

    private void oneAdapterPopWindow(final RelationshipInfoBean bean, final int index) {

        RelationOneListPopWindow popWindow = new RelationOneListPopWindow(((Activity) mContext), bean.getSubTagsList());
        popWindow.setPopWindowClose(new RelationShipPopWindowBase.OnPopWindowClose<RelationshipInfoBean.SubTagsListEntity>() {

            @Override
            public void onPopWindowClose(RelationshipInfoBean.SubTagsListEntity subTagsListEntity) {
                // A null pick means the popup closed without a choice, so the tab is reset and its
                // saved label and id are dropped.
                if (subTagsListEntity == null) {
                    itemList.get(index).cancelChoose();
                    selectTab.remove(bean.getTagName());
                    selectTabID.remove(bean.getTagName());
                } else {
                    itemList.get(index).onSelected(subTagsListEntity.getTagName());
                    // The sub-tag's id, not its name, is what getParam later sends.
                    param.put(index + "", subTagsListEntity.getTagId());
                    selectTab.put(bean.getTagName(), subTagsListEntity.getTagName());
                    selectTabID.put(bean.getTagName(), subTagsListEntity.getTagId());
                    callItemChangeListener();
                }
            }
        });
        popWindowBases.add(popWindow);

    }

    private void twoAdapterPopWindow(final RelationshipInfoBean bean, final int index) {
        List<RelationshipInfoBean.SubTagsListEntity> newBean = bean.getSubTagsList();
        // Puts a copy of each first-level entry, with the same id and name, at the head of its own
        // child list, so the second level also lets the user choose the whole first-level tag. The
        // insert changes the bean in place, so each call on the same bean adds one more copy.
        for (RelationshipInfoBean.SubTagsListEntity item : newBean) {
            RelationshipInfoBean.SubTagsListEntity main = new RelationshipInfoBean.SubTagsListEntity();
            main.setTagId(item.getTagId());
            main.setTagName(item.getTagName());
            item.getSubTagsList().add(0, main);
        }
        RelationTwoListPopWindow popWindow = new RelationTwoListPopWindow(((Activity) mContext), bean.getSubTagsList());
        popWindow.setPopWindowClose(new RelationShipPopWindowBase.OnPopWindowClose<RelationshipInfoBean.SubTagsListEntity>() {

            @Override
            public void onPopWindowClose(RelationshipInfoBean.SubTagsListEntity subTagsListEntity) {
                if (subTagsListEntity != null) {
                    itemList.get(index).onSelected(subTagsListEntity.getTagName());
                    param.put(index + "", subTagsListEntity.getTagId());
                    selectTab.put(bean.getTagName(), subTagsListEntity.getTagName());
                    selectTabID.put(bean.getTagName(), subTagsListEntity.getTagId());
                    callItemChangeListener();
                } else {
                    // Unlike the single-level popup, a null pick here resets the tab but keeps the
                    // saved maps.
                    itemList.get(index).cancelChoose();
                }
            }
        });
        popWindowBases.add(popWindow);

    }

    /**
     * 刷新标签
     */
    public void updateData(List<RelationshipInfoBean> listData) {
        // Clears the tab views and both index-aligned lists so that setData can rebuild them from
        // position 0.
        mContainer.removeAllViews();
        itemList.clear();
        popWindowBases.clear();
        this.listData = listData;
        setData(listData);
    }

    /**
     * 点击搜索提交数据返回的是tagId Map
     */
    public Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        String tagIds = "";
        // Example: with four tabs and param {"1"="12", "3"="40", "isNear"="1"}, the loop builds
        // "12,40,", the trailing comma is cut, and the result is {tagIds="12,40", isNear="1"}.
        for (int i = 0; i < listData.size(); i++) {
            String str = param.get(i + "");
            if (str != null && !str.equals("")) {
                tagIds = tagIds + str + ",";
            }
        }
        if (!tagIds.equals("")) {
            tagIds = tagIds.substring(0, tagIds.length() - 1);
        }
        // Sets the isNear default of "0" in param itself, so the returned map always carries the
        // flag; tagIds is left out when no tab has a value.
        if (param.get("isNear") == null) {
            param.put("isNear", "0");
        }
        if (!tagIds.equals("")) {
            map.put("tagIds", tagIds);
        }
        map.put("isNear", param.get("isNear"));
        return map;
    }

    public interface OnItemChangeListener {
        public void onItemChanged();
    }
}
