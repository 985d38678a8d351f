/*
 * Keeps per-user badge counters in one local table, where each row is found by a key string plus
 * the current user's business id from GlobalVar. Every method starts with a SELECT on that key and
 * user; the writers then insert, update or delete the first matching row by its _c_id, so each
 * change is a read followed by a separate write. Counts are kept as text in the value column. For
 * the new-contact key, the extra column holds a comma-separated list of chat ids that
 * addNewContact, delNewContact and popNewContact maintain together.
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.BadgeCountModel;

import java.util.List;
import java.util.Map;

/**
 * 各个module的红点消息统计记录，所有统计存此
 * 暂时不同步，仅限于本地
 */

public class BadgeCountDB2 {

    private static final String TAG = "BadgeCountDB";
    /**
     * 所有统计值共同存放这个表
     * 按COL_KEY区分，取值与赋值都从这里处理
     */
    public final static String TABLE = "tblBadgeCount";

    /**
     * Built once per instance from the context held in BaseApplication.bsnContext; every query and
     * write below goes through it, and query results are read back as maps keyed by the column
     * names passed in.
     */
    public DBOperator dbOperator = new DBOperator(BaseApplication.bsnContext.get());

    /**
     * 统计中与其他表的字段重复
     * 避免误操作，但是影响自解释，目前很难
     * 均处理
     */
    public final static String
            COL_ID = "_c_id",
            COL_KEY = "key",
            COL_VALUE = "value",
            COL_EXTRA = "extra", //统计变化数量时的扩展字段
            COL_UPDATETIME = "updateTime",
            COL_USERID = "userid";

    //字段排序，一般在查询时使用
    public static final String[] COL_ALL = new String[]{
            COL_ID,
            COL_KEY,
            COL_VALUE,
            COL_USERID,
            COL_UPDATETIME,
            COL_EXTRA
    };

    /**
     * Rows are matched on the stored string, not the constant name, so values such as
     * "nnew_need_count" must stay as they are; changing one leaves rows saved under the old string
     * unreachable. Methods accept any key, so these values must stay distinct from each other.
     */
    public interface KeyName {
        //============= 别删~ =============
        String CONFIRM_CONTACT = "confirm_contact";//记录点击确定联系按钮
        //需求下方
        String ADVISORY_COUNT = "advisory_count";//咨询数
        String ACTIVITY_COUNT = "activity_count";//活动数
        //好友消息通知
        String APPLY_FRIEND_COUNT = "apply_friend_count";//申请加好友数
        String APPLY_JOIN_COMPANY = "apply_join_company";//申请加入公司
        //服务消息通知
        String NEW_CONTACT = "newContact";//新联系人 联系人请求数 推送通知存于此字段，格式集合
        String NEW_NEED_COUNT = "nnew_need_count";//新需求 需求提醒数量
        String SIGN_COUNT = "sign_count";//报名数量
        String CHAT_SINGLE_TRAIN = "chat_single_train"; //联系人训练
        String MAIN_HOME_TRAIN = "main_home_train"; //主页训练
        String HOT_COUNT = "hotNum"; //特刊训练
        String MEDIA_CHAT_COUNT = "media_chat_count";//圈里聊天_？   主页动态数量
        String DEVELOPER_MODE = "developer_mode";//开发者模式
        String COMPANY_ISSUES_COUNT = "company_issues_count";//企业老板发布的动态数量
        String MAIN_DATA_TRAIN = "main_data_train_2"; //数据训练
        String MAIN_DEMAND_TRAIN = "main_demand_train";//需求训练
        String MAIN_CHAT_TRAIN = "main_chat_train";//聊天训练
        String CIRCLE_DYNAMIC_COUNT = "circle_dynamic_count";//朋友圈
        String NEED_DYNAMIC_COUNT = "need_dynamic_count"; //需求动态
        String PAY_PASSWORD_KEY = "pay_password_key";
        String DISCOVERY_SPLASH = "discovery_splash";
        String INIT_CHANNEL_COUNT = "init_channel_count"; //频道朋友的数量
        String REACT_DISCOVERY_PATH_VERSION = "react_discovery_path_version";   //react发掘地址版本

    }

    /**
     * 未处理扫码添加联系消息
     * 存入暂时使用字符串，多个以逗号分隔
     *
     * @param chatId 新联系人标识
     */
    public void addNewContact(String chatId) {

        // Looks for this user's single new-contact row; only the first result is used even if
        // several exist.
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {KeyName.NEW_CONTACT, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        // No row yet: the first contact creates it with count "1" and extra holding just this
        // chatId.
        if (list.isEmpty()) {
            sql = String.format("INSERT INTO %s (%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)", TABLE, COL_KEY, COL_VALUE, COL_USERID, COL_UPDATETIME, COL_EXTRA);
            String[] args = {KeyName.NEW_CONTACT, "1", GlobalVar.getUserInfo().getRefBusinessId(), String.valueOf(System.currentTimeMillis()), chatId};
            dbOperator.operator(sql, args);
        } else {
            String chats = list.get(0).get(COL_EXTRA).toString();
            // Wrapping both sides in commas limits the test to whole ids: with chats "12,345",
            // searching for "34" checks ",12,345," for ",34," and finds nothing, while "345"
            // matches. A chatId already in the list returns here without changing the count.
            if (("," + chats + ",").contains("," + chatId + ",")) return;

            sql = String.format("UPDATE %s SET %s=?,%s=?,%s=? WHERE %s=?", TABLE, COL_VALUE, COL_UPDATETIME, COL_EXTRA, COL_ID);
            // The count is parsed from the stored text and raised by one, so a non-numeric value
            // throws NumberFormatException. An empty list takes the bare chatId, which avoids a
            // leading comma.
            String[] args = {String.valueOf(Integer.parseInt(list.get(0).get(COL_VALUE).toString()) + 1),
                    String.valueOf(System.currentTimeMillis()), chats.isEmpty() ? chatId : chats + "," + chatId, list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }
    }

    /**
     * 取出全部新联系人信息，并从数据库中删除该记录
     *
     * @return 逗号分隔的新联系人，无记录时为null
     */
    public String popNewContact() {

        // Stays null when this user has no new-contact row.
        String returnValue = null;
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {KeyName.NEW_CONTACT, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        if (!list.isEmpty()) {
            returnValue = list.get(0).get(COL_EXTRA).toString();

            // Removes the whole row rather than zeroing it, so the next addNewContact inserts a
            // fresh row starting again at count 1.
            sql = String.format("DELETE FROM %s WHERE %s=?", TABLE, COL_ID);
            String[] args = {list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }

        return returnValue;
    }

    /**
     * 同步删除
     */
    public void delNewContact(String chatId) {
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {KeyName.NEW_CONTACT, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        if (!list.isEmpty()) {
            String chats = list.get(0).get(COL_EXTRA).toString();
            // Uses the same comma-wrapped whole-id test as addNewContact, so ids that are not in
            // the list leave both the count and the list unchanged.
            if (("," + chats + ",").contains("," + chatId + ",")) {
                sql = String.format("UPDATE %s SET %s=?,%s=?,%s=? WHERE %s=?", TABLE, COL_VALUE, COL_UPDATETIME, COL_EXTRA, COL_ID);
                // Count drops by one. The regex's first branch removes the id at the start
                // together with its trailing comma, and the second removes a preceding comma plus
                // the id in the middle or at the end. For example, "7,42,9" minus "42" gives
                // "7,9", and "42,9" minus "42" gives "9".
                String[] args = {String.valueOf(Integer.parseInt(list.get(0).get(COL_VALUE).toString()) - 1),
                        String.valueOf(System.currentTimeMillis()), chats.replaceFirst("^" + chatId + "(,|$)|," + chatId + "(?=,|$)", ""), list.get(0).get(COL_ID).toString()};
                dbOperator.operator(sql, args);
            }
        }
    }

    /**
     * key不要乱写，防止冲突
     */
    public String getValueByKey(String key) {

        // Selects only the value column; returns null when no row exists for this key and user.
        String sql = String.format("SELECT %s FROM %s WHERE %s=? AND %s=?", COL_VALUE, TABLE, COL_KEY, COL_USERID);
        String[] args = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, args, new String[]{COL_VALUE});
        return list.isEmpty() ? null : list.get(0).get(COL_VALUE).toString();
    }

    /**
     * Returns the first full row as a column-name map, or null when nothing matches.
     */
    public Map queryByKey(String key) {

        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] args = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, args, COL_ALL);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 添加一个新角标（已有+1）
     */
    public void addNewBadge(String key) {

        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        // A missing key is created at count "1" with an empty extra.
        if (list.isEmpty()) {
            sql = String.format("INSERT INTO %s (%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)", TABLE, COL_KEY, COL_VALUE, COL_USERID, COL_UPDATETIME, COL_EXTRA);
            String[] args = {key, "1", GlobalVar.getUserInfo().getRefBusinessId(), String.valueOf(System.currentTimeMillis()), ""};
            dbOperator.operator(sql, args);
        } else {
            sql = String.format("UPDATE %s SET %s=?,%s=?,%s=? WHERE %s=?", TABLE, COL_VALUE, COL_UPDATETIME, COL_EXTRA, COL_ID);
            // An existing count is parsed and raised by one, and extra is reset to empty on each
            // increment.
            String[] args = {String.valueOf(Integer.parseInt(list.get(0).get(COL_VALUE).toString()) + 1),
                    String.valueOf(System.currentTimeMillis()), "", list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }
    }

    /**
     * 更新对应key的角标
     */
    public void updateBadge(String key, String value) {
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        // Upsert: value is stored as given, with no check that it is numeric, so later increments
        // that parse it depend on the caller passing a number.
        if (list.isEmpty()) {
            sql = String.format("INSERT INTO %s (%s,%s,%s,%s,%s) VALUES(?,?,?,?,?)", TABLE, COL_KEY, COL_VALUE, COL_USERID, COL_UPDATETIME, COL_EXTRA);
            String[] args = {key, value, GlobalVar.getUserInfo().getRefBusinessId(), String.valueOf(System.currentTimeMillis()), ""};
            dbOperator.operator(sql, args);
        } else {
            sql = String.format("UPDATE %s SET %s=?,%s=?,%s=? WHERE %s=?", TABLE, COL_VALUE, COL_UPDATETIME, COL_EXTRA, COL_ID);
            String[] args = {value, String.valueOf(System.currentTimeMillis()), "", list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }
    }

    /**
     * 根据key将对应角标清零
     */
    public void cleanSingleValue(String key) {
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        // Only an existing row is reset to "0" with an empty extra; a missing key stays missing
        // and no row is created.
        if (!list.isEmpty()) {
            sql = String.format("UPDATE %s SET %s=?,%s=?,%s=? WHERE %s=?", TABLE, COL_VALUE, COL_UPDATETIME, COL_EXTRA, COL_ID);
            String[] args = {"0", String.valueOf(System.currentTimeMillis()), "", list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }
    }


    /**
     * 默认删除一个-1
     */
    public void minsSingleCount(String key) {
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] argsa = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
        if (!list.isEmpty()) {
            // The subtraction runs in SQL, so the value is not parsed in Java. Nothing keeps it at
            // or above zero: a count of 0 becomes -1.
            sql = String.format("UPDATE %s SET value=value-1,%s=?,%s=? WHERE %s=?", TABLE, COL_UPDATETIME, COL_EXTRA, COL_ID);
            String[] args = {String.valueOf(System.currentTimeMillis()), "", list.get(0).get(COL_ID).toString()};
            dbOperator.operator(sql, args);
        }
    }

    /**
     * 这个方法要小心，在参数value个数未定前，如果本地无数据
     * 会出现会获取不到当前消息数大小问题
     */
    public void minsSingleCount(String key, String value) {
        try {
            String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
            String[] argsa = {key, GlobalVar.getUserInfo().getRefBusinessId()};
            List<Map> list = dbOperator.query(sql, argsa, COL_ALL);
            if (!list.isEmpty()) {
                // The amount is bound as a parameter and subtracted in SQL, so stored "5" with
                // value "2" leaves 3. When no row exists nothing is written, which is the case the
                // method's own note warns about.
                sql = String.format("UPDATE %s SET value=value-?,%s=?,%s=? WHERE %s=?", TABLE, COL_UPDATETIME, COL_EXTRA, COL_ID);
                String[] args = {value, String.valueOf(System.currentTimeMillis()), "", list.get(0).get(COL_ID).toString()};
                dbOperator.operator(sql, args);

            }
        } catch (Exception e) {
            // Any failure in the query or update is only printed, so the caller sees no error and
            // the row is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * 获取当前本地角标消息数量
     */
    public BadgeCountModel getBadgeCount(String key) {
        // Stays null when no row exists for this key and user.
        BadgeCountModel badgeCount = null;
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", TABLE, COL_KEY, COL_USERID);
        String[] args = {key, GlobalVar.getUserInfo().getRefBusinessId()};
        List<Map> list = dbOperator.query(sql, args, COL_ALL);
        if (!list.isEmpty()) {
            Map badge = list.get(0);
            badgeCount = new BadgeCountModel();
            // Each column is turned into text and then parsed. String.valueOf maps a null column
            // to the text "null", which makes the numeric parses throw NumberFormatException and
            // turns a null extra into the word "null".
            badgeCount.setcID(Integer.valueOf(String.valueOf(badge.get(COL_ID))));
            badgeCount.setKey(String.valueOf(badge.get(COL_KEY)));
            badgeCount.setUserId(String.valueOf(badge.get(COL_USERID)));
            badgeCount.setExtra(String.valueOf(badge.get(COL_EXTRA)));
            badgeCount.setCount(Integer.valueOf(String.valueOf(badge.get(COL_VALUE))));
            badgeCount.setUpdateTime(Long.valueOf(String.valueOf(badge.get(COL_UPDATETIME))));
        }
        return badgeCount;
    }
}
