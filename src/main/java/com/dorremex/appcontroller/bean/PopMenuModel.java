/*
 * Describes one bottom-menu entry, either as text with an optional id and style or as a ready-made
 * view. Each constructor fills one of these shapes; the other fields stay null and style stays
 * NORMAL.
 */
package com.dorremex.appcontroller.bean;

import android.view.View;

import com.dorremex.appcontroller.view.MenuPopWindow;

/**
 * 底部菜单（MenuPopWindow）的一个条目：一行文字，或一个自定义 View
 */
public class PopMenuModel {

    private String title;
    /**
     * 条目对应的数据id（如贴吧id），可为空
     */
    private String id;
    private MenuPopWindow.MenuStyle style = MenuPopWindow.MenuStyle.NORMAL;
    private View view;

    public PopMenuModel(String title) {
        this.title = title;
    }

    public PopMenuModel(String title, MenuPopWindow.MenuStyle style) {
        this.title = title;
        // A null style keeps NORMAL, so getStyle never returns null.
        if (style != null) {
            this.style = style;
        }
    }

    public PopMenuModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public PopMenuModel(View view) {
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public MenuPopWindow.MenuStyle getStyle() {
        return style;
    }

    public View getView() {
        return view;
    }
}
