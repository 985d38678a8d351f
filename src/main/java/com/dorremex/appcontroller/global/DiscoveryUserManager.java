/*
 * Stores four profile fields of a UserModel as key-value rows in YL_SettingDB under fixed
 * "discoery_" keys and reads them back. getUser and updateUserInfo(UserModel) must use the same
 * key strings for a value to round-trip. Each method opens its own YL_SettingDB on the application
 * context, then prints and swallows any exception.
 */
package com.dorremex.appcontroller.global;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.UserModel;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryUserManager {

    public static UserModel getUser() {
        UserModel USER_MODEL = new UserModel();
        try {
            YL_SettingDB ysdb = new YL_SettingDB(BaseApplication.bsnContext.get());
            Map<String, String> userInfoMap = ysdb.selectAllMap();
            USER_MODEL.setHeadImage(userInfoMap.get("discoery_headimage"));
            USER_MODEL.setNickname(userInfoMap.get("discoery_nickname"));
            USER_MODEL.setRefBusinessId(userInfoMap.get("discoery_refbusinessid"));
            USER_MODEL.setSignature(userInfoMap.get("discoery_signature"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even after an exception, holding only the fields set before the failure.
        return USER_MODEL;
    }


    /**
     * Writes any key passed in, not only the four that getUser reads.
     */
    public static void updateUserInfo(String key, String value) {
        try {
            YL_SettingDB ysdb = new YL_SettingDB(BaseApplication.bsnContext.get());
            ysdb.update(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUserInfo(UserModel userModel) {
        try {
            YL_SettingDB ysdb = new YL_SettingDB(BaseApplication.bsnContext.get());
            Map<String, String> userInfoMap = new HashMap<>();
            userInfoMap.put("discoery_headimage", StringUtil.removeEmpty(userModel.getHeadImage()));
            userInfoMap.put("discoery_nickname", StringUtil.removeEmpty(userModel.getNickname()));
            userInfoMap.put("discoery_refbusinessid", StringUtil.removeEmpty(userModel.getRefBusinessId()));
            userInfoMap.put("discoery_signature", StringUtil.removeEmpty(userModel.getSignature()));
            ysdb.addByMap(userInfoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears by writing a new UserModel through updateUserInfo, so the four keys get whatever its
     * getters return after StringUtil.removeEmpty.
     */
    public static void cleanUserInfo() {
        UserModel userModel = new UserModel();
        updateUserInfo(userModel);
    }
}
