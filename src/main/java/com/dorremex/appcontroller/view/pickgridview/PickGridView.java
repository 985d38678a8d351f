/*
 * A grid of picked images or contacts that keeps content items in a list, followed by a single
 * trailing add tile while fewer than ITEM_COUNT items are held. addItems, addSelectItems,
 * removeSpot and clean each drop the trailing add tile, change the content, append a new add tile
 * only if the count is still below the limit, and then notify the adapter. The adapter shares the
 * same list, so it renders every change after that notify. Taps go to OnItemSelectCallback: the
 * add tile asks for more, a content tile reports the selection, and the delete icon removes the
 * item first and then reports. showView must be called to attach the adapter.
 */
package com.dorremex.appcontroller.view.pickgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义九宫格View，用于选择图片(人)<br>
 * <p>
 * 可以通过回调{@link OnItemSelectCallback} 获得
 * 清除{@link OnItemSelectCallback#onDeleteCall()}|增加
 * {@link OnItemSelectCallback#onAddCall()} |选择{@link OnItemSelectCallback#onSelectCall(int, java.util.List)}事件
 * <p>
 * default itemCount = 9;<br>
 * default showOnlyPic = true;<br>
 * <p>
 * flag 标识		默认「 "" 」代表这是个内容Item
 */

public class PickGridView extends GridView {

    /**
     * Holds a reference to mItems rather than a copy, so list changes show after
     * notifyDataSetChanged.
     */
    private ItemAdapter mAdapter;
    /**
     * Content items, whose flag is empty, come first, and at most one add tile with flag "+" sits
     * at the end.
     */
    private List<SelectedItem> mItems;
    /**
     * Read in getView, so a change affects only tiles built afterwards.
     */
    private ItemShowType mItemShowType = ItemShowType.ONLY_PIC;
    private OnItemSelectCallback mOnItemSelectCallback;
    /**
     * Upper bound used to decide whether to append the add tile and whether a tap on it is
     * refused; it does not cap how many items addItems accepts.
     */
    private int ITEM_COUNT = 9; //最大的item数

    public PickGridView(Context context) {
        super(context);
        init();
    }

    public PickGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. With AT_MOST, the grid measures to the full height of all its
        // rows instead of scrolling within a fixed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init() {
        mItems = new ArrayList<>();
        // Starts with only the add tile, so an empty grid shows "+".
        mItems.add(SelectedItem.getAddBean());
        mAdapter = new ItemAdapter(getContext(), mItems);
    }

    public void showView() {
        // The adapter is built in init but attached only here.
        setAdapter(mAdapter);
    }

    /**
     * 此程序适用于本地(非网络）图片（人）的显示
     *
     * @param beans
     */
    public void addItems(List<String> beans) {
        // Finding an add tile anywhere removes the last element, which relies on the add tile
        // always being last.
        boolean haveAdd = false;
        for (SelectedItem tempItem : mItems) {
            if (tempItem.isAddBean()) {
                haveAdd = true;
                break;
            }
        }
        if (haveAdd) {
            mItems.remove(mItems.size() - 1);
        }
        // Wraps each path as a content item with only the image URL and an empty flag, so getPerId
        // is null for these items.
        mItems.addAll(warpList(beans));
        // Together, the two branches append the add tile when the count is below ITEM_COUNT, or
        // when it is 0 whatever the limit. For example, with a limit of 9, 7 items and 2 new
        // paths: the add tile is dropped, 9 items remain, and no add tile is appended.
        if (getItemCount() == 0) {
            mItems.add(SelectedItem.getAddBean());
        } else if (getItemCount() > 0 && getItemCount() < ITEM_COUNT) {
            mItems.add(SelectedItem.getAddBean());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 主要用于网络图片的展示(也支持本地)
     *
     * @param beans
     */
    public void addSelectItems(List<SelectedItem> beans) {
        boolean haveAdd = false;
        for (SelectedItem tempItem : mItems) {
            if (tempItem.isAddBean()) {
                haveAdd = true;
                break;
            }
        }
        if (haveAdd) {
            mItems.remove(mItems.size() - 1);
        }
        // Items are added as given, with their flags unchanged.
        mItems.addAll(beans);
        if (getItemCount() == 0) {
            mItems.add(SelectedItem.getAddBean());
        } else if (getItemCount() > 0 && getItemCount() < ITEM_COUNT) {
            mItems.add(SelectedItem.getAddBean());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the tapped item, then rebuilds the trailing add tile. For example, with a limit of 9
     * and 9 items and no add tile, removing one leaves 8 items, so an add tile is appended.
     */
    private void removeSpot(int positon) {
        mItems.remove(positon);
        boolean haveAdd = false;
        for (SelectedItem tempItem : mItems) {
            if (tempItem.isAddBean()) {
                haveAdd = true;
                break;
            }
        }
        if (haveAdd) {
            mItems.remove(mItems.size() - 1);
        }
        if (getItemCount() == 0) {
            mItems.add(SelectedItem.getAddBean());
        } else if (getItemCount() > 0 && getItemCount() < ITEM_COUNT) {
            mItems.add(SelectedItem.getAddBean());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除所有图片
     */
    public void clean() {
        // Clears content and the add tile alike, so the count is 0 and only the add tile is put
        // back.
        mItems.clear();
        if (getItemCount() == 0) {
            mItems.add(SelectedItem.getAddBean());
        } else if (getItemCount() > 0 && getItemCount() < ITEM_COUNT) {
            mItems.add(SelectedItem.getAddBean());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取item上联系人的id
     *
     * @return
     */
    public List<String> getItemIds() {
        List<String> ids = new ArrayList<>();
        for (SelectedItem bean : mItems) {
            // Only content items are included, so the add tile's null id never appears in the
            // result.
            if (StringUtil.isEmpty(bean.getFlag())) {
                ids.add(bean.getPerId());
            }

        }
        return ids;
    }

    /**
     * 获取item上图片的url
     *
     * @return
     */
    public List<String> getItemImgs() {
        List<String> imgs = new ArrayList<>();
        for (SelectedItem bean : mItems) {
            // Skips the add and remove tiles, so the result lists only content images, in grid
            // order.
            if (bean.isItemBean()) {
                imgs.add(bean.getImgUrl());
            }

        }
        return imgs;
    }

    /**
     * 获得整个item对象
     *
     * @return
     */
    public List<SelectedItem> getAllItem() {
        List<SelectedItem> tList = new ArrayList<>();
        for (SelectedItem tSelectedItem : mItems) {
            if (tSelectedItem.isItemBean()) {
                tList.add(tSelectedItem);
            }
        }
        return tList;
    }

    /**
     * 计算选中的items中联系人的数量
     *
     * @return
     */
    public int getItemCount() {
        // Counts content items only; the add and remove tiles are never counted.
        int i = 0;
        for (SelectedItem bean : mItems) {
            if (bean.isItemBean()) {
                i = i + 1;
            }

        }
        return i;
    }

    /**
     * Every path becomes a content item, and the order of the input list is kept.
     */
    private List<SelectedItem> warpList(List<String> paths) {
        List<SelectedItem> temps = new ArrayList<>();
        for (String path : paths) {
            SelectedItem tempSelect = SelectedItem.getItemBean();
            tempSelect.setImgUrl(path);
            tempSelect.setFlag("");
            temps.add(tempSelect);
        }
        return temps;
    }

    private class ItemAdapter extends BaseAdapter {

        private Context mContext;
        private List<SelectedItem> data;

        ItemAdapter(Context context, List<SelectedItem> objects) {
            data = objects;
            mContext = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public SelectedItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh view is inflated for each call and convertView is never reused, so every
            // visibility starts from the layout.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.common_grid_pick_item, parent, false);
            SelectedItem pic = getItem(position);
            ImageView imgPic = (ImageView) view.findViewById(R.id.iv_pic);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            ImageView imgDel = (ImageView) view.findViewById(R.id.iv_delet);
            ImageView iv_media = (ImageView) view.findViewById(R.id.iv_media);
            // ONLY_PIC hides the name and the media icon, PIC_AND_NAME shows the contact name, and
            // MEDIA shows the media icon only on content tiles.
            if (mItemShowType == ItemShowType.ONLY_PIC) {
                tvName.setVisibility(View.GONE);
                iv_media.setVisibility(GONE);
            } else if (mItemShowType == ItemShowType.PIC_AND_NAME) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(pic.getPerName());
                iv_media.setVisibility(GONE);
            } else if (mItemShowType == ItemShowType.MEDIA) {
                tvName.setVisibility(View.GONE);
                if (pic.isItemBean()) {
                    iv_media.setVisibility(View.VISIBLE);
                }
            }
            try {
                // A null flag or image URL throws inside this block, which is caught below; the
                // tile is then left without its image and its delete icon.
                switch (pic.getFlag()) {
                    case "+":
                        imgPic.setImageResource(R.drawable.icon_item_plus);
                        break;
                    case "-":
                        imgPic.setImageResource(R.drawable.icon_item_remove);
                        break;
                    default:
                        // A value that does not start with "http" is passed as the first argument
                        // to ImageLoaderHelper.display, with 0 in the second place; an http URL
                        // goes in the second place, with an empty string first.
                        if (!pic.getImgUrl().startsWith("http")) {
                            ImageLoaderHelper.display(
                                    pic.getImgUrl(),
                                    0, imgPic,5);
                        } else {
                            ImageLoaderHelper.display(
                                    "",
                                    pic.getImgUrl(), imgPic,5);
                        }
                        break;
                }
                // Only content tiles get a delete icon, so the add and remove tiles cannot be
                // deleted.
                if (pic.isItemBean()) {
                    imgDel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemSelectCallback != null) {
                        // position indexes mItems, so it is captured when the view is built.
                        if (mAdapter.getItem(position).isAddBean()) {
                            // At the limit a toast replaces onAddCall; for example, with a limit
                            // of 9 and 9 items, tapping "+" shows the toast.
                            if (getItemCount() == ITEM_COUNT) {
                                ToastUtil.makeText("您只能选择" + ITEM_COUNT + "个");
                            } else {
                                mOnItemSelectCallback.onAddCall();
                            }
                        } else {
                            // Only content tiles report a selection, and taps on a "-" tile are
                            // ignored. Because the add tile is last, position equals the item's
                            // index in the getAllItem list.
                            if (StringUtil.isEmpty(mAdapter.getItem(position)
                                    .getFlag())) {
                                mOnItemSelectCallback.onSelectCall(position,
                                        getAllItem());
                            }
                        }
                    }
                }
            });

            imgDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is updated before onDeleteCall, so the callback sees the new
                    // contents.
                    removeSpot(position);
                    if (mOnItemSelectCallback != null) {
                        mOnItemSelectCallback.onDeleteCall();
                    }
                }
            });
            return view;
        }
    }

    /**
     * 指定ITEM的显示类型
     */
    private enum ItemShowType {
        /**
         * Selects which extra views a tile shows beside its image.
         */
        ONLY_PIC, PIC_AND_NAME, MEDIA
    }

    /**
     * 设置最大的item数量
     *
     * @param itemCount
     */
    public void setItemCount(int itemCount) {
        // Does not rebuild the list; the add tile follows the new limit only at the next add,
        // remove or clean.
        this.ITEM_COUNT = itemCount;
    }

    /**
     * 设置只显示图片
     *
     * @param ifShow
     */
    public void setShowOnlyPic(boolean ifShow) {
        // Passing false selects PIC_AND_NAME, which also replaces MEDIA.
        if (ifShow) {
            mItemShowType = ItemShowType.ONLY_PIC;
        } else {
            mItemShowType = ItemShowType.PIC_AND_NAME;
        }
    }

    /**
     * 显示相片或者视频
     *
     * @param ifShow
     */
    public void setShowMedia(boolean ifShow) {
        // Passing false leaves the current mode as it is.
        if (ifShow) {
            mItemShowType = ItemShowType.MEDIA;
        }
    }

    /**
     * Returns the callback set through setOnItemSelectCallback, or null if none has been set.
     */
    public OnItemSelectCallback getOnPicSelectCallback() {
        return mOnItemSelectCallback;
    }

    /**
     * 注册点击图片回调方法
     *
     * @param onItemSelectCallback
     */
    public void setOnItemSelectCallback(
            OnItemSelectCallback onItemSelectCallback) {
        // Checked for null on every tap, so a grid with no callback ignores taps, except for
        // deletes, which still remove the item.
        this.mOnItemSelectCallback = onItemSelectCallback;
    }

    public int getItemMaxCounts() {
        return ITEM_COUNT;
    }

}
