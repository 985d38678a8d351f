/*
 * Exercises the conversation screen MsgActivity end to end under Robolectric: receiving, showing,
 * copying, forwarding, replying, sending each message kind, resending, paging and opening files,
 * pages and cards. A second client, ChatPeer, sits on the other side of the chats. It posts
 * messages through server calls (say() on a chat found by chatOf()) and reads what this app sends
 * from its socket (peerGets()). The tests wait for pushed messages to reach the local stores
 * (ChatMsgDB2, the chat list) before opening a screen. Every screen is opened through open(),
 * which records its controller so tearDown can close them all before the socket, the peer and the
 * service. lastRow(), row() and named() locate rows, and field() reaches private state the tests
 * must steer.
 */
package com.dorremex.chatmodule.activity.chat;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.chatperson;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;
import com.welvano.bsnhelper.activity.chat.ChatMainFragment;
import com.welvano.bsnhelper.sc.SystemService;

import android.app.Activity;
import android.os.Looper;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.chatmodule.adapter.NewMsgAdapter;
import java.time.Duration;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.dorremex.locationmodule.bean.AddrPosition;

import com.dorremex.easylinkingutils.utils.ScreenUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import android.view.MotionEvent;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MsgActivityTest extends AppTestBase {
    private Application app;
    private ServiceController<SystemService> service;
    private FragmentActivity host;
    private ChatPeer peer;
    /**
     * Every conversation controller made by open(), in opening order; tearDown closes each one.
     */
    private final java.util.List<ActivityController<MsgActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a device with an SD card, where the app keeps downloaded files
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SystemService.class).create();
        // A bare host activity that carries the login and later the chat-list fragment.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        logIn(host, "13800000002", "123456");
        // The other party in every test. Its socket is read with next() to see what this app sent.
        peer = ChatPeer.logIn("13800000001");
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(app).isExistUserId("1003"));
    }

    @After
    public void tearDown() throws Exception {
        // LocalBroadcastManager keeps its receivers from test to test: a conversation left open would mark the next test's messages read
        for (ActivityController<MsgActivity> conversation : opened) {
            conversation.close();
        }
        // The socket, the peer and the service go only after all screens are closed.
        closeSocket();
        peer.close();
        service.destroy();
    }

    /**
     * Asks the server for the one-to-one chat between two users and returns data[0].chatId. The
     * tests call it in either direction for the same pair.
     */
    static String chatOf(String from, String to) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/getChat.do", "userFromId", from, "userToId", to)
                .getJSONArray("data").getJSONObject(0).getString("chatId");
    }

    /**
     * Posts a message from user from into chatId with a fresh random uid on each call. In these
     * tests, msgType "0" carries plain text, "12" a card JSON and "14" a file JSON.
     */
    static JSONObject say(String from, String chatId, String type, String msgType, String text) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/sendChatMessage.do", "userFromId", from, "chatId", chatId,
                "dataType", type, "msgType", msgType, "message", text, "uid", UUID.randomUUID().toString());
    }

    @Test
    public void messageFromPeerLandsInChatListAndConversationAndReplyReachesPeer() throws Exception {
        String chatId = chatOf("1001", "1002");
        // nanoTime makes the text unique per run, so rows left by earlier runs cannot match. The
        // backslash code in it is the emoticon checked later as a picture.
        String text = "hello \\微笑 " + System.nanoTime();
        assertEquals(10001, say("1001", chatId, "chat", "0", text).getIntValue("status"));

        // the chat tab lists it with the sender's name, the text and one unread
        ChatMainFragment tab = new ChatMainFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ListView list = (ListView) tab.getView().findViewById(R.id.lv_chat_list);
        // The lambda re-sends the refresh broadcast on each check, so the list keeps reloading
        // until the stored row appears.
        waitFor("the chat in the list", () -> {
            android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("chatlistget"));
            // the text and the unread count are stored one after the other: wait for both
            return row(list, chatId) >= 0 && ((ChatList) list.getAdapter().getItem(row(list, chatId))).lastContent.equals(text)
                    && ((ChatList) list.getAdapter().getItem(row(list, chatId))).unreadCount >= 1;
        });
        int pos = row(list, chatId);
        assertEquals("Zhang Wei", ((ChatList) list.getAdapter().getItem(pos)).chatName);

        // tapping it opens the conversation, which shows the message
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // The tap only records the started intent. It is replayed through open() so the test owns
        // the conversation's controller.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(chatId, open.getStringExtra("chatId"));
        MsgActivity chat = open(open);
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.lv_data);
        waitFor("the message shown", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // its emoticon code shows as a picture
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // The newest message is the last child.
        TextView bubble = (TextView) rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.tv_from_msg);
        assertEquals(text, bubble.getText().toString());
        // The characters of the text stay as typed, while the one emoticon code in it carries
        // exactly one ImageSpan.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, text.length(), ImageSpan.class).length);

        // long-press: copy, then forward to the chat with 1003 (forwarding into the same chat is refused)
        ChatPeer wang = ChatPeer.logIn("13800000003");
        // 1003's chat with 1002 gets a message first, so it exists when the forward target is
        // picked.
        String wangChat = chatOf("1003", "1002");
        say("1003", wangChat, "chat", "0", "hi from Wang");
        bubble.performLongClick();
        // The long-press shows a popup window; its copy item puts the bubble's text on the
        // clipboard.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_copy).performClick();
        assertEquals(text, ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(chat.getString(R.string.msg_copy_success), ShadowToast.getTextOfLatestToast());
        bubble.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_send_to).performClick();
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendToActivity.class.getName(), forward.getComponent().getClassName());
        SendToActivity sendTo = Robolectric.buildActivity(SendToActivity.class, forward).setup().get();
        ListView chats = (ListView) sendTo.findViewById(R.id.lv_rec_chat);
        waitFor("both chats to pick from", () -> {
            android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("chatlistget"));
            return chats.getAdapter() != null && named(chats, "Zhang Wei") >= 0;
        });
        // Picking the chat the message came from shows the refusal dialog instead of forwarding.
        chats.performItemClick(null, named(chats, "Zhang Wei"), 0);
        assertEquals(chat.getString(R.string.send_to_error_can_not_forward),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // a new chat: the contact picker hands back the chat with 1003
        sendTo.findViewById(R.id.ll_add_new_chat).performClick();
        Intent pick = shadowOf(sendTo).getNextStartedActivity();
        NewAddGroupActivity picker = Robolectric.buildActivity(NewAddGroupActivity.class, pick).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.country_lvcountry);
        waitFor("the contacts", () -> people.getAdapter() != null && people.getAdapter().getCount() >= 2);
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("Wang");
        people.getAdapter().getView(0, null, people).findViewById(R.id.ll_ll_item_group).performClick();
        picker.findViewById(R.id.right_textview).performClick();
        waitFor("the chat picked", picker::isFinishing);
        // The picker finishes with a result, but Robolectric delivers nothing by itself.
        // receiveResult passes the picker's result intent to the forwarding screen, which then
        // asks for confirmation.
        shadowOf(sendTo).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("forwarded", sendTo::isFinishing);
        JSONObject fwd = null;
        // At most 50 reads of 1003's socket. Messages for other chats are skipped, and the first
        // one in 1003's chat with 1002 is kept.
        for (int i = 0; i < 50 && fwd == null; i++) {
            JSONObject m = wang.next(200, true);
            if (m != null && wangChat.equals(m.getString("chatId"))) fwd = m;
        }
        wang.close();
        assertNotNull(fwd);
        // Only the part after the last space, the nanoTime digits, has to appear in the forwarded
        // body.
        assertTrue(fwd.getString("msgBody"), fwd.getString("msgBody").contains(text.substring(text.lastIndexOf(' '))));

        // a reply typed with an emoticon from the panel (two added, one deleted) reaches the peer's socket
        EditText edit = (EditText) chat.findViewById(com.dorremex.keyboard.R.id.bar_edit_text);
        String reply = "reply " + System.nanoTime();
        edit.setText(reply);
        // The cursor is put at the end so the emoticons land after the typed text.
        edit.setSelection(reply.length());
        ViewPager types = (ViewPager) chat.findViewById(com.dorremex.keyboard.R.id.vp_emotionview_layout);
        // The ViewPager may not have built page 0 yet; instantiateItem builds it on demand, and
        // the same is done for the inner emoticon pager and its grid.
        View page = types.getChildCount() > 0 ? types.getChildAt(0) : (View) types.getAdapter().instantiateItem(types, 0);
        ViewPager emoticons = (ViewPager) page.findViewById(com.dorremex.keyboard.R.id.vp_complate_emotion_layout);
        GridView grid = (GridView) emoticons.getAdapter().instantiateItem(emoticons, 0);
        // The first cell's item is the emoticon code string that a click inserts.
        String smile = (String) grid.getAdapter().getItem(0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        // The last cell works as the delete key. After two inserts and one delete, the text ends
        // with a single code, as the next line asserts.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals(reply + smile, edit.getText().toString());
        reply = reply + smile;
        chat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        JSONObject got = null;
        // Up to 50 peer reads; earlier messages whose body lacks the reply are skipped.
        for (int i = 0; i < 50 && got == null; i++) {
            waitFor("a moment", () -> true);
            JSONObject m = peer.next(200, true);
            if (m != null && m.getString("msgBody").contains(reply)) got = m;
        }
        final String sent = reply;
        assertNotNull("the reply reached the peer", got);
        assertEquals("1002", got.getString("fromId"));
        assertEquals(chatId, got.getString("chatId"));
        // Text goes out wrapped in an EasyLink element whose Value attribute begins with the typed
        // text.
        assertTrue(got.getString("msgBody").startsWith("<EasyLink Type=\"Text\" Value=\"" + sent));
    }

    /**
     * Chooses an item of the input box's function panel (photo, camera, card, position, file, transfer).
     */
    private static void function(MsgActivity chat, int index) {
        ViewPager pages = (ViewPager) chat.findViewById(com.dorremex.keyboard.R.id.vp_function_layout);
        // If the pager has not built page 0, instantiateItem makes the grid. index is the cell
        // position, in the order of the doc comment, passed as both position and id.
        GridView grid = (GridView) (pages.getChildCount() > 0 ? pages.getChildAt(0) : pages.getAdapter().instantiateItem(pages, 0));
        grid.performItemClick(null, index, index);
    }

    /**
     * Reads a private field declared on the object's own class, not on a superclass, so the name
     * must belong to the concrete class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Collects up to n peer messages keyed by the Type attribute of their EasyLink body, with
     * Value as the value, over at most 100 reads. A body not matching the pattern, or a second
     * message of a kind already seen, fails the test. It returns what arrived, which may be fewer
     * than n entries.
     */
    private Map<String, String> peerGets(int n) throws Exception {
        Map<String, String> got = new HashMap<>();
        for (int i = 0; i < 100 && got.size() < n; i++) {
            waitFor("a moment", () -> true);
            JSONObject m = peer.next(100, true);
            if (m != null) {
                // [\s\S]* is greedy, so Value runs up to the last occurrence of " Title= in the
                // body, quotes inside included.
                Matcher t = Pattern.compile("Type=\"(\\w+)\" Value=\"([\\s\\S]*)\" Title=").matcher(m.getString("msgBody"));
                assertTrue(t.find());
                assertNull("one message per kind", got.put(t.group(1), t.group(2)));
            }
        }
        return got;
    }

    @Test
    public void sendsEachKindWithItsRulesAndResendsAFailedMessage() throws Exception {
        // The chat is opened from 1002's side, with 1001 as assisToId.
        String chatId = chatOf("1002", "1001");
        Intent open = new Intent(app, MsgActivity.class).putExtra("chatId", chatId).putExtra("chatName", "Zhang Wei")
                .putExtra("assisToId", "1001").putExtra("chatImgUrl", "").putExtra("chatType", "chat");
        MsgActivity chat = open(open);
        ShadowActivity shadow = shadowOf(chat);

        // the input box's panels take the keyboard height the app stored at start
        int height = app.getSharedPreferences("EmotionKeyboard", 0).getInt("soft_input_height", 0);
        // The stored panel height is 0.4333 of the screen height cast down. For example, an 800 px
        // screen gives 346.64, stored as 346.
        assertEquals((int) (ScreenUtils.getScreenHeight(app) * 0.4333), height);
        assertEquals(height, chat.findViewById(com.dorremex.keyboard.R.id.vp_function_layout).getLayoutParams().height);
        chat.findViewById(com.dorremex.keyboard.R.id.iv_function).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(com.dorremex.keyboard.R.id.ll_function_layout).getVisibility());

        // empty and over-long texts are not sent
        chat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        assertEquals(chat.getString(R.string.msg_error_by_send_null_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(com.dorremex.keyboard.R.id.bar_edit_text)).setText(new String(new char[1001]).replace('\0', 'x'));
        // One character over the 1000-character limit named in the expected toast.
        chat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        assertEquals("发送信息长度超过1000字", ShadowToast.getTextOfLatestToast());

        // a picture, a card, a position, a transfer and a file, each from its picker
        File png = File.createTempFile("pic", ".png");
        // A real 8x8 PNG on disk, so the image send has a readable file behind the picked path.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        function(chat, 0);
        // Each picker is only started. The result it would return is fed back by hand with the
        // extras the screen reads: a path list, a user id, an AddrPosition, order ids with a
        // price, and a file Uri.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, new ArrayList<>(Arrays.asList(png.getPath()))));
        function(chat, 2);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("share_userId", "1003"));
        function(chat, 3);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("placeObject",
                new AddrPosition("Pudong", "Century Ave", "Shanghai", new LatLng(31.2, 121.5))));
        function(chat, 5);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("myOrderId", 7L).putExtra("toOrderId", 8L).putExtra("price", "12.50"));
        File doc = File.createTempFile("report", ".txt");
        Files.write(doc.toPath(), "quarterly".getBytes("UTF-8"));
        function(chat, 4);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        // Whether the confirm dialog appears depends on the network the screen sees, so the test
        // passes either way.
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog) {
            // not on Wi-Fi: the upload is confirmed first
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        // a voice clip, held for more than 0.8 s; the host has no /sdcard and its recorder writes nothing, so the
        // clip goes to a temporary folder and the test writes the microphone's bytes
        Object radio = field(chat, "msgRadio");
        Field folder = radio.getClass().getDeclaredField("PATH");
        folder.setAccessible(true);
        // The recorder's PATH is pointed at a fresh temporary folder, keeping the trailing slash.
        folder.set(radio, Files.createTempDirectory("Record").toString() + "/");
        View hold = chat.findViewById(com.dorremex.keyboard.R.id.iv_vedio_press);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.write(new File((String) field(radio, "mFileName")).toPath(), "#!AMR\n voice".getBytes("UTF-8"));
        // Real wall-clock wait past the 0.8 s minimum hold before the release.
        Thread.sleep(900);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advances the paused main looper by 250 ms so the work posted after the release runs and
        // shows its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("语音完成", ShadowToast.getTextOfLatestToast());
        // Six kinds are expected once each: image, card, position, transfer, file and audio.
        Map<String, String> got = peerGets(6);
        assertTrue(got.get("Audio"), got.get("Audio").startsWith("/file/upload/chat/"));
        // The card sent for 1003 carries that contact's display name.
        assertTrue(got.get("VCard").contains("Wang Fang"));
        assertTrue(got.get("Position").contains("Pudong") && got.get("Position").contains("121.5"));
        assertEquals("12.50", JSON.parseObject(got.get("Transfer")).getString("price"));
        // The transfer's myOrderId extra arrives as mOrderId in the JSON value.
        assertEquals(7L, JSON.parseObject(got.get("Transfer")).getLongValue("mOrderId"));
        String filePath = JSON.parseObject(got.get("File")).getString("path");
        assertEquals(doc.getName(), JSON.parseObject(got.get("File")).getString("fileName"));
        assertTrue(got.get("Image").startsWith("/"));

        // a transfer is refused in a group chat
        String group = ChatPeer.call("/WelvaNo/chat/createChatRoom.do", "userFromId", "1001", "userToIds", "1002,1003")
                .getJSONArray("data").getJSONObject(0).getString("chatId");
        // The group, created by 1001 with 1002 and 1003, is opened from 1002's side with an empty
        // assisToId.
        Intent openGroup = new Intent(app, MsgActivity.class).putExtra("chatId", group).putExtra("chatName", "g")
                .putExtra("assisToId", "").putExtra("chatImgUrl", "").putExtra("chatType", "groupchat");
        MsgActivity groupChat = open(openGroup);
        function(groupChat, 5);
        // In a group chat the transfer cell only shows a toast; no picker is started.
        assertEquals("群聊不支持转账功能", ShadowToast.getTextOfLatestToast());

        // "@" typed in the group opens the member picker; the pick follows the "@", picking them again drops the "@"
        EditText groupEdit = (EditText) groupChat.findViewById(com.dorremex.keyboard.R.id.bar_edit_text);
        Intent[] at = new Intent[1];
        // Clearing and retyping "hi @" on each check retriggers the "@" watcher until its intent
        // carries the two other members.
        waitFor("the members to pick from", () -> {
            groupEdit.setText("");
            groupEdit.setText("hi @");
            at[0] = shadowOf(groupChat).getNextStartedActivity();
            return at[0] != null && ((ArrayList<?>) at[0].getSerializableExtra("persons")).size() == 2;
        });
        AtGroupMemActivity picker = Robolectric.buildActivity(AtGroupMemActivity.class, at[0]).setup().get();
        ListView members = (ListView) picker.findViewById(R.id.friend_list);
        // Member order is not fixed, so 1003's row is found by its user id.
        int wang = "1003".equals(((chatperson) members.getAdapter().getItem(0)).getUserid()) ? 0 : 1;
        members.performItemClick(null, wang, wang);
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(groupChat).receiveResult(at[0], Activity.RESULT_OK, picked);
        assertEquals("hi @Wang Fang ", groupEdit.getText().toString());
        groupEdit.append("@");
        // Typing "@" again and picking the same member leaves the text unchanged: the new "@" is
        // dropped instead of the name being added twice.
        shadowOf(groupChat).receiveResult(shadowOf(groupChat).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals("hi @Wang Fang ", groupEdit.getText().toString());
        groupChat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        assertTrue(peerGets(1).get("Text").startsWith("hi @Wang Fang"));

        // removed from the group, a message fails; added back, the resend goes through once
        ChatPeer.call("/WelvaNo/chat/kickMemberFromChatRoom.do", "opId", "1001", "targetId", "1002", "chatId", group);
        ((EditText) groupChat.findViewById(com.dorremex.keyboard.R.id.bar_edit_text)).setText("late");
        // 1002 was just removed from the group, so this send fails on the server.
        groupChat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        RecyclerView rv = (RecyclerView) groupChat.findViewById(R.id.lv_data);
        // Layout is redone on each check, so the last row is a real child and its iv_error
        // visibility is current.
        waitFor("the failed mark", () -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 800);
            View error = rv.getChildCount() == 0 ? null : rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.iv_error);
            return error != null && error.getVisibility() == View.VISIBLE;
        });
        // 1002 is added back before the failed mark is tapped, so the confirmed resend can
        // succeed.
        ChatPeer.call("/WelvaNo/chat/addMemberToChatRoom.do", "opId", "1001", "targetIds", "1002", "chatId", group);
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.iv_error).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Map<String, String> resent = peerGets(1);
        assertEquals("late", resent.get("Text"));
        // Exactly one copy arrives: a further read collects nothing.
        assertTrue(peerGets(1).isEmpty());
    }

    @Test
    public void showsTheLatestPageAndLoadsTheRestOfTheUnread() throws Exception {
        String chatId = chatOf("1001", "1002");
        for (int i = 0; i < 25; i++) {
            say("1001", chatId, "chat", "0", "m" + i);
            // the app stores pushed messages on a pool of threads: one at a time keeps them in order
            final String sent = "m" + i;
            waitFor(sent + " stored", () -> sent.equals(new ChatMsgDB2(app).getLastMsg(chatId)));
        }
        // With all 25 stored, the call with 20 is expected to yield the remaining 5.
        waitFor("25 messages stored", () -> new ChatMsgDB2(app).getChatMsgs(20, chatId).size() == 5);
        Intent open = new Intent(app, MsgActivity.class).putExtra("chatId", chatId).putExtra("chatName", "Zhang Wei")
                .putExtra("assisToId", "1001").putExtra("chatImgUrl", "").putExtra("chatType", "chat")
                .putExtra("unreadCount", 15);
        MsgActivity chat = open(open);
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.lv_data);
        // With an unread count of 15, the screen first shows 10 rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View unread = chat.findViewById(R.id.tv_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());

        // the tip loads the rest of the unread messages
        unread.performClick();
        // The tip grows the list to the 15 unread; the last of them, item 14, is the newest
        // message m24.
        waitFor("the unread loaded", () -> rv.getAdapter().getItemCount() == 15);
        assertEquals("m24", ((NewMsgAdapter) rv.getAdapter()).getItem(14).message);

        // pulling down runs the screen's refresh handler: the next older page comes first (the header's
        // scroll animation, a runnable that reposts itself, is left out: it never ends on a paused clock)
        PtrFrameLayout pull = (PtrFrameLayout) chat.findViewById(R.id.tfl_controller);
        // The handler is called directly through the private mPtrHandler field, not through a drag
        // gesture.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(pull)).onRefreshBegin(pull);
        // At most 20 steps of 50 ms (1 s of looper time) for the refresh to finish.
        for (int i = 0; i < 20 && pull.isRefreshing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The older page brings the list to all 25, with the oldest, m0, first.
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals("m0", ((NewMsgAdapter) rv.getAdapter()).getItem(0).message);
    }

    /**
     * Opens the one-to-one chat with 1001 in the form the single-message tests share.
     */
    private MsgActivity conversation(String chatId) {
        return open(new Intent(app, MsgActivity.class).putExtra("chatId", chatId)
                .putExtra("chatName", "Zhang Wei").putExtra("assisToId", "1001").putExtra("chatImgUrl", "")
                .putExtra("chatType", "chat"));
    }

    private MsgActivity open(Intent intent) {
        // setup() runs create, start and resume; the controller is recorded so tearDown can close
        // the screen.
        ActivityController<MsgActivity> conversation = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        opened.add(conversation);
        return conversation.get();
    }

    private boolean stored(String chatId, String text) {
        // Scans the stored messages of chatId for one whose text contains the given fragment.
        return new ChatMsgDB2(app).getChatMsgs(0, chatId).stream().anyMatch(m -> m.message.contains(text));
    }

    /**
     * Lays the list out on each call so the newest row is a real child. With no rows,
     * getChildAt(-1) returns null.
     */
    private static View lastRow(MsgActivity chat) {
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.lv_data);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    @Test
    public void anIncomingFileDownloadsOnATapAndThenOpens() throws Exception {
        String chatId = chatOf("1001", "1002");
        // The bytes the stub server serves for this path; their length is sent as fileSize and
        // compared with the opened file at the end.
        byte[] served = Files.readAllBytes(new File("stubs/server/files/file/yue/ad_welcome_2.png").toPath());
        say("1001", chatId, "chat", "14", "{\"fileName\":\"plan.png\",\"fileFormat\":\"png\",\"fileSize\":\""
                + served.length + "\",\"path\":\"/file/yue/ad_welcome_2.png\"}");
        waitFor("the file stored", () -> stored(chatId, "plan.png"));
        // the download singletons outlive a test (the class shares a JVM): made afresh for this test's app and SD card
        for (String c : new String[]{"com.dorremex.appcontroller.utils.filedownload.FileManager",
                "com.dorremex.appcontroller.utils.filedownload.FileDownloadManager", "com.dorremex.templib.utils.EasyLinkFileUtil"}) {
            Field manager = Class.forName(c).getDeclaredField("manager");
            manager.setAccessible(true);
            // Setting each static manager to null makes it be rebuilt for this test's application
            // and storage.
            manager.set(null, null);
        }
        MsgActivity chat = conversation(chatId);
        // Before the tap the status label shows the not-downloaded text; the wait below looks for
        // the downloaded text.
        assertEquals("未下载", ((TextView) lastRow(chat).findViewById(R.id.tv_from_status)).getText().toString());
        lastRow(chat).performClick();
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog) {
            // not on Wi-Fi: the download is confirmed first
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        waitFor("downloaded", () -> "已下载".equals(((TextView) lastRow(chat).findViewById(R.id.tv_from_status)).getText().toString()));

        // a tap on the downloaded file opens it
        shadowOf(app).clearNextStartedActivities();
        lastRow(chat).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file handed to the viewer holds exactly the bytes the server serves.
        assertArrayEquals(served, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void aMessageBoxOpensItsPageInTheWebScreen() throws Exception {
        String chatId = chatOf("1001", "1002");
        // The page URL is built from the host and HTTPS port settings, so the assertion below
        // matches it exactly.
        String page = "https://" + ChatPeer.setting("WELVANO_HOST") + ":" + ChatPeer.setting("WELVANO_PORT_HTTPS") + "/file/postbar/page.html";
        // as the socket hands it on (MessageReceiverAsyn): a MsgBox whose value is the page
        new com.welvano.bsnhelper.connsocket.MessageProcesser(new org.json.JSONObject().put("type", "MsgBox")
                .put("value", page).put("title", "机床行业报告").put("chatId", chatId).put("fromId", "1001")
                .put("toId", "1002").put("dataType", "chat").put("msgId", "box1").put("createdAt", System.currentTimeMillis())).run();
        MsgActivity chat = conversation(chatId);
        TextView box = (TextView) lastRow(chat).findViewById(R.id.tv_from_msg);
        assertEquals("机床行业报告", box.getText().toString());
        shadowOf(app).clearNextStartedActivities();
        box.performClick();
        Intent web = next();
        // The box opens the web screen with a fixed title and the box's value as its Url.
        assertEquals("信息", web.getStringExtra("Title"));
        assertEquals(page, web.getStringExtra("Url"));
    }

    @Test
    public void aSharedCardOpensThePersonItNames() throws Exception {
        String chatId = chatOf("1001", "1002");
        // The card names user 1003 in its bid field.
        say("1001", chatId, "chat", "12", "{\"bid\":\"1003\",\"name\":\"Wang Fang\",\"title\":\"\",\"company\":\"\",\"img\":\"\"}");
        waitFor("the card stored", () -> stored(chatId, "Wang Fang"));
        MsgActivity chat = conversation(chatId);
        shadowOf(app).clearNextStartedActivities();
        lastRow(chat).performClick();
        // The card's bid turns up as the userId query parameter of the page opened.
        assertTrue(next().getStringExtra("Url").contains("?userId=1003&"));
    }

    /**
     * Items of the forward screen's chat list are compared as plain name strings; returns -1 when
     * no item matches.
     */
    private static int named(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /**
     * Position of the chat-list row whose chatId matches, or -1 when it is absent.
     */
    private static int row(ListView list, String chatId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (chatId.equals(((ChatList) list.getAdapter().getItem(i)).chatId)) return i;
        }
        return -1;
    }
}
