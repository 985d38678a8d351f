package com.dorremex.chatmodule.activity.friends;

import android.app.Activity;
import android.widget.ListView;

import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.SubGroupBean;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;

public class FriendshipSubActivityTest extends AppTestBase {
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
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(RuntimeEnvironment.getApplication()).isExistUserId("1002"));
        FriendshipSubActivity screen = Robolectric.buildActivity(FriendshipSubActivity.class).setup().get();
        ListView groups = (ListView) screen.findViewById(R.id.lv_sub);
        waitFor("the subgroups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        SubGroupBean company = (SubGroupBean) groups.getAdapter().getItem(0);
        assertEquals("Hengda Machinery", company.getGroupName());
        assertEquals(2, company.getUserList().size());
    }
}
