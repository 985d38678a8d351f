/*
 * Opens the demand report screen first with no logged-in user, which only shows an error toast. It
 * then opens it again after logIn as the company user: the report loads, the user applies for an
 * inspection, and a fresh screen shows that the server kept the apply.
 */
package com.welvano.bsnhelper.activity.demand.reportdetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The order-intention and factory-inspection report of the user's company, and the apply.
 */
public class DemandReportDetailActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void reportShowsAndTheApplyWaitsForTheInspectors() {
        new YL_SettingDB(RuntimeEnvironment.getApplication()).add(YL_SettingDB.Key.LOGIN_STATUS, "");   // an earlier test's login
        // An empty YL_User in GlobalVar, together with the cleared login status, is what makes the
        // first screen find no user.
        GlobalVar.updateUserInfo(new YL_User());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DemandReportDetailActivity report = Robolectric.buildActivity(DemandReportDetailActivity.class).setup().get();
        assertEquals("当前用户信息有误,请重新登录", ShadowToast.getTextOfLatestToast());   // logged out

        logIn(from, "13800000002", "123456");
        report = Robolectric.buildActivity(DemandReportDetailActivity.class).setup().get();
        final TextView apply = report.findViewById(R.id.tv_apply);
        final TextView time = report.findViewById(R.id.tv_inspection_time);
        // The inspection date appearing in tv_inspection_time is the sign that the report has come
        // back.
        waitFor("the report", () -> "2026-05-12".equals(time.getText().toString()));
        assertEquals(View.GONE, report.findViewById(R.id.fl_content).getVisibility());
        assertEquals("申请验厂", apply.getText().toString());

        apply.performClick();
        // The button turns disabled once the apply is accepted, and its text changes to the
        // waiting message.
        waitFor("the apply", () -> !apply.isEnabled());
        assertEquals("已申请，请等待验厂人员与您联系", apply.getText().toString());
        // opened again, the server's state shows the waiting apply
        report = Robolectric.buildActivity(DemandReportDetailActivity.class).setup().get();
        final TextView again = report.findViewById(R.id.tv_apply);
        waitFor("the report", () -> again.getText().toString().startsWith("已申请"));
        assertFalse(again.isEnabled());
    }
}
