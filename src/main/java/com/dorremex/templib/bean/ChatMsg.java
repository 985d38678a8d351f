/*
 * Serializable record for one chat message. It stores ids, sender and recipient, content, chat
 * type, status and type codes, size, timestamp, title, a reference id, a radio type, a uid and
 * upload progress, all in public fields.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class ChatMsg implements Serializable {


    public int M_id = 0;
    /**
     * Starts as an empty string, not null. Only the fifteen-argument constructor sets another
     * value.
     */
    public String msgId = "";
    public String chatId = null;
    public String userToId = null;
    public String message = null;
    public String userId = null;
    public String chatType = null;
    public int status;
    public int msgType;
    public long msgDate;
    public int msgSize;
    public String msgTitle;
    public String RefBusinessId;
    public int RadioType;
    public String uid;
    /**
     * Starts at 0. No constructor sets it, so callers update it directly.
     */
    public  int upLoadProgress = 0;

    public ChatMsg() {
    }

    /**
     * Note the order: _msgSize (int) comes before _msgData (long), which is stored into msgDate.
     * msgId is reset to the empty string.
     */
    public ChatMsg(int _M_id, String _chatId, String _userToId, String _message,
                   String _userId, String _chatType, int _status, int _msgType,int _msgSize, long _msgData,String _msgTitle,
                   String _RefBusinessId,int _radioType,String _uid) {
        M_id = _M_id;
        msgId = "";
        chatId = _chatId;
        userToId = _userToId;
        message = _message;
        userId = _userId;
        chatType = _chatType;
        status = _status;
        msgType = _msgType;
        msgSize = _msgSize;
        msgDate = _msgData;
        msgTitle = _msgTitle;
        RefBusinessId = _RefBusinessId;
        RadioType = _radioType;
        uid = _uid;
    }

    /**
     * Same assignments as the fourteen-argument constructor, except that msgId takes the caller's
     * _msgId.
     */
    public ChatMsg(int _M_id, String _msgId, String _chatId, String _userToId, String _message,
                   String _userId, String _chatType, int _status, int _msgType,int _msgSize, long _msgDate,String _msgTitle,
                   String _RefBusinessId,int _radioType,String _uid) {
        M_id = _M_id;
        msgId = _msgId;
        chatId = _chatId;
        userToId = _userToId;
        message = _message;
        userId = _userId;
        chatType = _chatType;
        status = _status;
        msgType = _msgType;
        msgSize = _msgSize;
        msgDate = _msgDate;
        msgTitle = _msgTitle;
        RefBusinessId = _RefBusinessId;
        RadioType = _radioType;
        uid = _uid;
    }
}
