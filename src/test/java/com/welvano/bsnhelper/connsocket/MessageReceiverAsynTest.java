/*
 * Drives the app's chat socket while other users post through ChatPeer's server calls. setUp
 * creates the background SystemService, logs in 13800000003 on a bare activity, waits for the
 * login's friend-list load, and records every local newmsgget broadcast. Each test then checks
 * where the messages end up: the local chat databases, the notification manager, the broadcast log
 * and the GlobalVar flags. tearDown closes the socket, then destroys the service.
 */
package com.welvano.bsnhelper.connsocket;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.templib.bean.ChatMsg;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;
import com.welvano.bsnhelper.sc.SystemService;
import com.welvano.bsnhelper.view.WarningDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat socket as the app runs it: login, receiving and acknowledging each message type into
 * its chat, reconnecting, and the forced logout when the user logs in elsewhere.
 */
public class MessageReceiverAsynTest extends AppTestBase {
    private Application app;
    private ServiceController<SystemService> service;
    private Activity host;
    /**
     * Filled by the receiver registered in setUp, one entry per newmsgget broadcast, written as
     * the action, a space and the chat id, such as "newmsgget 42".
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service is only created, not started; destroy() in tearDown ends it.
        service = Robolectric.buildService(SystemService.class).create();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(host, "13800000003", "123456");
        // The login fills the friend list in the background. Waiting until user 1002 is in it
        // keeps that load from interleaving with the chat writes the tests check.
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(app).isExistUserId("1002"));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the serialized ChatMsg from the "newmsg" extra to record which chat the
                // broadcast was for.
                broadcasts.add(intent.getAction() + " " + ((ChatMsg) intent.getSerializableExtra("newmsg")).chatId);
            }
        }, new IntentFilter("newmsgget"));
    }

    @After
    public void tearDown() {
        closeSocket();
        service.destroy();
    }

    /**
     * Posts one chat message from the given user into chatId with a fresh random uid on every
     * call, and returns the parsed JSON answer. A refusal is read from its msg.
     */
    private static JSONObject send(String from, String chatId, String type, String msgType, String text) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/sendChatMessage.do", "userFromId", from, "chatId", chatId,
                "dataType", type, "msgType", msgType, "message", text, "uid", UUID.randomUUID().toString());
    }

    /**
     * Maps each msgType to the first text of that type that getChatMsgs(0, chatId) returns.
     * putIfAbsent drops later texts of the same type, so the size counts distinct types, not
     * messages: two type-0 texts and one type-5 text give a map of size 2.
     */
    private Map<Integer, String> stored(String chatId) {
        Map<Integer, String> out = new HashMap<>();
        for (ChatMsg m : new ChatMsgDB2(app).getChatMsgs(0, chatId)) {
            out.putIfAbsent(m.msgType, m.message);
        }
        return out;
    }

    @Test
    public void aFirstMessageFromSomeoneNotInTheCardHolderListsTheChatUnderTheirName() throws Exception {
        // getChat.do for 1006 and 1003 returns the one-to-one chat id in data[0].chatId. 1006 is
        // not in the friend list the login loaded, so the chat's name must come from the message
        // itself.
        String chatId = ChatPeer.call("/WelvaNo/chat/getChat.do", "userFromId", "1006", "userToId", "1003")
                .getJSONArray("data").getJSONObject(0).getString("chatId");
        send("1006", chatId, "chat", "0", "hello from Sun Li");
        // The chat row exists only after the socket has delivered the message, so the name is read
        // once the row is there.
        waitFor("the chat listed", () -> new ChatListDB2(app).isExistChatId(chatId));
        assertEquals("Sun Li", new ChatListDB2(app).getChatName(chatId));
    }

    @Test
    public void inTheBackgroundEachChatGetsANotificationThatOpensIt() throws Exception {
        // Marks this app's process as background in the shadowed ActivityManager, the state this
        // test needs for incoming messages to become notifications.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        Set<String> chats = new HashSet<>();
        // One message from each of two senders, each in its own chat, so the set ends with two
        // chat ids.
        for (String from : new String[]{"1001", "1002"}) {
            String chatId = ChatPeer.call("/WelvaNo/chat/getChat.do", "userFromId", from, "userToId", "1003")
                    .getJSONArray("data").getJSONObject(0).getString("chatId");
            chats.add(chatId);
            send(from, chatId, "chat", "0", "while away");
        }
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes only when the chatId extras across all notifications with a content intent equal
        // exactly the chats written to. A missing or an extra chat keeps it waiting.
        waitFor("a notification for each chat, opening it", () -> chats.equals(opened(notices)));

        // a login elsewhere while away leaves a warning in the notifications
        ChatPeer elsewhere = ChatPeer.logIn("13800000003");
        try {
            waitFor("the kick", () -> !GlobalVar.login_stat);
            waitFor("the warning notification", () -> {
                // The warning is looked up under notification id 233, and its pending intent must
                // target WarningDialogView.
                Notification n = shadowOf(notices).getNotification(233);
                return n != null && n.contentIntent != null && WarningDialogView.class.getName()
                        .equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            });
        } finally {
            elsewhere.close();
        }
    }

    /**
     * Collects the chatId extra saved in each posted notification's content intent and skips
     * notifications without one, so the result can be compared with the chats that got messages.
     */
    private static Set<String> opened(NotificationManager notices) {
        Set<String> chats = new HashSet<>();
        for (Notification n : shadowOf(notices).getAllNotifications()) {
            if (n.contentIntent != null) {
                chats.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("chatId"));
            }
        }
        return chats;
    }

    @Test
    public void eachMessageTypeLandsInItsChatThenReconnectsAndIsKickedByASecondLogin() throws Exception {
        // The login in setUp must already have connected the socket.
        assertTrue(GlobalVar.sockect_conn);
        String chatId = ChatPeer.call("/WelvaNo/chat/getChat.do", "userFromId", "1001", "userToId", "1003")
                .getJSONArray("data").getJSONObject(0).getString("chatId");
        // createChatRoom from 1001 with 1002 and 1003 gives the group chat id, read from data[0].
        String group = ChatPeer.call("/WelvaNo/chat/createChatRoom.do", "userFromId", "1001", "userToIds", "1002,1003")
                .getJSONArray("data").getJSONObject(0).getString("chatId");
        // The nanoTime suffix makes the text unique to this run, so a message stored earlier
        // cannot satisfy the checks.
        String text = "t" + System.nanoTime();
        send("1001", chatId, "chat", "0", text);
        // msgType 5 carries a location as JSON, 12 a card and 13 a transfer. The later checks look
        // only for a substring of each stored text.
        send("1001", chatId, "chat", "5", "{\"lat\":31.2,\"lon\":121.5,\"name\":\"Pudong\"}");
        send("1001", chatId, "chat", "12", "{\"bid\":\"1002\",\"name\":\"Li Na\",\"title\":\"\",\"company\":\"\",\"img\":\"\"}");
        send("1001", chatId, "chat", "13", "{\"price\":\"5\",\"orderId\":1,\"mOrderId\":2}");
        // The server refuses a transfer into a group and answers with this msg, so the group ends
        // up holding only type 0.
        assertEquals("group chats take no transfers", send("1001", group, "groupchat", "13", "{}").getString("msg"));
        send("1002", group, "groupchat", "0", "in the group " + text);
        // Four distinct types in the one-to-one chat and one in the group. Because stored() counts
        // types, this also shows no type-13 message reached the group.
        waitFor("all five messages", () -> stored(chatId).size() == 4 && stored(group).size() == 1);
        assertEquals(text, stored(chatId).get(0));
        assertTrue(stored(chatId).get(5).contains("Pudong"));
        assertTrue(stored(chatId).get(12).contains("Li Na"));
        assertTrue(stored(chatId).get(13).contains("price"));
        assertEquals("in the group " + text, stored(group).get(0));
        ChatListDB2 chats = new ChatListDB2(app);
        // The one-to-one chat takes the sender's name. The group's name joins the three members'
        // names with 、 in the order shown.
        assertEquals("Zhang Wei", chats.getChatName(chatId));
        assertEquals("Zhang Wei、Li Na、Wang Fang", chats.getChatName(group));
        waitFor("the broadcasts", () -> broadcasts.contains("newmsgget " + chatId) && broadcasts.contains("newmsgget " + group));

        // the heartbeat, every 30 s since the login: a connection marked offline is online again on the same socket
        java.net.Socket same = ConnectionManager.getSocket();
        // Forces the status to the offline marker. The loop gives the 30 s heartbeat up to 40 s to
        // set it back.
        GlobalVar.SocketStat = "离线";
        long end = System.currentTimeMillis() + 40000;
        while (!"在线".equals(GlobalVar.SocketStat) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("在线", GlobalVar.SocketStat);
        // The same socket object must still be in use, so the heartbeat restored the status
        // without reconnecting.
        assertSame(same, ConnectionManager.getSocket());

        // the connection drops: reconnecting logs in again and messages flow on
        ConnectionManager.close();
        assertFalse(GlobalVar.sockect_conn);
        assertTrue(ConnectionManager.reconnect());
        assertTrue(GlobalVar.sockect_conn);
        send("1001", chatId, "chat", "0", "after " + text);
        // stored() keeps one text per type, so this passes only if getChatMsgs returns the new
        // text first among the type-0 messages.
        waitFor("the message after reconnecting", () -> stored(chatId).containsValue("after " + text));

        // the same user logs in elsewhere: this client is told to quit and shows the warning
        ChatPeer elsewhere = ChatPeer.logIn("13800000003");
        try {
            waitFor("the kick", () -> !GlobalVar.login_stat);
            waitFor("the warning", () -> {
                // peek leaves the intent queued, so later reads still see it.
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && WarningDialogView.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            elsewhere.close();
        }
    }
}
