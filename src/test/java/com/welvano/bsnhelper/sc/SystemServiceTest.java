/*
 * Drives the background SystemService through local broadcasts. Each test sends a request action
 * and listens for the answer action the service broadcasts, then checks the answer's extras and
 * the local databases the handlers write. setUp clears the stored login status and the global user
 * before creating the service. tearDown unregisters every receiver the test added, destroys the
 * service and closes the socket. The nested PhoneContacts provider plays the system contacts
 * provider, so the contact-change handling has rows to read.
 */
package com.welvano.bsnhelper.sc;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.templib.bean.ChatList;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ContactVersionDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.welvano.bsnhelper.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The background service answers each broadcast through its handlers.
 */
public class SystemServiceTest extends AppTestBase {

    private Application app;
    private ServiceController<SystemService> service;
    private LocalBroadcastManager lbm;
    /**
     * Every receiver made by listen() is kept here, so tearDown can unregister it from the shared
     * LocalBroadcastManager.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Blanks the stored login status and installs an empty user, so the service is created
        // with no one logged in.
        new YL_SettingDB(RuntimeEnvironment.getApplication()).add(YL_SettingDB.Key.LOGIN_STATUS, "");   // an earlier test's login
        GlobalVar.updateUserInfo(new YL_User());
        service = Robolectric.buildService(SystemService.class).create();
        lbm = LocalBroadcastManager.getInstance(app);
    }

    @After
    public void tearDown() {
        for (BroadcastReceiver r : receivers) lbm.unregisterReceiver(r);
        service.destroy();
        closeSocket();
    }

    /**
     * Registers a receiver for the answer action and returns a one-slot array that the receiver
     * overwrites with each matching intent. Slot 0 stays null until the first answer.
     */
    private Intent[] listen(String answer) {
        final Intent[] got = new Intent[1];
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        };
        receivers.add(r);
        lbm.registerReceiver(r, new IntentFilter(answer));
        return got;
    }

    /** Sends the request and waits for the answer broadcast. */
    private Intent ask(Intent request, String answer) {
        // The receiver is registered before the request is sent, so an answer broadcast during
        // sendBroadcast cannot be missed.
        final Intent[] got = listen(answer);
        lbm.sendBroadcast(request);
        waitFor(answer, () -> got[0] != null);
        return got[0];
    }

    @SuppressWarnings("unchecked")
    @Test
    public void chatListAndMessagesAreKeptLocally() {
        ChatListDB2 chats = new ChatListDB2(app);
        // chatlist_add2 creates chat g5 as a group chat. The row is written off this thread, so
        // the check waits for it.
        lbm.sendBroadcast(new Intent("chatlist_add2").putExtra("chatId", "g5").putExtra("chatName", "质检群")
                .putExtra("chatType", "groupchat").putExtra("userId", ""));
        waitFor("the chat", () -> chats.getChatById("g5") != null);
        // Two increments written directly to the database make the unread total 2, which the count
        // request must answer as the string "2".
        chats.increateUnread("g5");
        chats.increateUnread("g5");
        assertEquals("2", ask(new Intent("request_get_unread_msg_count"), "response_get_unread_msg_count").getStringExtra("total"));

        // msgread must bring g5's unread count back to 0.
        lbm.sendBroadcast(new Intent("msgread").putExtra("chatId", "g5"));
        waitFor("read", () -> chats.getChatById("g5").unreadCount == 0);
        // With isRefresh true, the answer comes back on chatlistrefresh with the flag echoed and
        // g5 first in the list.
        Intent list = ask(new Intent("request_chat_list_get_from_to").putExtra("isRefresh", true), "chatlistrefresh");
        assertEquals("质检群", ((List<ChatList>) list.getSerializableExtra("chatlist")).get(0).chatName);
        assertTrue(list.getBooleanExtra("isRefresh", false));

        // msg_clr answers "success" on msg_clr_result. chatlistdelete then removes the row, and a
        // plain chatlistget answers on the same chatlistrefresh action with an empty list.
        assertEquals("success", ask(new Intent("msg_clr").putExtra("chatId", "g5"), "msg_clr_result").getStringExtra("result"));
        lbm.sendBroadcast(new Intent("chatlistdelete").putExtra("chatId", "g5"));
        waitFor("deleted", () -> chats.getChatById("g5") == null);
        assertTrue(((List<ChatList>) ask(new Intent("chatlistget"), "chatlistrefresh").getSerializableExtra("chatlist")).isEmpty());
    }

    @Test
    public void toDoCountsAddUpTheStoredBadges() {
        BadgeCountDB2 badges = new BadgeCountDB2();
        badges.updateBadge("newContact", "2");
        badges.updateBadge("apply_friend_count", "3");
        badges.updateBadge("advisory_count", "abc");     // unreadable: 0
        badges.updateBadge("media_chat_count", "1");
        badges.updateBadge("company_issues_count", "-4"); // negative: 0
        // The count is 2 + 3 + 1 = 6, with abc and -4 each adding nothing. The expected newContact
        // of 5 equals the 2 stored under newContact plus the 3 under apply_friend_count, while
        // company_issues_count comes back as the stored string "-4".
        Intent counts = ask(new Intent("request_get_to_do_count_all"), "response_get_to_do_count_all");
        assertEquals(6, counts.getIntExtra("count", -1));
        assertEquals(5, counts.getIntExtra("newContact", -1));
        assertEquals("-4", counts.getStringExtra("company_issues_count"));
    }

    @Test
    public void loggedInHomeDataNoticesFriendsAndLogout() throws Exception {
        // Logs in 13800000004, so the home-data, notice, friend and logout handlers have a
        // session.
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000004", "123456");
        BadgeCountDB2 badges = new BadgeCountDB2();
        // to-do counts and notices from the stand-in
        Intent demand = ask(new Intent("request_get_home_data_all"), "request_update_discovery_num");
        assertEquals(0, demand.getIntExtra("discovery", -1));
        assertEquals("0", badges.getValueByKey("company_issues_count"));
        lbm.sendBroadcast(new Intent("request_get_home_init_channel"));
        // The channel request has no answer broadcast, so the test waits for its badge,
        // init_channel_count, to become "1".
        waitFor("the channel", () -> "1".equals(badges.getValueByKey("init_channel_count")));
        // assistId 1004 gets a complete answer whose result JSON has unReadReminderNum "0". The
        // failing case with 999 is in failedRequestsAreAnsweredToo.
        Intent notice = ask(new Intent("date_request_get_notice_profile").putExtra("assistId", "1004"),
                "date_response_get_notice_profile");
        assertTrue(notice.getBooleanExtra("isComplete", false));
        assertEquals("0", new JSONObject(notice.getStringExtra("result")).getString("unReadReminderNum"));

        // the friend list as stored (after the login's own load of it, which would interleave with this write)
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(app).isExistUserId("1001"));
        JSONObject friend = new JSONObject().put("refBusinessId", "1001").put("regName", "Zhang Wei")
                .put("aliasName", "").put("companyName", "").put("groupId", "").put("groupName", "").put("id", "1")
                .put("imgUrl", "").put("refCompanyId", "").put("regMobile", "13800000001").put("userGrade", "boss");
        // Replaces the stored friend list with this one entry, so the list read back from the
        // database has size 1.
        new FriendshipListDB2(app).updateFriendShipList(new JSONArray().put(friend));
        Intent friends = ask(new Intent("request_get_friendship_list_from_db"), "response_get_friendship_list_from_db");
        assertEquals(1, ((List<?>) friends.getSerializableExtra("data")).size());

        // QR card
        Bitmap qr = ask(new Intent("gen_qrcode").putExtra("content", "1004"), "qrcodecode_back").getParcelableExtra("qrcode");
        assertEquals(300, qr.getWidth());

        // the download cleanup at login, on a device with an SD card: an unfinished download is marked failed
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.dorremex.appcontroller.db.DownloadFileDB downloads = new com.dorremex.appcontroller.db.DownloadFileDB(app);
        downloads.writeRequest("a.pdf", "t1", "pdf", 1, "g1", 10L, "http://" + com.welvano.bsnhelper.ChatPeer.setting("WELVANO_HOST") + "/a.pdf", "tag1");
        assertEquals(1, downloads.getDownloadList().size());
        lbm.sendBroadcast(new Intent("check_download_status"));
        waitFor("the cleanup", () -> downloads.getDownloadList().isEmpty());

        // logout: the session ends and the app is told
        ask(new Intent("logout"), "logout_rslt_global");
        waitFor("the chat session to end", () -> !GlobalVar.login_stat);
        assertFalse(GlobalVar.isLogin());
    }

    /** The phone's contacts (the system contacts provider of a device). */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the rows the test adds. Each
         * row is a name and then a number, and a null number is kept as given.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // Each row becomes the name, the number, the constant "1" and the name again, placed
            // by position whatever columns the caller asked for. MatrixCursor.addRow throws unless
            // the projection has exactly four columns.
            for (String[] row : ROWS) c.addRow(new Object[]{row[0], row[1], "1", row[0]});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewPhoneContactWhoUsesTheAppIsBadged() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000004", "123456");
        // ROWS is static and shared, so it is cleared before this test fills it.
        PhoneContacts.ROWS.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // A contact with no number is expected to be skipped, leaving one new contact for the
        // badge.
        PhoneContacts.ROWS.add(new String[]{"No Number", null}); // skipped
        PhoneContacts.ROWS.add(new String[]{"Wang Fang", "+86 138-0000-0003"});
        final Intent[] badge = listen("new_contact_badge");
        // The change notice on the contacts URI is what sets off the reading of these rows.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        waitFor("the badge", () -> badge[0] != null);
        // The single row with a number gives one badged contact and one stored contact version.
        assertEquals("1", badge[0].getStringExtra("newContact"));
        assertEquals(1, new ContactVersionDB2().getCount());
    }

    @Test
    public void failedRequestsAreAnsweredToo() {
        // 999 is not a known assistId. The answer still comes, with isComplete false and no
        // result.
        Intent notice = ask(new Intent("date_request_get_notice_profile").putExtra("assistId", "999"),
                "date_response_get_notice_profile");
        assertFalse(notice.getBooleanExtra("isComplete", true));
        assertNull(notice.getStringExtra("result"));
        // Without a login, the chat-room request fails and answers "false".
        assertEquals("false", ask(new Intent("groupcreatechatroom").putExtra("userToIds", "1001,1002"),
                "groupcreateresult").getStringExtra("result"));
        // Collects the request addresses sent from here on. The check after the password change
        // asserts that neither password text appears in any of them, with (?s) letting .* span
        // line breaks.
        java.util.List<String> addresses = recordAddresses();
        assertEquals("error", ask(new Intent("password_change").putExtra("old", "wrong").putExtra("new", "654321"),
                "password_change_result").getStringExtra("result"));
        assertFalse(addresses.toString(), addresses.toString().matches("(?s).*(wrong|654321).*"));
        // home data for no one changes nothing
        lbm.sendBroadcast(new Intent("request_get_home_data_all"));
        waitFor("the request", () -> true);
        // With no one logged in, the home-data request stores no apply_friend_count badge.
        assertNull(new BadgeCountDB2().getValueByKey("apply_friend_count"));
    }
}
