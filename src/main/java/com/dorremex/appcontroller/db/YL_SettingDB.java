/*
 * Stores app settings as name/value rows in SQLite through DBHelper, opening and closing the
 * database on each call. Single values come from select, and the whole table comes from
 * selectAllMap, which caches it per instance. The static write counter links the writers to that
 * cache.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorremex.easylinkingutils.utils.XLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings in tblSetting, keyed by names from Key. Every write counts in writes, so that
 * selectAllMap of every instance reloads.
 */
public class YL_SettingDB {

    private DBHelper helper;

    public YL_SettingDB(Context _context) {
        helper = new DBHelper(_context);
    }

    /**
     * Uses insert or replace, so it also overwrites an existing name, e.g. add("tags","x") then
     * add("tags","y") leaves one row with "y".
     */
    public void add(String _Name, String _Value) {
        // The counter is bumped before the write, so even a failed write makes caches reload.
        writes++;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("insert or replace into tblSetting (_Name,_Value) values(?,?)",
                new Object[]{_Name, _Value});
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        writes++;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("delete from tblSetting");
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only an existing row; for a name that is not stored, nothing is written.
     */
    public void update(String _Name, String _Value) {
        writes++;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("update tblSetting set _Value = ? where _Name = ?",
                new Object[]{_Value, _Name});
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the name has no row or the query throws.
     */
    public String select(String _Name) {
        String _Value = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.rawQuery("select _Value from tblSetting where _Name = ?",
                new String[]{_Name});
            if (c.moveToFirst()) {
                _Value = c.getString(c.getColumnIndex("_Value"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _Value;
    }

    /**
     * Per-instance snapshot of the whole table, built by selectAllMap.
     */
    private Map lastMap;
    /**
     * Writes through any instance; lastMap is fresh while readAt equals it.
     */
    private static int writes;
    /**
     * Starts at -1 so it never matches writes before the first successful read.
     */
    private int readAt = -1;

    /**
     * Example: instance A reads while writes is 3, so readAt is 3; instance B then calls add and
     * writes becomes 4; A's next call sees 3 != 4 and reads again. If the first read fails, null
     * is returned.
     */
    public Map<String, String> selectAllMap() {
        // The cached map is returned as is, so changes a caller makes to it show up in later calls
        // until a write.
        if (lastMap == null || readAt != writes) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor c = db.rawQuery("select * from tblSetting", null);
                lastMap = new HashMap<String, String>();
                while (c.moveToNext()) {
                    String key = c.getString(c.getColumnIndex("_Name"));
                    String value = c.getString(c.getColumnIndex("_Value"));
                    lastMap.put(key, value);
                }
                c.close();
                db.close();
                // Set only after the full read. If the read throws, the next call reads again.
                readAt = writes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastMap;
    }

    /**
     * All entries go in one transaction; if any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back every insert from this call.
     */
    public void addByMap(Map<String, String> trainPO) {
        writes++;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (String key : trainPO.keySet()) {
                db.execSQL("insert or replace into tblSetting (_Name,_Value) values(?,?)",
                    new Object[]{key, trainPO.get(key)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e("error", "error>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * These strings are the stored _Name values, so changing one means rows saved under the old
     * string are no longer found by the new one.
     */
    public static class Key {
        public static final String PERSON_ID = "Id";
        public static final String MANAGER_ID = "ManagerId";
        public static final String LOGIN_STATUS = "LoginStatus";
        public static final String USER_GRADE = "UserGrade";
        public static final String REG_MOBILE = "UserName";
        public static final String REG_NAME = "RegName";
        public static final String ALIAS_NAME = "AliasName";
        public static final String REG_CID = "regCID";
        public static final String REF_BUSINESS_ID = "RefBusinessId";
        public static final String USER_PASSWORD = "UserPassword";
        public static final String IMG_URL = "ImgUrl";
        public static final String COMPANY_NAME = "CompanyName";
        public static final String COMPANY_STATUS="companyStatus";
        public static final String ADDRESS="address";
        public static final String ADDRESS_ID="addressId";
        public static final String IS_VERIFIED ="isVerified";
        public static final String COMPANY_ID = "CompanyId";

        public static final String REF_COMMUNITY_IDS = "refCommunityIds";
        public static final String COMMUNITY_NAMES = "communityNames";
        public static final String REASON = "reason";

        public static final String MY_MOBILE = "myMobile";

        public static final String WX_NAME="weixinName";
        public static final String WX_IMG="weixinImg";
        public static final String SIGNATURE="signature";
        public static final String TAGS="tags";
        public static final String PRODUCTS="products";
        public static final String RANDOM_STR="randomStr";
        public static final String REF_BOARD_IDS="refBoardIds";//板块id
        public static final String IS_CID_VALID="isCIDValid";

        //用户签名、头像、昵称
        public static final String DISCOERY_REFBUSINESSID="discoery_refbusinessid";
        public static final String DISCOERY_NICKNAME="discoery_nickname";
        public static final String DISCOERY_SIGNATURE="discoery_signature";
        public static final String DISCOERY_HEADIMAGE="discoery_headimage";
        public static final String UNION_ID="unionId";
    }
}
