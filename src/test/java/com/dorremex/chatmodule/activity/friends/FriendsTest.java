/*
 * Drives the friends screens end to end under Robolectric as logged-in user 1002, with a second
 * chat client logged in as 13800000004, which the assertions show is user 1004. setUp starts the
 * system service and logs in. It waits until the login has stored friend 1003 in the local
 * friendship table before the peer connects, and tearDown closes the socket, the peer and the
 * service. The first test follows a recommendation to a validated card request, then the peer's
 * own request arriving as a notification, agreeing to it, and the card holder reloading and
 * filtering by search. The second test finds a person by keyword and opens their card.
 */
package com.dorremex.chatmodule.activity.friends;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.chatmodule.R;
import com.dorremex.templib.bean.NewCardModel;
import com.dorremex.templib.bean.RecommentModel;
import com.dorremex.templib.bean.SearchPeopleModel;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended people, sending a card request, accepting one, and the card holder after it.
 */
public class FriendsTest extends AppTestBase {
    private Application app;
    /**
     * Created in setUp so tearDown can destroy the same service instance.
     */
    private ServiceController<SystemService> service;
    /**
     * The other side of the card exchange; the test reads what it receives through peerGets.
     */
    private ChatPeer peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SystemService.class).create();
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000002", "123456");
        // Waiting for friend 1003 ensures the login's card-holder load has finished before any
        // screen reads the table.
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(app).isExistUserId("1003"));
        peer = ChatPeer.logIn("13800000004");
    }

    @After
    public void tearDown() throws Exception {
        closeSocket();
        peer.close();
        service.destroy();
    }

    /**
     * Reads the message body of the most recent dialog; that dialog must be a MaterialDialog, or
     * the cast throws ClassCastException.
     */
    private static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /**
     * Polls the peer for up to 50 rounds and returns the first message whose msgBody contains
     * Type="type". Each round calls waitFor with an always-true condition and then asks the peer
     * for its next message. Messages of other types are consumed and dropped, and null means no
     * match arrived within the 50 rounds.
     */
    private JSONObject peerGets(String type) throws Exception {
        for (int i = 0; i < 50; i++) {
            waitFor("a moment", () -> true);
            JSONObject m = peer.next(200, true);
            if (m != null && m.getString("msgBody").contains("Type=\"" + type + "\"")) return m;
        }
        return null;
    }

    @Test
    public void recommendedPersonGetsACardRequestThenTheirRequestIsAccepted() throws Exception {
        // 1004 shares a friend (1001) with this user: recommended
        RecommentActivity recommend = Robolectric.buildActivity(RecommentActivity.class).setup().get();
        ListView rows = (ListView) recommend.findViewById(R.id.ll_lv_recomment);
        waitFor("the recommendations", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Only one recommendation is expected, so row 0 is 1004, and its count of 1 is the one
        // shared friend.
        RecommentModel chen = (RecommentModel) rows.getAdapter().getItem(0);
        assertEquals("1004", chen.getRefOwnerUserId());
        assertEquals(1, chen.getCount());
        // getView builds a fresh row for position 0; clicking its exchange button starts
        // ExchangeCardActivity with 1004's id, which the next lines pick up.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_tv_exchange).performClick();
        Intent exchange = shadowOf(recommend).getNextStartedActivity();
        assertEquals("1004", exchange.getStringExtra(ExchangeCardActivity.PARAM_UID));

        // the request: empty and over-long texts are refused, a proper one reaches 1004
        ExchangeCardActivity card = Robolectric.buildActivity(ExchangeCardActivity.class, exchange).setup().get();
        EditText text = (EditText) card.findViewById(R.id.et_apply);
        text.setText("");
        card.findViewById(R.id.btn_send).performClick();
        // An empty text shows the fill-in validation message instead of sending anything.
        assertEquals(card.getString(R.string.exchange_card_fill_validation_content), dialogText());
        // new char[201] holds 201 '\0' characters, and replace turns them into 201 'x'. That is
        // one more than the 200 the error message is formatted with.
        text.setText(new String(new char[201]).replace('\0', 'x'));
        card.findViewById(R.id.btn_send).performClick();
        assertEquals(String.format(card.getString(R.string.exchange_card_text_exceeded_dialog_title), 200), dialogText());
        text.setText("Li Na here");
        card.findViewById(R.id.btn_send).performClick();
        // The success dialog appears only after the send completes, so the test polls for it
        // rather than asserting at once.
        waitFor("the sent dialog", () -> card.getString(R.string.exchange_card_apply_success).equals(dialogText()));
        JSONObject apply = peerGets("applyFriend");
        assertNotNull(apply);
        // The request arrives as an applyFriend message whose Value names the sender, 1002.
        assertTrue(apply.getString("msgBody").contains("Value=\"{\"userId\":\"1002\"}\""));

        // 1004 asks too; the new-card list shows it and agreeing sends 1004 a greeting
        assertEquals(10001, ChatPeer.call("/WelvaNo/relationShip/applyFriend.do", "refOwnerUserId", "1004",
                "refTargetUserId", "1002", "comment", "Chen Jie here", "regName", "Chen Jie").getIntValue("status"));
        // its notice (over the chat socket) opens the new-card list for 1004's request
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The peer's request has just gone through the server's applyFriend endpoint (status 10001
        // checked above). The one-element array lets the waitFor lambda hand back the intent it
        // finds, since a lambda can only capture effectively final locals.
        Intent[] notice = new Intent[1];
        waitFor("the notice", () -> {
            for (android.app.Notification n : shadowOf(notes).getAllNotifications()) {
                // Notifications without a content intent are skipped, and the saved intent is what
                // Robolectric records for the PendingIntent. If several match, the last one
                // scanned wins.
                Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                if (i != null && NewCardActivity.class.getName().equals(i.getComponent().getClassName())) notice[0] = i;
            }
            return notice[0] != null;
        });
        assertEquals("1004", notice[0].getStringExtra("uid"));
        NewCardActivity newCard = Robolectric.buildActivity(NewCardActivity.class, notice[0]).setup().get();
        ListView cards = (ListView) newCard.findViewById(R.id.ll_lv_cards);
        // Advances the main looper's clock by one second, so main-thread tasks posted with a delay
        // up to then run before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the request", () -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        NewCardModel req = (NewCardModel) cards.getAdapter().getItem(0);
        assertEquals("1004", req.getRefOwnerUserId());
        assertEquals("Chen Jie here", req.getComment());
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.ll_tv_agree).performClick();
        // Agreeing sets isDual to "1" on the same model object held by the adapter, so polling
        // item 0 sees the change.
        waitFor("agreed", () -> "1".equals(((NewCardModel) cards.getAdapter().getItem(0)).getIsDual()));
        // The agreement sends 1004 a Text message whose body contains the approve-greeting string.
        JSONObject hello = peerGets("Text");
        assertNotNull(hello);
        assertTrue(hello.getString("msgBody").contains(newCard.getString(R.string.approve_new_freind_apply)));

        // the card holder reloads (told over the socket) and lists 1004; search narrows it
        waitFor("the new friend stored", () -> new FriendshipListDB2(app).isExistUserId("1004"));
        // Opened only after 1004 is in the local table, so the load should hold three friends:
        // 1001, 1003 and 1004.
        RolodexActivity holder = Robolectric.buildActivity(RolodexActivity.class).setup().get();
        ListView friends = (ListView) holder.findViewById(R.id.ll_fl_lv_friend);
        waitFor("the card holder", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        ((EditText) holder.findViewById(R.id.ll_fl_et_search)).setText("Chen");
        // Typing in the search box filters the adapter, and only Chen Jie's entry matches "Chen".
        waitFor("the search", () -> friends.getAdapter().getCount() == 1);
    }

    @Test
    public void findsPeopleByKeyword() {
        SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class).setup().get();
        EditText key = (EditText) search.findViewById(com.dorremex.appcontroller.R.id.fl_et_search);
        key.setText("Wang Fang");
        // The search is triggered by the IME search action, not by the text change.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advances the looper 1100 ms so main-thread work posted with a delay up to then runs
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView rows = (ListView) search.findViewById(R.id.ll_lv_search);
        waitFor("the people found", () -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null);
        SearchPeopleModel found = (SearchPeopleModel) rows.getAdapter().getItem(0);
        assertEquals("1003", found.getRefBusinessId());
        assertEquals("Wang Fang", found.getRegName());
        // The count label only has to contain the digit 1 somewhere in its text.
        assertTrue(((TextView) search.findViewById(R.id.ll_tv_search_nub)).getText().toString().contains("1"));
        // Clicks row 0 with a null view and id 0; the card screen it starts is checked through the
        // string form of its extras.
        rows.performItemClick(null, 0, 0);
        Intent card = shadowOf(search).getNextStartedActivity();
        assertTrue(card.getExtras().toString().contains("userId=1003"));
    }
}
