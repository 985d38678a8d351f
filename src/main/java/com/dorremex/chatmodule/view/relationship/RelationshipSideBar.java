/*
 * Subclass of SideBar that adds nothing, so it draws, handles touch and reports letters in the
 * same way; its constructors only pass their arguments up.
 */
package com.dorremex.chatmodule.view.relationship;

import android.content.Context;
import android.util.AttributeSet;

import com.dorremex.chatmodule.view.AddressBooks.SideBar;

/**
 * 名片夹（好友列表）的字母索引条，行为与通讯录的 SideBar 相同。
 * 监听接口 RelationshipSideBar.OnTouchingLetterChangedListener 即 SideBar 的同名接口。
 */
public class RelationshipSideBar extends SideBar {

    public RelationshipSideBar(Context context) {
        super(context);
    }

    public RelationshipSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelationshipSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
