/*
 * Never displays a window: showPopWindow passes the bean given to the constructor straight to the
 * close callback, and the anchor view is ignored.
 */
package com.dorremex.chatmodule.view.relationship;

import android.app.Activity;
import android.view.View;

import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.RelationshipInfoBean;

import java.util.List;

/**
 * @desc : tag的popWindow视图
 */
public class RelationZeroListPopWindow extends RelationShipPopWindowBase<RelationshipInfoBean> {

    private RelationshipInfoBean bean;
    public RelationZeroListPopWindow(Activity context,
                                     RelationshipInfoBean list) {
        // No list data is passed because this variant never builds any list views.
        super(context, null);
        bean = list;
    }

    @Override
    protected int initContentView() {
        return R.layout.message_relationship_popwindow_two_lv;
    }

    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void initData(List<RelationshipInfoBean> list) {
    }

    @Override
    protected void myDismiss() {

    }

    /**
     * 不弹出视图，直接回调关闭并返回bean
     */
    @Override
    public void showPopWindow(View bottomView) {
        getPopWindowClose().onPopWindowClose(bean);
    }


}
