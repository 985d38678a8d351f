/*
 * Holds one chat text line: own-message flag, text, sender nickname and color.
 */
package com.dorremex.chatmodule.bean;

/**
 * 聊天文本实体
 * 
 */
public class ChatEntity
{
    public boolean mIsSelf = false;
    public String mText = "";
    public String mNickName = "";
    public int mColor = 0;
}
