/*
 * Stores and queries the current user's conversation list in tblChatList through DBOperator. Every
 * statement binds uid(), so rows are kept separate per user. Creation goes through addChat2 or
 * addChat2_, which update the existing row for a chat instead of inserting a second one. Reads
 * build ChatList objects from the shared SELECT through analysis; the other methods are
 * single-column updates or existence checks.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.ChatList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天列表（会话）表 tblChatList 的操作。
 * Every row belongs to the current user: UserId holds GlobalVar.getUserInfo().getRefBusinessId().
 * createTime is the epoch millis of the last activity and orders the list, newest first.
 * disturb "0" means do-not-disturb is on ("1" the default); save and isManager are "0"/"1";
 * isKick is "1" once the user was removed from the group.
 */
public class ChatListDB2 {
    private static final String TAG = "ChatListDB2";
    public DBOperator dbOperator;

    /**
     * These are the keys analysis reads from each result row; they match the aliases in SELECT one
     * for one.
     */
    private static final String[] COLS = new String[]{"_B_id", "img", "chatId", "chatName", "assisToId",
            "chatType", "createTime", "UserId", "lastContent", "unreadCount", "prefix", "disturb", "save"};

    /**
     * img falls back to the cached head image of the other party, then to "a" (no image).
     */
    private static final String SELECT = "select c._B_id as _B_id,"
            + " coalesce(nullif(c.img,''),(select u.UserImage from tblUserImg u where u.UserId = c.assisToId"
            + " and u.UserImage is not null and u.UserImage != '' limit 1),'a') as img,"
            + " c.chatId as chatId, c.chatName as chatName, c.assisToId as assisToId, c.chatType as chatType,"
            + " c.createTime as createTime, c.UserId as UserId, c.lastContent as lastContent,"
            + " c.unreadCount as unreadCount, c.prefix as prefix, c.disturb as disturb, c.save as save"
            + " from tblChatList c";

    public ChatListDB2(Context context) {
        dbOperator = new DBOperator(context);
    }

    /**
     * The id is read from GlobalVar on every call rather than cached, so each statement uses
     * whichever user GlobalVar holds at that moment.
     */
    private String uid() {
        return GlobalVar.getUserInfo().getRefBusinessId();
    }

    // 添加会话
    public void addChat2(String chatId, String chatName, String chatType, String assisToId) {
        // When StringUtil.isEmpty(chatId) is true, this falls through to addChat2_, which logs and
        // returns without writing anything.
        if (!StringUtil.isEmpty(chatId) && isExistChatId(chatId)) {
            // an existing chat keeps its flags
            String dml = "update tblChatList set chatName=?,chatType=?,assisToId=?,createTime=? where chatId=? and UserId=?";
            // Only name, type, peer id and createTime change here. The new timestamp moves the
            // chat to the front of getAllChatList.
            dbOperator.operator(dml, new Object[]{chatName, chatType, assisToId,
                    String.valueOf(System.currentTimeMillis()), chatId, uid()});
            return;
        }
        // A new chat gets the defaults disturb "1", save "0" and isManager "0".
        addChat2_(chatId, chatName, chatType, assisToId, "1", "0", "0");
    }

    // 添加会话（带免打扰、保存、管理员标记）
    public void addChat2_(String chatId, String chatName, String chatType, String assisToId,
                          String disturb, String save, String isManager) {
        if (StringUtil.isEmpty(chatId)) {
            XLog.e(TAG, "addChat2_(chatId): 参数不能为空！");
            return;
        }
        // one row per chat and user
        if (isExistChatId(chatId)) {
            // Here the passed flags overwrite the stored ones as given, nulls included. The insert
            // below replaces nulls with defaults instead.
            String dml = "update tblChatList set chatName=?,chatType=?,assisToId=?,disturb=?,save=?,isManager=?,createTime=?"
                    + " where chatId=? and UserId=?";
            dbOperator.operator(dml, new Object[]{chatName, chatType, assisToId, disturb, save, isManager,
                    String.valueOf(System.currentTimeMillis()), chatId, uid()});
            return;
        }
        String ddl = "insert into tblChatList (chatId,chatName,chatType,assisToId,createTime,UserId,lastContent,"
                + "unreadCount,prefix,isKick,disturb,save,isManager) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // A new row starts with an empty lastContent and prefix, unreadCount 0 and isKick "0".
        // createTime is the current epoch millis written as a string.
        dbOperator.operator(ddl, new Object[]{chatId, chatName, chatType, assisToId,
                String.valueOf(System.currentTimeMillis()), uid(), "", 0, "", "0",
                disturb == null ? "1" : disturb, save == null ? "0" : save, isManager == null ? "0" : isManager});
    }

    // 会话是否存在
    public boolean isExistChatId(String chatId) {
        String dql = "select _B_id from tblChatList where chatId=? and UserId=?";
        return dbOperator.getCount(dql, new String[]{chatId, uid()}) > 0;
    }

    // 修改会话名称
    public void updateChatName(String chatName, String chatId) {
        String dml = "update tblChatList set chatName=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{chatName, chatId, uid()});
    }

    // 获取会话名称，无记录时为 null
    public String getChatName(String chatId) {
        String dql = "select chatName from tblChatList where chatId=? and UserId=?";
        List<Map> list = dbOperator.query(dql, new String[]{chatId, uid()}, new String[]{"chatName"});
        if (list.isEmpty()) {
            return null;
        }
        Object name = list.get(0).get("chatName");
        // A row whose chatName is null also gives null, the same result as a missing chat.
        return name == null ? null : name.toString();
    }

    // 根据对方id和会话类型获取会话
    public ChatList getChatByUserId(String userId, String chatType) {
        // If several rows share the same peer and type, the one with the highest _B_id is
        // returned.
        String dql = SELECT + " where c.assisToId=? and c.chatType=? and c.UserId=? order by c._B_id desc limit 1";
        List<ChatList> list = analysis(dbOperator.query(dql, new String[]{userId, chatType, uid()}, COLS));
        return list.isEmpty() ? null : list.get(0);
    }

    // 根据会话id获取会话
    public ChatList getChatById(String chatId) {
        String dql = SELECT + " where c.chatId=? and c.UserId=? limit 1";
        List<ChatList> list = analysis(dbOperator.query(dql, new String[]{chatId, uid()}, COLS));
        return list.isEmpty() ? null : list.get(0);
    }

    // 全部会话，最新的在前
    public ArrayList<ChatList> getAllChatList() {
        // createTime is text, so it is cast to integer to sort by number. In descending text order
        // "999" would come before "1000". Ties are broken by _B_id, highest first.
        String dql = SELECT + " where c.UserId=? order by cast(c.createTime as integer) desc, c._B_id desc";
        return analysis(dbOperator.query(dql, new String[]{uid()}, COLS));
    }

    // 第 from 条（含）到第 to 条（不含）的会话
    public ArrayList<ChatList> getChatListFromTo(int from, int to) {
        // From 20 and to 30 give limit 10 offset 20, which is the 21st to 30th chats. A to below
        // from gives limit 0 and an empty list, and a negative from is treated as 0.
        int count = Math.max(to - from, 0);
        String dql = SELECT + " where c.UserId=? order by cast(c.createTime as integer) desc, c._B_id desc limit "
                + count + " offset " + Math.max(from, 0);
        return analysis(dbOperator.query(dql, new String[]{uid()}, COLS));
    }

    private ArrayList<ChatList> analysis(List<Map> list) {
        ArrayList<ChatList> chatLists = new ArrayList<>();
        for (Map map : list) {
            ChatList cl = new ChatList();
            cl._C_id = toInt(map.get("_B_id"));
            cl.img = str(map.get("img"));
            cl.chatId = str(map.get("chatId"));
            cl.chatName = str(map.get("chatName"));
            cl.assisToId = str(map.get("assisToId"));
            cl.chatType = str(map.get("chatType"));
            cl.ceateTime = str(map.get("createTime"));
            cl.userId = str(map.get("UserId"));
            cl.lastContent = str(map.get("lastContent"));
            cl.unreadCount = toInt(map.get("unreadCount"));
            cl.prefix = str(map.get("prefix"));
            // Null flags read back with the same defaults a new row gets: disturb "1" and save
            // "0". isDisturb is given the same value as disturb.
            cl.disturb = map.get("disturb") == null ? "1" : map.get("disturb").toString();
            cl.isDisturb = cl.disturb;
            cl.save = map.get("save") == null ? "0" : map.get("save").toString();
            chatLists.add(cl);
        }
        return chatLists;
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    /**
     * A null or non-numeric value, such as "" or "abc", becomes 0 instead of throwing.
     */
    private static int toInt(Object o) {
        try {
            return o == null ? 0 : Integer.parseInt(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 是否开启了免打扰（disturb 为 "0"）
    public boolean isChatIdDisturb(String chatId) {
        // Only the literal '0' matches, so a null or any other stored value counts as not muted.
        String dql = "select chatId from tblChatList where chatId=? and UserId=? and disturb='0'";
        return dbOperator.getCount(dql, new String[]{chatId, uid()}) > 0;
    }

    // 更新免打扰标记
    public void updateChatIdDisturb(String chatId, String isDisturb) {
        String dml = "update tblChatList set disturb=? where chatId=? and UserId=?";
        // The value is written as given, so "0" turns do-not-disturb on and "1" turns it off.
        dbOperator.operator(dml, new Object[]{isDisturb, chatId, uid()});
    }

    // 群是否保存到通讯录
    public boolean isChatIdSaved(String chatId) {
        String dql = "select chatId from tblChatList where chatId=? and UserId=? and save='1'";
        return dbOperator.getCount(dql, new String[]{chatId, uid()}) > 0;
    }

    // 更新保存标记
    public void updateChatIdSave(String chatId, String save) {
        String dml = "update tblChatList set save=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{save, chatId, uid()});
    }

    // 同时更新保存、免打扰、名称
    public void updateChatIdSaveDisturbName(String chatId, String save, String disturb, String chatName) {
        String dml = "update tblChatList set save=?,disturb=?,chatName=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{save, disturb, chatName, chatId, uid()});
    }

    /**
     * 群管理员：userId 为当前用户时记为管理员，否则记为非管理员
     */
    public void updateManager(String userId, String chatId) {
        // The current user's id stores "1"; any other id, or null, stores "0" for the current
        // user's row of that chat.
        String isManager = userId != null && userId.equals(uid()) ? "1" : "0";
        String dml = "update tblChatList set isManager=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{isManager, chatId, uid()});
    }

    // 当前用户是否为群管理员
    public boolean isManager(String chatId) {
        String dql = "select chatId from tblChatList where chatId=? and UserId=? and isManager='1'";
        return dbOperator.getCount(dql, new String[]{chatId, uid()}) > 0;
    }

    // 设置是否被踢出群
    public void isKick(String chatId, boolean isKick) {
        String dml = "update tblChatList set isKick=? where chatId=? and UserId=?";
        // The boolean is stored as "1" or "0" text, the same strings getChatIsKick returns.
        dbOperator.operator(dml, new Object[]{isKick ? "1" : "0", chatId, uid()});
    }

    // 获取被踢标记（"1"/"0"），无记录时为 null
    public String getChatIsKick(String chatId) {
        String dql = "select isKick from tblChatList where chatId=? and UserId=?";
        List<Map> list = dbOperator.query(dql, new String[]{chatId, uid()}, new String[]{"isKick"});
        if (list.isEmpty()) {
            return null;
        }
        Object kick = list.get(0).get("isKick");
        // A row with a null isKick reads as "0", while a missing row gives null, so null means the
        // chat is not stored at all.
        return kick == null ? "0" : kick.toString();
    }

    // 更新最后一条消息内容
    public void updateLastContent(String chatId, String content) {
        String dml = "update tblChatList set lastContent=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{content, chatId, uid()});
    }

    // 更新前缀（如 [有人@了你]）
    public void updatePrefix(String chatId, String prefix) {
        String dml = "update tblChatList set prefix=? where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{prefix, chatId, uid()});
    }

    // 未读数 +1
    public void increateUnread(String chatId) {
        // ifnull lets a null count start from 0, so such a row goes to 1. The increment runs
        // inside one SQL statement, with no read and write back from Java.
        String dml = "update tblChatList set unreadCount=ifnull(unreadCount,0)+1 where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{chatId, uid()});
    }

    // 全部已读：未读数清零并清除前缀
    public void readAll(String chatId) {
        // Clearing prefix as well removes markers such as a mention notice together with the
        // count.
        String dml = "update tblChatList set unreadCount=0,prefix='' where chatId=? and UserId=?";
        dbOperator.operator(dml, new Object[]{chatId, uid()});
    }

    // 有新消息时把会话时间更新为当前时间（排到最前）
    public void updateChat(String chatId) {
        String dml = "update tblChatList set createTime=? where chatId=? and UserId=?";
        // getAllChatList sorts by createTime, so this moves the chat to the front. lastContent and
        // unreadCount are changed by their own methods.
        dbOperator.operator(dml, new Object[]{String.valueOf(System.currentTimeMillis()), chatId, uid()});
    }

    // 删除会话
    public void delChatList(String chatId) {
        // An empty id is logged and nothing is deleted.
        if (StringUtil.isEmpty(chatId)) {
            XLog.e(TAG, "delChatList(chatId): 参数不能为空！");
            return;
        }
        String dml = "delete from tblChatList where chatId=? and UserId=?";
        // Only the current user's row is removed; rows with the same chatId for other users stay.
        dbOperator.operator(dml, new Object[]{chatId, uid()});
    }
}
