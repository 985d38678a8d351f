/*
 * Shows a two-column tag picker. The left list holds the top-level tags and the right list shows
 * the sub-tags of the tapped left entry. Tapping a right entry hands that sub-tag to the base
 * class through setSelectModel and closes the window. initData uses the ListViews found in
 * initView, so initView has to run first, and myDismiss only works after initData has created the
 * left adapter.
 */
package com.dorremex.chatmodule.view.relationship;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.PopTowListLeftAdapter;
import com.dorremex.chatmodule.adapter.PopTowListRightAdapter;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : tag的popWindow视图
 */
public class RelationTwoListPopWindow extends RelationShipPopWindowBase<RelationshipInfoBean.SubTagsListEntity> {

    private List<RelationshipInfoBean.SubTagsListEntity> leftData;
    private List<RelationshipInfoBean.SubTagsListEntity> rightData;
    private ListView leftView;
    private ListView rightView;
    private PopTowListLeftAdapter leftAdapter;
    private PopTowListRightAdapter rightAdapter;

    public RelationTwoListPopWindow(Activity context, List<RelationshipInfoBean.SubTagsListEntity> data) {
        super(context, data);
    }

    @Override
    protected int initContentView() {
        return R.layout.message_relationship_popwindow_two_lv;
    }

    @Override
    protected void myDismiss() {
        // Clears the left highlight (-1 means no row) so the next opening starts with nothing
        // marked.
        leftAdapter.setClick(-1);
    }

    /**
     * 初始化popwindow的view
     */
    @Override
    protected void initView(View contentView) {
        leftView = (ListView) contentView.findViewById(R.id.ll_lv_left);
        rightView = (ListView) contentView.findViewById(R.id.ll_lv_right);
        contentView.findViewById(R.id.ll_iv_closePopWindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 处理传过来的数据进行展示
     *
     * @param list
     */
    @Override
    protected void initData(List<RelationshipInfoBean.SubTagsListEntity> list) {
        // Must run before the adapters are built, because they take leftData and rightData as they
        // stand at this point.
        setListData(list);
        leftAdapter = new PopTowListLeftAdapter(getContext(), leftData);
        rightAdapter = new PopTowListRightAdapter(getContext(), rightData);
        leftView.setAdapter(leftAdapter);
        rightView.setAdapter(rightAdapter);

        // Listeners are attached only after both adapters exist, since the handlers call into
        // them.
        bindEvent();
    }


    private void setListData(List<RelationshipInfoBean.SubTagsListEntity> list) {
        // A null list gives both columns empty lists, so neither adapter is ever built on null.
        if (list == null) {
            leftData = new ArrayList<>();
            rightData = new ArrayList<>();
        } else {
            leftData = list;
            if (leftData.size() > 0 && leftData.get(0).getSubTagsList() != null) {
                // The right column starts with the first left entry's sub-tags. For example, left
                // [A(a1, a2), B] shows a1 and a2 on the right before any tap. leftData is the
                // caller's own list, not a copy.
                rightData = leftData.get(0).getSubTagsList();
            } else {
                rightData = new ArrayList<>();
            }
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindEvent() {
        leftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.setClick(position);
                RelationshipInfoBean.SubTagsListEntity rightObj = leftData.get(position);
                // A left entry with null or empty sub-tags still moves the highlight, but the
                // right column keeps showing the previous entry's sub-tags.
                if (rightObj.getSubTagsList() != null && rightObj.getSubTagsList().size() > 0) {
                    rightData = rightObj.getSubTagsList();
                    rightAdapter.updateListView(rightData);
                }
            }
        });

        rightView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XLog.e("--r--", "position:" + position + ",name:" + rightData.get(position).getTagName());

                // rightData always holds the list currently shown, so position indexes the row
                // that was tapped.
                setSelectModel(rightData.get(position));

                dismiss();
            }
        });
    }
}
