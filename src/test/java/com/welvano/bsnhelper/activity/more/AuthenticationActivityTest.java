/*
 * Logs in a guest and walks through AuthenticationActivity's status fragment and ID-card form. The
 * company entry is blocked until the real-name check is done, and the ID field filters what can be
 * typed. An empty name and an ID the backend refuses are both rejected. A valid name and ID raise
 * the user to CI and store a masked ID.
 */
package com.welvano.bsnhelper.activity.more;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannedString;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The verification status and the real-name check, which raises a guest to CI.
 */
public class AuthenticationActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    /**
     * Each input row is a layout whose EditText carries the id ll_et_center_info.
     */
    private static EditText field(View screen, int layout) {
        return screen.findViewById(layout).findViewById(R.id.ll_et_center_info);
    }

    private static void submit(View screen) throws InterruptedException {
        // the button lets one tap through per 1.8 s
        Thread.sleep(1900);
        screen.findViewById(com.norrotor.postbar.R.id.tv_right_btn).performClick();
    }

    @Test
    public void guestVerifiesRealName() throws Exception {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        logIn(activity, "13800000005", "123456");
        // The activity is already open when the login happens, so notifyUserInfoChanged and an
        // idle bring its screen up to date with the new user.
        GlobalVar.getUserInfoManger().notifyUserInfoChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the status fragment and index 1, once the ID-card entry is tapped, is the
        // form; the test depends on this order.
        View status = activity.getSupportFragmentManager().getFragments().get(0).getView();
        status.findViewById(R.id.layout_authentication_company).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        status.findViewById(R.id.layout_authentication_id_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment idCard = activity.getSupportFragmentManager().getFragments().get(1);
        View form = idCard.getView();
        assertEquals("13800000005", field(form, R.id.authentication_phone).getText().toString());
        // only digits, x and X can be typed; the length is not checked here
        EditText id = field(form, R.id.authentication_id_card);
        // Filtering the whole of 12a3-4X keeps 1, 2, 3, 4 and X and drops a and the dash, which
        // gives 1234X.
        assertEquals("1234X", ((DigitsKeyListener) id.getKeyListener())
                .filter("12a3-4X", 0, 7, new SpannedString(""), 0, 0).toString());

        submit(form);
        waitFor("empty name", () -> "请输入您的姓名".equals(ShadowToast.getTextOfLatestToast()));

        field(form, R.id.authentication_name).setText("Zhao Min");
        id.setText("1234");
        submit(form);
        // A four-digit ID passes the form and reaches the backend, whose refusal shows the fail
        // hint and a toast.
        waitFor("refused ID", () -> form.findViewById(R.id.authentication_fail_hint).getVisibility() == View.VISIBLE);
        assertEquals("身份信息不一致", ShadowToast.getTextOfLatestToast());

        id.setText("11010119900307123X");
        submit(form);
        // On success the form is removed, and only the status fragment is left.
        waitFor("verified", () -> activity.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals(LevelUtl.LevelPermission.CI, GlobalVar.getUserInfo().getLevelPermission());
        // Only the first and last of the 18 characters are kept, and the 16 between them are
        // masked.
        assertEquals("1****************X", new YL_SettingDB(activity).select("regCID"));
        // The status view, taken before the form opened, now shows the verified title.
        assertEquals("已实名认证", ((TextView) status.findViewById(R.id.id_card_top_title)).getText().toString());
    }
}
