/*
 * Serializable record for one chat-list entry. It holds public fields: an int id, the unread
 * count, image, last message text, chat id, name, type, creation time and several flag strings.
 * The constructors fill only the identity and display fields. The rest are written directly by
 * callers.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ChatList implements Serializable {

    /**
     * Fixed at 1L, so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    public int _C_id = 0;

    public int unreadCount;

    public String img = null;
    public String lastContent;

    public String chatId = null;
    public String chatName;
    public String assisToId = null;
    public String chatType = null;
    public String ceateTime = null;
    public String userId;
    public String prefix;

    public String isDisturb;
    public String disturb;
    public String save;

    public ChatList() {
    }

    /**
     * Stores _createTime into the field spelled ceateTime. It leaves unreadCount, lastContent,
     * userId, prefix and the flag strings at their defaults.
     */
    public ChatList(int _id, String _img, String _chatId, String _chatName,
                    String _assisToId, String _chatType, String _createTime) {

        _C_id = _id;
        img = _img;
        chatId = _chatId;
        chatName = _chatName;
        assisToId = _assisToId;
        chatType = _chatType;
        ceateTime = _createTime;

    }
    /**
     * Same as the seven-argument constructor, but also sets lastContent.
     */
    public ChatList(int _id, String _img, String _chatId, String _chatName,
                    String _assisToId, String _chatType, String _createTime,
                    String _lastContent) {

        _C_id = _id;
        img = _img;
        chatId = _chatId;
        chatName = _chatName;
        assisToId = _assisToId;
        chatType = _chatType;
        ceateTime = _createTime;
        lastContent = _lastContent;
    }

    /**
     * Omits prefix, isDisturb, disturb and save. Null string fields print as null inside quotes.
     */
    @Override
    public String toString() {
        return "ChatList{" +
                "_C_id=" + _C_id +
                ", unreadCount=" + unreadCount +
                ", img='" + img + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatName='" + chatName + '\'' +
                ", assisToId='" + assisToId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", ceateTime='" + ceateTime + '\'' +
                ", userId='" + userId + '\'' +
                ", lastContent='" + lastContent + '\'' +
                '}';
    }
}
