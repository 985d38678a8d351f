/*
 * Serves as the popup base for the relation filters. Construction inflates the subclass layout,
 * sizes the window, then calls initView and initData before installing the dismiss listener. A
 * subclass stores its pick with setSelectModel. On any dismissal the stored value goes to the
 * OnPopWindowClose callback and is then cleared, followed by the myDismiss hook.
 */
package com.dorremex.chatmodule.view.relationship;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 泛形 框
 */

public abstract class RelationShipPopWindowBase<T> extends PopupWindow {
    private View contentView;
    private OnPopWindowClose<T> popWindowClose;
    private T data;
    private Activity context;
    private List<T> list;

    /**
     * Here init runs while list is still null, so initData receives null.
     */
    public RelationShipPopWindowBase(Activity context) {
        init(context);
        list = null;
    }

    /**
     * The list is set before init so that initData receives it.
     */
    public RelationShipPopWindowBase(Activity context, List<T> list) {
        this.list = list;
        init(context);
    }

    private void init(Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(initContentView(), null);
        initBase();
        initView(contentView);
        initData(list);
        bindEvent();
    }

    protected void initBase() {
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height is half the display height less 50 pixels; for a 1920-pixel-high display that
        // is 910.
        setHeight(size.y / 2 - 50);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //透明背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    private void bindEvent() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                myCloseListener();
                myDismiss();
            }
        });
    }

    private void myCloseListener() {
        if (popWindowClose != null) {
            popWindowClose.onPopWindowClose(data);
        }
        // The value is cleared after delivery, so a later dismiss without a new pick reports null.
        data = null;
    }

    protected abstract void myDismiss();

    protected abstract void initData(List<T> list);

    protected abstract void initView(View contentView);

    protected abstract int initContentView();

    public void setSelectModel(T data) {
        this.data = data;
    }

    /**
     * Works as a toggle: a second call while the popup is showing closes it, which also fires the
     * close callback.
     */
    public void showPopWindow(View tabView) {
        if (!isShowing()) {
            showAsDropDown(tabView);
        } else {
            dismiss();
        }
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Activity getContext() {
        return context;
    }

    public void setPopWindowClose(OnPopWindowClose<T> popWindowClose) {
        this.popWindowClose = popWindowClose;
    }

    public OnPopWindowClose<T> getPopWindowClose() {
        return popWindowClose;
    }
    public interface OnPopWindowClose<T> {
        void onPopWindowClose(T data);
    }
}
