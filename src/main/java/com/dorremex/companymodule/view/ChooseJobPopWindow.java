/*
 * A full-screen popup for choosing up to three job titles. A list of groups drives a tag panel
 * that shows the chosen group's sub entries. Tag clicks toggle picks, which are tracked in two
 * ways: as positions per group name, and as names in pick order. That name list feeds the summary
 * text and is handed to OnPushListener when the push button is tapped. Showing the popup dims the
 * host window, and every dismissal restores it.
 */
package com.dorremex.companymodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.AliasDirectoryAdapter;
import com.dorremex.companymodule.apdater.TagAdapter;
import com.dorremex.templib.bean.AliasModel;
import com.cyrovo.flowtag.FlowTagLayout;
import com.cyrovo.flowtag.OnTagClickListener;
import com.cyrovo.flowtag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseJobPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Context context;
    private LinearLayout contentView;
    private TextView pushBtn, titleView, showChooseInfoView;
    private TextView emptyBlock;
    private ListView directoryListView;
    private FlowTagLayout textWaterfall;
    /**
     * Picked names in the order they were picked. It is shown by updateChooseInfo and passed as-is
     * to onPush.
     */
    private List<String> chooseAliasString;
    /**
     * Maps a group's alias name to the tag positions picked in that group's sub list. An entry
     * stays in the map after its last position is removed, so it can hold an empty list.
     */
    private Map<String, List<Integer>> chooseAliasList;
    private AliasModel chooseData;
    private TagAdapter tagAdapter;
    /**
     * Count of picks across all groups together, so the limit of three is shared, not per group.
     */
    private int selectTagNub = 0;
    private AliasDirectoryAdapter directoryAdapter;
    private OnPushListener pushListener;
    private List<AliasModel> aliasModelList;

    /**
     * The order of calls matters: initData needs the views found by initView, and initEvent needs
     * the adapters and chooseData that initData sets.
     */
    public ChooseJobPopWindow(final Context context, List<AliasModel> aliasModelList) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = (LinearLayout) inflater.inflate(R.layout.company_choose_job_popwindow, null);
        this.aliasModelList = aliasModelList;
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        emptyBlock = (TextView) contentView.findViewById(R.id.ll_empty_block);
        titleView = (TextView) contentView.findViewById(R.id.ll_rl_tv_title);
        pushBtn = (TextView) contentView.findViewById(R.id.ll_rl_tv_push);
        showChooseInfoView = (TextView) contentView.findViewById(R.id.ll_tv_show_choose_info);
        directoryListView = (ListView) contentView.findViewById(R.id.ll_ll_sv_lv_directory);
        textWaterfall = (FlowTagLayout) contentView.findViewById(R.id.ll_ll_flow_tag);

        // Fills the parent. Focusable and outside-touchable let a back press or an outside touch
        // close it, and the background is a fully transparent color.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initData() {
        titleView.setText("请选择您的职位");
        chooseAliasList = new HashMap<>();
        chooseAliasString = new ArrayList<>();
        directoryAdapter = new AliasDirectoryAdapter(context, aliasModelList);
        directoryListView.setAdapter(directoryAdapter);
        tagAdapter = new TagAdapter(context);
        // 设置默认选中
        if (aliasModelList != null && aliasModelList.size() != 0 && aliasModelList.get(0) != null) {
            chooseData = aliasModelList.get(0);
            updateAliasList(chooseData.getSub());
        }
        textWaterfall.setTagCheckedMode(2);
        textWaterfall.setAdapter(tagAdapter);
        // With no picks yet, this shows just the prompt prefix.
        updateChooseInfo();
    }

    private void initEvent() {
        setOnDismissListener(this);
        emptyBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the popup's own list object, not a copy, so any later toggle
                // changes what the listener holds.
                if (pushListener != null)
                    pushListener.onPush(chooseAliasString);
                dismiss();
            }
        });
        directoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row, makes its group current, and redraws the tags with
                // that group's stored picks.
                directoryAdapter.setIndex(position);
                chooseData = aliasModelList.get(position);
                updateAliasList(chooseData.getSub());
            }
        });
        textWaterfall.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Only re-renders the current group's tags from chooseAliasList. The pick state
                // itself changes in the click listener, through updateChooseList.
                updateAliasList(chooseData.getSub());
            }
        });
        textWaterfall.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                updateChooseList(position);
            }
        });

    }

    public void setPushListener(OnPushListener pushListener) {
        this.pushListener = pushListener;
    }


    /**
     * Toggles one tag in the current group. Example: with three picks already made, tapping an
     * unpicked tag only shows a toast. Tapping a picked tag removes its position and its name and
     * drops the count to two.
     */
    private void updateChooseList(int position) {
        List<Integer> choose = chooseAliasList.get(chooseData.getAliasName());
        if (choose == null) {
            if (selectTagNub < 3) {
                List<Integer> integers = new ArrayList<>();
                integers.add(position);
                chooseAliasList.put(chooseData.getAliasName(), integers);
                selectTagNub++;
                chooseAliasString.add(chooseData.getSub().get(position).getAliasName());
                updateChooseInfo();
            } else {
                ToastUtil.makeText("选择标签不能超过三个");
            }
        } else {
            if (choose.contains(position)) {
                // The cast makes this remove the value equal to position, not the element at that
                // index.
                chooseAliasList.get(chooseData.getAliasName()).remove((Integer) position);
                selectTagNub--;
                chooseAliasString.remove(chooseData.getSub().get(position).getAliasName());
                updateChooseInfo();
            } else {
                if (selectTagNub < 3) {
                    chooseAliasList.get(chooseData.getAliasName()).add(position);
                    selectTagNub++;
                    chooseAliasString.add(chooseData.getSub().get(position).getAliasName());
                    updateChooseInfo();
                } else {
                    ToastUtil.makeText("选择标签不能超过三个");
                }
            }
        }
    }

    /**
     * Joins the picks after the prefix, with "、" between them. For ["A","B"], the text becomes the
     * prefix plus "A、B", because the trailing separator is deleted whenever at least one name
     * exists.
     */
    private void updateChooseInfo() {
        StringBuffer stringBuffer = new StringBuffer("您当前选择的职位是:");
        for (int i = 0; i < chooseAliasString.size(); i++) {
            stringBuffer.append(chooseAliasString.get(i)).append("、");
        }
        if (chooseAliasString.size() > 0)
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        showChooseInfoView.setText(stringBuffer.toString());
    }

    /**
     * Replaces the groups and resets the current group to the first one. Earlier picks and the
     * shared count are kept. aliasModels must be non-null, because size() is called on it.
     */
    public void updateView(List<AliasModel> aliasModels) {
        aliasModelList = aliasModels;
        directoryAdapter.updateView(aliasModelList);
        if (aliasModelList.size() != 0 && aliasModelList.get(0) != null) {
            chooseData = aliasModelList.get(0);
            updateAliasList(chooseData.getSub());
        }
    }

    /**
     * Runs on every dismissal (empty area, push button, outside touch or a repeat showPopWindow),
     * so the window alpha always returns to 1.
     */
    @Override
    public void onDismiss() {
        closePopWindow();
    }

    /**
     * 显示popupWindow
     */
    public void showPopWindow(View parent, int gravity) {
        // Acts as a toggle. If the popup is hidden, it is shown at offset 0,0 with the given
        // gravity and the window is dimmed; if it is showing, it is dismissed instead.
        if (!isShowing()) {
            this.showAtLocation(parent, gravity, 0, 0);
            openPopWindow();

        } else {
            this.dismiss();
        }
    }

    /**
     * 设置窗口的相关属性
     */
    private void openPopWindow() {
        // The context must be an Activity, or this cast throws. Alpha 0.5 renders the whole host
        // window at half opacity behind the popup.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // 设置Window更新的透明度
        params.alpha = 0.5f;
        // 应用属性
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * 恢复Window属性
     */
    private void closePopWindow() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Sets the current group's stored picks on the tag adapter before new names are loaded, so
     * highlights match that group. The value is null when the group has no entry yet. chooseData
     * must already be set.
     */
    private void updateAliasList(List<AliasModel.SubBean> sub) {
        List<String> date = new ArrayList<>();
        for (AliasModel.SubBean b : sub) {
            date.add(b.getAliasName());
        }
        tagAdapter.setSelectList(chooseAliasList.get(chooseData.getAliasName()));
        tagAdapter.updateView(date);
    }

    /**
     * Called once, with the picked names, when the push button is tapped.
     */
    public interface OnPushListener {
        void onPush(List<String> chooseAlias);
    }
}
