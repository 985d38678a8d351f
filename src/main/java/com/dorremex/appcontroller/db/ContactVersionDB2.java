package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.base.app.BaseApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 手机通讯录记录表 tblContactVersion(phone, name, version)。
 * It mirrors the phone's own address book, so its rows belong to the device, not to a user.
 */
public class ContactVersionDB2 {

    public final static String TABLE = "tblContactVersion";
    public final static String COL_PHONE = "phone", COL_NAME = "name", COL_VERSION = "version";

    /**
     * Built from the application context, so bsnContext must already be set.
     */
    public DBOperator dbOperator = new DBOperator(BaseApplication.bsnContext.get());

    // 全部记录，每条含 phone、name、version
    public List<Map> getAll() {
        String sql = "SELECT phone,name,version FROM " + TABLE;
        return dbOperator.query(sql, null, new String[]{COL_PHONE, COL_NAME, COL_VERSION});
    }

    public int getCount() {
        return dbOperator.getCount("SELECT _id FROM " + TABLE, null);
    }

    // 全部手机号
    public Set<String> getAllPhoneNumber() {
        Set<String> phones = new HashSet<>();
        List<Map> list = dbOperator.query("SELECT phone FROM " + TABLE, null, new String[]{COL_PHONE});
        for (Map map : list) {
            if (map.get(COL_PHONE) != null) {
                phones.add(map.get(COL_PHONE).toString());
            }
        }
        return phones;
    }

    // 新增一条，同一手机号只保留一条
    public void insert(String phone, String name, String version) {
        dbOperator.operator("DELETE FROM " + TABLE + " WHERE phone=?", new Object[]{phone});
        dbOperator.operator("INSERT INTO " + TABLE + " (phone,name,version) VALUES(?,?,?)",
                new Object[]{phone, name, version});
    }

    /**
     * 首次导入：清空后写入全部记录，每条为 {phone, name, version}
     */
    public void initialImport(List<Object[]> values) {
        dbOperator.operator("DELETE FROM " + TABLE, null);
        if (values == null || values.isEmpty()) {
            return;
        }
        dbOperator.operatorBatch("INSERT INTO " + TABLE + " (phone,name,version) VALUES(?,?,?)", values);
    }
}
