/*
 * Shows a single-level grid of sub-tags in the base popup. Tapping a cell records it as the
 * selection and closes the popup, and the base dismiss listener then hands that cell to the close
 * callback. The close button dismisses with no selection, so the callback receives null.
 */
package com.dorremex.chatmodule.view.relationship;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorremex.chatmodule.R;
import com.dorremex.chatmodule.adapter.PopOneListAdapter;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关系单层的select
 */

public class RelationOneListPopWindow extends RelationShipPopWindowBase<RelationshipInfoBean.SubTagsListEntity> {
    /**
     * Both fields are set from initData, which the base constructor calls before this class's
     * field initializers run; giving them initializers would overwrite the values set there.
     */
    private GridView listView;
    private List<RelationshipInfoBean.SubTagsListEntity> listData;

    public RelationOneListPopWindow(Activity context, List<RelationshipInfoBean.SubTagsListEntity> list) {
        super(context, list);
    }

    @Override
    protected int initContentView() {
        return R.layout.message_relationship_popwindow_one_lv;
    }

    @Override
    protected void initView(View contentView) {
        listView = (GridView) contentView.findViewById(R.id.gv_one_popwindow);
        contentView.findViewById(R.id.ll_iv_closePopWindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData(List<RelationshipInfoBean.SubTagsListEntity> list) {
        // A null list becomes an empty one, so the adapter and the click lookup always have a
        // list.
        if (list == null) {
            listData = new ArrayList<>();
        } else {
            listData = list;
        }
        listView.setAdapter(new PopOneListAdapter(getContext(), listData));
        bindEvent();
    }

    private void bindEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectModel(listData.get(position));
                dismiss();
            }
        });
    }

    @Override
    protected void myDismiss() {

    }
}
