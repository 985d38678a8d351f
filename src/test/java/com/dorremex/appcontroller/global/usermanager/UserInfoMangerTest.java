/*
 * Tests the user manager kept in GlobalVar. A login writes the user to the settings store, field
 * edits are saved, and one notify reaches observers through the main looper. loginOut drops the
 * user held in memory, and the next read reloads the user from settings. If the login status there
 * is "0", the next read returns an empty user.
 */
package com.dorremex.appcontroller.global.usermanager;

import android.os.Looper;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.easylinkingutils.utils.StringUtil;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoMangerTest extends LibTestBase {

    /**
     * Login as LoginUtil does it, an edit, a restart (memory dropped), a logout.
     */
    @Test
    public void userIsKeptInSettingsAndObserversHearChanges() {
        YL_User user = login("u1", "CI");
        YL_SettingDB settings = new YL_SettingDB(app);
        // isLogin reads this status, and a user object alone is not enough.
        settings.add(YL_SettingDB.Key.LOGIN_STATUS, "1");
        assertTrue(GlobalVar.isLogin());

        // A one-element array lets the anonymous observer change the count.
        int[] heard = {0};
        UserInfoObserver observer = new UserInfoObserver() {
            @Override
            public void userInfoChange() {
                heard[0]++;
            }
        };
        GlobalVar.getUserInfoManger().registerObserver(observer);
        GlobalVar.updateUserInfo("RegName", "新名字");
        GlobalVar.updateUserInfo("regCID", "330102");
        GlobalVar.getUserInfoManger().notifyUserInfoChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Two edits followed by one notify give a single call. The call is posted to the main
        // looper, so idle() is needed before it arrives.
        assertEquals(1, heard[0]);

        // With status "1", loginOut also notifies, so the count becomes 2.
        GlobalVar.getUserInfoManger().loginOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard[0]);
        YL_User reloaded = GlobalVar.getUserInfo();
        // The user is a new object reloaded from settings, and it carries the edited values.
        assertNotSame(user, reloaded);
        assertEquals("u1", reloaded.getRefBusinessId());
        assertEquals("新名字", reloaded.getRegName());
        // The stored grade "CI" maps to the CI permission set.
        assertEquals(LevelUtl.LevelPermission.CI, reloaded.getLevelPermission());
        assertEquals("330102", settings.select("regCID"));

        GlobalVar.getUserInfoManger().unRegisterObserver(observer);
        settings.update(YL_SettingDB.Key.LOGIN_STATUS, "0");
        GlobalVar.getUserInfoManger().loginOut();
        shadowOf(Looper.getMainLooper()).idle();
        // The observer was removed, so this loginOut adds no call.
        assertEquals(2, heard[0]);
        assertFalse(GlobalVar.isLogin());
        // With status "0" the reload gives a user with no id.
        assertTrue(StringUtil.isEmpty(GlobalVar.getUserInfo().getRefBusinessId()));
    }

    /**
     * Another reader of the settings (as TXPushReceiver) between two logins.
     */
    @Test
    public void nextLoginIsReadAfterAnotherReader() {
        // Another reader of the settings, as in the test's comment, runs between the two logins.
        new YL_SettingDB(app).add(YL_SettingDB.Key.LOGIN_STATUS, "1");
        login("u1", "CI");
        GlobalVar.getUserInfoManger().loginOut();
        assertEquals("u1", GlobalVar.getUserInfo().getRefBusinessId());
        login("u2", "CI");
        // The second login has already replaced the id in the settings store.
        assertEquals("u2", new YL_SettingDB(app).selectAllMap().get(YL_SettingDB.Key.REF_BUSINESS_ID));
        GlobalVar.getUserInfoManger().loginOut();
        // After loginOut, the reload returns the latest login, not the first.
        assertEquals("u2", GlobalVar.getUserInfo().getRefBusinessId());
    }
}
