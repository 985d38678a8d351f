/*
 * Reads and writes chat messages in the tblChatMsg table through one DBOperator built from the
 * given Context. Most reads and both deletes limit rows to the signed-in user's RefBusinessId,
 * read from GlobalVar.getUserInfo() at call time, plus a chatId, so a user must be set before they
 * run. Query rows come back as maps from column name to value. These are copied into ChatMsg
 * objects through String.valueOf and parsed with Integer.valueOf or Long.valueOf. List and
 * last-message lookups order by _M_id descending, so the newest row comes first.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ChatMsg;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatMsgDB2 {
    /**
     * Log tag passed to XLog when an argument check fails.
     */
    private static final String TAG = "ChatMsgDB2";
    public DBOperator dbOperator;

    public ChatMsgDB2(Context context) {
        dbOperator = new DBOperator(context);
    }

    // 插入聊天记录
    public void addChatMsg(ChatMsg cm) {
        // The column list and the placeholder list both hold 14 entries and must stay in step with
        // the datas array below. _M_id is not written here, while msgId is the caller's own id
        // that exist() looks up.
        String dml = "insert into tblChatMsg (msgId,chatId,userToId,message,userId,chatType,status,msgType," +
                "msgSize,msgDate,msgTitle,RefBusinessId," +
                "VedioStaus,uid)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // ChatMsg.RadioType is stored in the VedioStaus column, the same column the readers load
        // back into RadioType. RefBusinessId comes from the message itself, not from GlobalVar as
        // in the queries.
        Object[] datas = new Object[]{cm.msgId, cm.chatId, cm.userToId, cm.message, cm.userId, cm.chatType, cm.status, cm.msgType,
                cm.msgSize, cm.msgDate, cm.msgTitle, cm.RefBusinessId,
                cm.RadioType, cm.uid};
        dbOperator.operator(dml, datas);
    }

    // 修改聊天记录阅读/未读状态
    public void updateChatStatusById(String chatId) {
        // A null, empty or whitespace-only chatId is logged and ignored without touching the
        // database.
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "updateChatStatusById(chatId): 参数不能为空！");
            return;
        }
        // Only rows still at status 0 move to 1, so rows with any other status keep it, and a
        // second call for the same chat changes nothing.
        String dml = "update tblChatMsg set status=1 where chatId = ? and status=0";
        dbOperator.operator(dml, new String[]{chatId});
    }

    public void updateVideoStatus(String chatId, int msgId, int Status) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "updateChatStatusById(chatId): 参数不能为空！");
            return;
        }
        // Matches on the row key _M_id (what the readers load into ChatMsg.M_id), not on msgId.
        // Both numbers are bound as strings built with "" + value, so Status 2 and msgId 15 bind
        // as "2" and "15".
        String dml = "update tblChatMsg set VedioStaus=? where chatId = ? and _M_id=?";
        dbOperator.operator(dml, new String[]{"" + Status, chatId, "" + msgId});
    }

    /**
     * 根据联系人和企业ID删除聊天信息
     *
     * @param chatId 联系人ID
     */
    public void delChatMsgs(String chatId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "delChatMsgs(chatId): 参数不能为空！");
            return;
        }

        // Deletes only this chat's rows tagged with the current user's RefBusinessId; rows with
        // the same chatId under another RefBusinessId stay.
        String dml = "delete from tblChatMsg where  RefBusinessId = ? and  chatId=?";
        dbOperator.operator(dml, new String[]{String.valueOf(GlobalVar.getUserInfo()
                .getRefBusinessId()), chatId});
    }

    /**
     * 根据联系人和企业ID删除聊天信息
     *
     * @param chatId 联系人ID
     */
    public int delChatMsgs2(String chatId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "delChatMsg2(chatId): 参数不能为空！");
            // -1 marks a rejected chatId, apart from whatever DBOperator.execute returns when the
            // statement runs.
            return -1;
        }
        String dml = "delete from tblChatMsg where  RefBusinessId = ? and  chatId=?";
        // Same delete as delChatMsgs, but the value from DBOperator.execute is passed back instead
        // of dropped.
        return dbOperator.execute(dml, new String[]{String.valueOf(GlobalVar
                .getUserInfo().getRefBusinessId()), chatId});
    }

    // 获取最后一条聊天记录
    @Deprecated
    public String getLastMsg(String chatId) {
        // chatId 少于5位时视为无效
        if (chatId == null || "".equals(chatId.trim()) || chatId.trim().length() < 5) {
            XLog.e(TAG, "getLastMsg(chatId): 参数不能为空！");
            return "";
        }
        // limit 1 with descending _M_id picks the newest row of the chat.
        String dql = "select * from tblChatMsg where RefBusinessId = ? and  chatId = ? order by _M_id desc limit 1 offset 0";
        List<Map> list = dbOperator.query(
                dql,
                new String[]{String.valueOf(GlobalVar.getUserInfo()
                        .getRefBusinessId()), chatId},
                new String[]{"message"});
        // No row for the chat gives an empty string, the same result as a rejected chatId.
        if (list == null || list.size() == 0) {
            return "";
        } else {
            Map map = list.get(0);
            // A null column turns into the text "null" through String.valueOf. Text longer than 10
            // characters is cut to its first 10 plus four dots, so a 12-character message comes
            // back as 14 characters.
            String message = String.valueOf(map.get("message"));
            if (message.length() > 10) {
                message = message.substring(0, 10) + "....";
            }
            return message;
        }
    }

    public void UpdateRadioStatusById(int _M_id) {
        // Sets VedioStaus to 1 for the single row with this _M_id, with no chat or business
        // filter.
        String dml = "update tblChatMsg set VedioStaus=1 where _M_id = ?";
        dbOperator.operator(dml, new String[]{String.valueOf(_M_id)});
    }

    public void UpdateNumRadioStatusByUId(String uid, int status) {
        // Changes VedioStaus on every row that shares this uid, across all chats.
        String dml = "update tblChatMsg set VedioStaus = ? where uid = ?";
        dbOperator.operator(dml, new String[]{String.valueOf(status), String.valueOf(uid)});
    }

    // 获取最后一条聊天记录
    @Deprecated
    public ChatMsg getLastChatMsg(String chatId) {
        ChatMsg cm = null;
        // chatId 少于5位时视为无效
        if (chatId == null || "".equals(chatId.trim()) || chatId.trim().length() < 5) {
            XLog.e(TAG, "getLastChatMsg(chatId): 参数不能为空！");
            return null;
        }
        String dql = "select * from tblChatMsg where RefBusinessId = ? and  chatId = ? order by _M_id desc limit 1 offset 0";

        List<Map> list = dbOperator.query(dql, new String[]{String.valueOf(
                GlobalVar.getUserInfo().getRefBusinessId()), chatId},
                new String[]{"_M_id", "chatId", "userToId", "message", "userId", "chatType",
                        "status", "msgType", "msgSize", "msgDate", "msgTitle", "RefBusinessId",
                        "VedioStaus", "uid"});
        if (list == null || list.size() == 0) {
            return null;
        } else {
            Map map = list.get(0);
            cm = new ChatMsg();
            // Numeric columns are parsed from their string form. A null in such a column becomes
            // "null", and Integer.valueOf or Long.valueOf then throws NumberFormatException.
            cm.M_id = Integer.valueOf(String.valueOf(map.get("_M_id")));
            cm.chatId = String.valueOf(map.get("chatId"));
            cm.userToId = String.valueOf(map.get("userToId"));
            // Commas become full-width commas before any truncation below.
            cm.message = String.valueOf(map.get("message")).replace(",", "，");
            cm.userId = String.valueOf(map.get("userId"));
            cm.chatType = String.valueOf(map.get("chatType"));

            cm.status = Integer.valueOf(String.valueOf(map.get("status")));
            cm.msgType = Integer.valueOf(String.valueOf(map.get("msgType")));
            cm.msgSize = Integer.valueOf(String.valueOf(map.get("msgSize")));
            cm.msgDate = Long.valueOf(String.valueOf(map.get("msgDate")));
            cm.msgTitle = String.valueOf(map.get("msgTitle"));
            cm.RefBusinessId = String.valueOf(map.get("RefBusinessId"));

            cm.RadioType = Integer.valueOf(String.valueOf(map.get("VedioStaus")));
            cm.uid = String.valueOf(map.get("uid"));
            // Types 1, 2, 3, 4 and 6 replace the text with a fixed bracketed label. Type 5 and any
            // other value keep the text, cut to 10 characters plus three dots when longer, so 15
            // characters become 13.
            switch (cm.msgType) {
                case 1:
                    cm.message = "[图片]";
                    break;
                case 2:
                    cm.message = "[语音]";
                    break;
                case 3:
                    cm.message = "[推送]";
                    break;
                case 4:
                    cm.message = "[位置坐标]";
                    break;
                case 6:
                    cm.message = "[提示消息]";
                    break;
                default:
                    cm.message = cm.message.length() > 10 ? (cm.message.substring(0, 10) + "...") : cm.message;
                    break;
            }

            return cm;
        }
    }

    /**
     * 加载缓存聊天记录
     *
     * @param offset 偏移数量
     */
    public List<ChatMsg> getChatMsgs(int offset, String chatId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "getChatMsgs(offset, chatId): 参数不能为空！");
            // A blank chatId returns null rather than an empty list, so callers must handle both
            // results.
            return null;
        }
        // Pages hold 10 rows. offset is appended as an int, so offset 0 gives the 10 newest rows
        // and offset 20 gives the 21st to 30th newest.
        String dql = "select * from tblChatMsg where RefBusinessId = ? and  chatId = ? order by _M_id desc limit 10 offset " + offset;
        List<Map> list = dbOperator.query(dql, new String[]{String.valueOf(
                GlobalVar.getUserInfo().getRefBusinessId()), chatId},
                new String[]{"_M_id", "chatId", "userToId", "message", "userId", "chatType",
                        "status", "msgType", "msgSize", "msgDate", "msgTitle", "RefBusinessId",
                        "VedioStaus", "uid"});
        List<ChatMsg> resList = new LinkedList<>();
        for (Map map : list) {
            ChatMsg cm = new ChatMsg();
            cm.M_id = Integer.valueOf(String.valueOf(map.get("_M_id")));
            cm.chatId = String.valueOf(map.get("chatId"));
            // The full message text is kept here, with no comma replacement or truncation.
            cm.message = String.valueOf(map.get("message"));
            cm.userToId = String.valueOf(map.get("userToId"));
            cm.userId = String.valueOf(map.get("userId"));
            cm.chatType = String.valueOf(map.get("chatType"));

            cm.status = Integer.valueOf(String.valueOf(map.get("status")));

            cm.msgType = Integer.valueOf(String.valueOf(map.get("msgType")));
            cm.msgSize = Integer.valueOf(String.valueOf(map.get("msgSize")));
            cm.msgDate = Long.valueOf(String.valueOf(map.get("msgDate")));
            cm.msgTitle = String.valueOf(map.get("msgTitle"));
            cm.RefBusinessId = String.valueOf(map.get("RefBusinessId"));

            cm.RadioType = Integer.valueOf(String.valueOf(map.get("VedioStaus")));
            cm.uid = String.valueOf(map.get("uid"));
            resList.add(cm);
        }
        return resList;
    }

    /**
     * 加载未读聊天记录
     *
     * @param count  未读数量
     * @param offset 偏移数量
     */
    public List<ChatMsg> getUnReadChatMsgs(int count, int offset, String chatId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e(TAG, "getUnReadChatMsgs(count, offset, chatId): 参数不能为空！");
            return null;
        }
        // Rows are not filtered by status; count is the page size. So count 3 with offset 0
        // returns the three newest rows of the chat, read or not.
        String dql = "select * from tblChatMsg where RefBusinessId = ? and  chatId = ? order by _M_id desc limit " + count + " offset " + offset;
        List<Map> list = dbOperator.query(dql, new String[]{String.valueOf(
                GlobalVar.getUserInfo().getRefBusinessId()), chatId},
                new String[]{"_M_id", "chatId", "userToId", "message", "userId", "chatType",
                        "status", "msgType", "msgSize", "msgDate", "msgTitle", "RefBusinessId",
                        "VedioStaus", "uid"});
        List<ChatMsg> resList = new LinkedList<>();
        for (Map map : list) {
            ChatMsg cm = new ChatMsg();
            cm.M_id = Integer.valueOf(String.valueOf(map.get("_M_id")));
            cm.chatId = String.valueOf(map.get("chatId"));
            cm.userToId = String.valueOf(map.get("userToId"));
            cm.message = String.valueOf(map.get("message"));
            cm.userId = String.valueOf(map.get("userId"));
            cm.chatType = String.valueOf(map.get("chatType"));

            cm.status = Integer.valueOf(String.valueOf(map.get("status")));
            cm.msgType = Integer.valueOf(String.valueOf(map.get("msgType")));
            cm.msgSize = Integer.valueOf(String.valueOf(map.get("msgSize")));
            cm.msgDate = Long.valueOf(String.valueOf(map.get("msgDate")));
            cm.msgTitle = String.valueOf(map.get("msgTitle"));
            cm.RefBusinessId = String.valueOf(map.get("RefBusinessId"));

            cm.RadioType = Integer.valueOf(String.valueOf(map.get("VedioStaus")));
            cm.uid = String.valueOf(map.get("uid"));
            resList.add(cm);
        }
        return resList;
    }

    /**
     * 根据uid修改status
     */
    public boolean updateChatStatusByUid(String uid, String status) {
        String sql = "update tblChatMsg set status = ? where uid = ? ";
        dbOperator.operator(sql, new String[]{status, uid});
        // Returns true without looking at the outcome of the update.
        return true;
    }

    /**
     * 根据uid修改内容
     */
    public boolean updateChatMsgByUid(String uid, String message) {
        // Every row with this uid gets the new message text.
        String sql = "update tblChatMsg set message = ? where uid = ? ";
        dbOperator.operator(sql, new String[]{message, uid});
        return true;
    }

    /**
     * 判断消息是否已存在数据库
     */
    public boolean exist(String msgId) {
        boolean result = false;
        // An empty msgId returns false without running a query.
        if (!StringUtil.isEmpty(msgId)) {
            String sql = "select msgId from tblChatMsg where msgId = ?";
            String[] arr = new String[]{msgId};
            List<Map> query = dbOperator.query(sql, arr,
                    new String[]{"msgId"});
            // One or more matching rows give true.
            result = !query.isEmpty();
        }
        return result;
    }

    /**
     * 判断消息是否存在给出的uid
     */
    public boolean existUid(String uid) {
        boolean result = false;
        // Same pattern as exist, keyed on uid instead of msgId.
        if (!StringUtil.isEmpty(uid)) {
            String sql = "select uid from tblChatMsg where uid = ?";
            String[] arr = new String[]{uid};
            List<Map> query = dbOperator.query(sql, arr,
                    new String[]{"uid"});
            result = !query.isEmpty();
        }
        return result;
    }
}
