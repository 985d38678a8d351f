/*
 * Checks that the subgroup screen groups a logged-in user's friends by company, and that a
 * member's popup menu opens their business card. The test starts the system service and logs in as
 * 13800000003 itself. It then waits for friend 1002 in the local table before opening the screen.
 */
package com.dorremex.chatmodule.activity.friends;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.SubGroupBean;
import com.dorremex.templib.bean.YLCustomer;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendshipSubActivityTest extends AppTestBase {
    /**
     * Set inside the test rather than in a setup method; tearDown destroys it along with the
     * socket.
     */
    private ServiceController<SystemService> service;

    @After
    public void tearDown() {
        closeSocket();
        service.destroy();
    }

    @Test
    public void friendsAreGroupedByTheirCompany() {
        service = Robolectric.buildService(SystemService.class).create();
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000003", "123456");
        // The login loads the friend table asynchronously, and the presence of 1002 shows that
        // load has finished.
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(RuntimeEnvironment.getApplication()).isExistUserId("1002"));
        FriendshipSubActivity screen = Robolectric.buildActivity(FriendshipSubActivity.class).setup().get();
        ListView groups = (ListView) screen.findViewById(R.id.lv_sub);
        // A single group is expected, holding both friends of the same company.
        waitFor("the subgroups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        SubGroupBean company = (SubGroupBean) groups.getAdapter().getItem(0);
        assertEquals("Hengda Machinery", company.getGroupName());
        assertEquals(2, company.getUserList().size());

        // a member's menu: its third item opens their business card
        groups.performItemClick(null, 0, 0);
        // After the group click, the second list holds that company's members, and the first
        // member is the one whose menu is opened.
        ListView members = (ListView) screen.findViewById(R.id.lv_sub_sub);
        YLCustomer member = (YLCustomer) members.getAdapter().getItem(0);
        // Clicking a member opens a popup menu rather than starting a screen.
        members.performItemClick(null, 0, 0);
        // Clears the activities started so far, so next() returns the one the menu item starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the menu's rows: item, line, item, line, item
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_pop_items)).getChildAt(4).performClick();
        // The Url extra must carry the member's customer id as the userId query parameter,
        // followed by further parameters.
        assertTrue(next().getStringExtra("Url").contains("?userId=" + member.getCustomerId() + "&"));
    }
}
