/*
 * Keeps group chat member lists in tblChatNumList, one row per chatId and assisToId pair. When a
 * row is added, it is tagged with the current user's RefBusinessId in the UserId column. The
 * existence check and the member query filter on that value, while both deletes match on chatId
 * alone or on chatId plus assisToId.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatNumListDB2 {
    public DBOperator dbOperator;
    private Context _context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ChatNumListDB2(Context context) {
        dbOperator = new DBOperator(context);
        _context = context;
    }

    // 判断群组列表是否存在
    public boolean isExistChatId(String chatId) {
        String dql = "select * from tblChatNumList where chatId=? and UserId= ?";
        // Decided by row count, so one or more matching rows give true.
        int count = dbOperator.getCount(dql, new String[]{chatId, GlobalVar.getUserInfo().getRefBusinessId()});
        return count != 0;
    }

    // 插入群组列表
    public void addChatNum(String chatId, String chatName, String chatType, String assisToId) {
        String ddl = "insert into tblChatNumList (chatId,chatName,assisToId,chatType,UserId,createTime) values(?,?,?,?,?,?)";
        // createTime is the current time in milliseconds. Nothing here stops a second row for the
        // same pair; isExistChatId can be checked first.
        Object[] datas = new Object[]{chatId, chatName, assisToId, chatType, GlobalVar.getUserInfo().getRefBusinessId(),
                System.currentTimeMillis()};
        dbOperator.operator(ddl, datas);
    }

    // 删除群组
    public void delChatList(String chatId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e("参数不能为空！");
            return;
        }
        // Removes this chatId's rows for every UserId value, not only the current user's.
        String dml = "delete from tblChatNumList where chatId = ?";
        dbOperator.operator(dml, new String[]{chatId});

    }

    // 删除群组
    public void delOneChatNumList(String chatId, String assisToId) {
        if (chatId == null || "".equals(chatId.trim())) {
            XLog.e("参数不能为空！");
            return;
        }
        String dml = "delete from tblChatNumList where chatId = ? and assisToId = ?";
        dbOperator.operator(dml, new String[]{chatId, assisToId});

    }

    // 获取群组列表
    public List<Map> getChatNumList(String chatId) {
        String dql = "select assisToId from tblChatNumList where chatId=? and UserId = ?";
        List<Map> chatNumList = new ArrayList<>();
        // The ArrayList created above is replaced by the query result; each map holds only the
        // assisToId column.
        chatNumList = dbOperator.query(dql, new String[]{chatId, GlobalVar.getUserInfo().getRefBusinessId()}, new String[]{
                "assisToId"});
        return chatNumList;
    }
}
