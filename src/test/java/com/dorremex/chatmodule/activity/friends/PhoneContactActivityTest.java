/*
 * Fills the local phone book with three numbers. Two belong to registered users (1004 and 1002 by
 * the assertions) and one belongs to nobody. The test checks that the phone-contact screen shows
 * only the two matches, and that the one-key exchange sends a card request. Reading 1004's apply
 * list from the server then confirms that 1003, the logged-in user, asked.
 */
package com.dorremex.chatmodule.activity.friends;

import android.app.Activity;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.db.ContactVersionDB2;
import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.ContactModel;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class PhoneContactActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void matchesPhoneContactsAndExchangesCardsWithTheSelected() throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000003", "123456");
        // These entries are what the screen matches against; the third number belongs to no user
        // and must not appear.
        ContactVersionDB2 book = new ContactVersionDB2();
        book.insert("13800000004", "Chen", "1");
        book.insert("13800000002", "Li", "1");
        book.insert("13911112222", "Nobody", "1");
        PhoneContactActivity screen = Robolectric.buildActivity(PhoneContactActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_phone_contacts);
        waitFor("the matched contacts", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Collected into a set because the grid's order is not asserted, only its id and name
        // pairs.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ContactModel c = (ContactModel) grid.getAdapter().getItem(i);
            ids.add(c.getId() + " " + c.getName());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1004 Chen", "1002 Li")), ids);

        // all are selected: the exchange goes to 1004 (1002 is a friend already)
        screen.findViewById(R.id.btn_exchang_card).performClick();
        // The text is compared only once the latest dialog is a MaterialDialog, so any other
        // dialog shown in between does not fail the cast.
        waitFor("the exchange", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && screen.getString(
                R.string.phone_contact_one_key_exchange_success).equals(((MaterialDialog) ShadowDialog.getLatestDialog())
                .getContentView().getText().toString()));
        // Lists 1004's pending requests from updatedAt 0; the first entry must come from 1003.
        JSONObject asked = ChatPeer.call("/WelvaNo/relationShip/getApplyList.do", "refOwnerUserId", "1004", "updatedAt", "0");
        assertEquals("1003", asked.getJSONArray("data").getJSONObject(0).getString("refOwnerUserId"));
    }
}
