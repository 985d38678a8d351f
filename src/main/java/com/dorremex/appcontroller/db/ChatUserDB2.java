/*
 * Caches user display data in tblUserImg, keyed by UserId: name, image, company name, alias,
 * company id and update time. Inserts and updates are separate calls, so a writer first checks
 * isExistUserId to choose between them, as ConcurrentUserInfoService does. Lookups read the first
 * matching row and copy its columns through String.valueOf, so a stored null comes back as the
 * text "null". When no row matches, each lookup returns null.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.SimpleUserInfo;
import com.dorremex.templib.bean.YLCustomer;

import java.util.List;
import java.util.Map;

/**
 * 用户表数据库操作
 *
 * @Desc: 缓存用户的名称、头像
 */

public class ChatUserDB2 {
    private static final String TAG = "ChatUserDB2";
    public DBOperator dbOperator;
    private DBHelper helper;

    public ChatUserDB2(Context context) {
        dbOperator = new DBOperator(context);
        helper = new DBHelper(context);
    }

    // 判断用户是否缓存
    public boolean isExistUserId(String userId) {
        // An empty userId answers false without running a query.
        if (StringUtil.isEmpty(userId)) {
            return false;
        } else {
            String sql = "select * from tblUserImg where UserId = ?";
            int count = dbOperator.getCount(sql,
                    new String[]{userId});
            // Any count above zero is true, so several rows for one UserId still count as cached.
            if (count > 0) {
                return true;
            }
            return false;
        }
    }

    // 缓存用户
    public void addChatUser(String userName, String userImage, String userId,
                            String companyName, String aliasName, String companyId,
                            String updateTime) {
        // Both userName and userId must be non-empty. The other fields may be empty or null and
        // are written as given.
        if (StringUtil.isEmpty(userName)) {
            XLog.e(TAG, "addChatUser(userName, userId): 参数不能为空！");
            return;
        }
        if (StringUtil.isEmpty(userId)) {
            XLog.e(TAG, "addChatUser(userName, userId): 参数不能为空！");
            return;
        } else {
            // This statement does no existence check of its own; isExistUserId is the check for
            // that.
            String ddl = "insert into tblUserImg (UserName,UserImage,UserId,companyName," +
                    "aliasName,companyId,updateDate) values(?,?,?,?,?,?,?)";
            String[] datas = new String[]{userName, userImage, userId, companyName,
                    aliasName, companyId, updateTime};
            dbOperator.operator(ddl, datas);
        }
    }

    // 更新缓存
    public void updateChatUser(String userName, String userImage, String userId,
                               String companyName, String aliasName, String companyId,
                               String updateTime) {
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(userId)) {
            XLog.e(TAG, "updateChatUser(userName, userId): 参数不能为空！");
            return;
        }
        String dml = "update  tblUserImg" +
                " set UserImage= ?,UserName= ?,companyName= ?," +
                "aliasName= ?,companyId= ?,updateDate= ? where UserId= ?";
        // The array follows the placeholder order, not the parameter order. UserImage comes first
        // and userId last for the WHERE clause, so reordering either side writes values into the
        // wrong columns.
        String[] datas = new String[]{userImage, userName, companyName,
                aliasName, companyId, updateTime, userId};
        dbOperator.operator(dml, datas);
    }

    // 获取用户头像地址
    public String getImgByUserId(String userId) {
        String imagePath = null;
        if (StringUtil.isEmpty(userId)) {
            XLog.e(TAG, "getImgByUserId(userId): 参数不能为空！");
            return null;
        } else {
            // Only the first matching row is used.
            String dql = "select UserImage from tblUserImg where UserId=?";
            List<Map> list = dbOperator.query(dql, new String[]{userId},
                    new String[]{"UserImage"});
            if (list != null && list.size() != 0) {
                Map map0 = list.get(0);
                imagePath = String.valueOf(map0.get("UserImage"));
            }
        }
        return imagePath;
    }

    public SimpleUserInfo getUserById(String id) {
        // Unlike the other getters, id is not checked for emptiness before the query.
        String dql = "select UserName,UserImage,companyName,aliasName," +
                "companyId,updateDate from tblUserImg where UserId=?";
        List<Map> list = dbOperator.query(dql, new String[]{id},
                new String[]{"UserName", "UserImage", "companyName", "aliasName",
                        "companyId", "updateDate"});
        SimpleUserInfo simpleUserInfo;
        if (list != null && list.size() != 0) {
            Map map0 = list.get(0);
            String imagePath = String.valueOf(map0.get("UserImage"));
            String name = String.valueOf(map0.get("UserName"));
            String companyName = String.valueOf(map0.get("companyName"));
            String aliasName = String.valueOf(map0.get("aliasName"));
            String companyId = String.valueOf(map0.get("companyId"));
            String updateTime = String.valueOf(map0.get("updateDate"));
            // The updateDate column becomes SimpleUserInfo.updateTime, which
            // ConcurrentUserInfoService uses to decide whether to refresh.
            simpleUserInfo = new SimpleUserInfo(id, name, imagePath,
                    companyName, aliasName, companyId, updateTime);
        } else {
            simpleUserInfo = null;
        }
        return simpleUserInfo;
    }

    public YLCustomer getYLCustomer(String customerId) {
        String dql = "select UserName,UserImage,companyName,aliasName," +
                "companyId,updateDate from tblUserImg where UserId=?";
        List<Map> list = dbOperator.query(dql, new String[]{customerId},
                new String[]{"UserName", "UserImage", "companyName", "aliasName",
                        "companyId", "updateDate"});
        YLCustomer Cust;
        if (list != null && list.size() != 0) {
            Map map = list.get(0);
            Cust = new YLCustomer();
            Cust.IsDual = true; // 互通的
            Cust.AliasName = String.valueOf(map.get("aliasName"));
            Cust.CompanyName = String.valueOf(map.get("companyName"));
            // Fields with no cached column (group, mobile, grade) get empty strings and Selected
            // gets false. CustomerId and refUserId both take the requested id.
            Cust.GroupId = "";
            Cust.GroupName = "";
            Cust.ImgUrl = String.valueOf(map.get("UserImage"));
            Cust.refUserId = String.valueOf(customerId);
            Cust.CustomerId = String.valueOf(customerId);
            Cust.companyId = String.valueOf(map.get("companyId"));
            Cust.regMobile = "";
            Cust.CustomerName = String.valueOf(map.get("UserName"));
            Cust.UserGrade = "";
            Cust.Selected = false;
        } else {
            Cust = null;
        }
        return Cust;
    }

    // 获取用户姓名
    public String getNameByUserId(String userId) {
        String userName =  null;
        if (StringUtil.isEmpty(userId)) {
            XLog.e(TAG, "getNameByUserId(userId): 参数不能为空！");
            return null;
        } else {
            // Selects every column but maps only UserName.
            String dql = "select * from tblUserImg where UserId= ?";
            List<Map> list = dbOperator.query(dql, new String[]{userId},
                    new String[]{"UserName"});
            if (list != null && list.size() != 0) {
                Map map0 = list.get(0);
                userName = String.valueOf(map0.get("UserName"));
            }
        }
        return userName;
    }

}
