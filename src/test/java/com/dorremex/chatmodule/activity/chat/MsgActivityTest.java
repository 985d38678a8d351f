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
import com.dorremex.templib.bean.ChatList;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.ChatPeer;
import com.welvano.bsnhelper.activity.chat.ChatMainFragment;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MsgActivityTest extends AppTestBase {
    private Application app;
    private ServiceController<SystemService> service;
    private FragmentActivity host;
    private ChatPeer peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SystemService.class).create();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        logIn(host, "13800000002", "123456");
        peer = ChatPeer.logIn("13800000001");
        waitFor("the card holder (the login loads it)", () -> new FriendshipListDB2(app).isExistUserId("1003"));
    }

    @After
    public void tearDown() throws Exception {
        closeSocket();
        peer.close();
        service.destroy();
    }

    static String chatOf(String from, String to) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/getChat.do", "userFromId", from, "userToId", to)
                .getJSONArray("data").getJSONObject(0).getString("chatId");
    }

    static JSONObject say(String from, String chatId, String type, String msgType, String text) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/sendChatMessage.do", "userFromId", from, "chatId", chatId,
                "dataType", type, "msgType", msgType, "message", text, "uid", UUID.randomUUID().toString());
    }

    @Test
    public void messageFromPeerLandsInChatListAndConversationAndReplyReachesPeer() throws Exception {
        String chatId = chatOf("1001", "1002");
        String text = "hello " + System.nanoTime();
        assertEquals(10001, say("1001", chatId, "chat", "0", text).getIntValue("status"));

        // the chat tab lists it with the sender's name, the text and one unread
        ChatMainFragment tab = new ChatMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ListView list = (ListView) tab.getView().findViewById(R.id.lv_chat_list);
        waitFor("the chat in the list", () -> {
            android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("chatlistget"));
            return row(list, chatId) >= 0 && ((ChatList) list.getAdapter().getItem(row(list, chatId))).lastContent.equals(text);
        });
        int pos = row(list, chatId);
        assertEquals("Zhang Wei", ((ChatList) list.getAdapter().getItem(pos)).chatName);
        assertTrue(((ChatList) list.getAdapter().getItem(pos)).unreadCount >= 1);

        // tapping it opens the conversation, which shows the message
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(chatId, open.getStringExtra("chatId"));
        MsgActivity chat = Robolectric.buildActivity(MsgActivity.class, open).setup().get();
        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.lv_data);
        waitFor("the message shown", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);

        // a reply typed and sent reaches the peer's socket
        EditText edit = (EditText) chat.findViewById(com.dorremex.keyboard.R.id.bar_edit_text);
        String reply = "reply " + System.nanoTime();
        edit.setText(reply);
        chat.findViewById(com.dorremex.keyboard.R.id.tv_msg_send_btn).performClick();
        JSONObject got = null;
        for (int i = 0; i < 50 && got == null; i++) {
            waitFor("a moment", () -> true);
            JSONObject m = peer.next(200, true);
            if (m != null && m.getString("msgBody").contains(reply)) got = m;
        }
        assertNotNull("the reply reached the peer", got);
        assertEquals("1002", got.getString("fromId"));
        assertEquals(chatId, got.getString("chatId"));
        assertTrue(got.getString("msgBody").startsWith("<EasyLink Type=\"Text\" Value=\"" + reply));
    }

    private static int row(ListView list, String chatId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (chatId.equals(((ChatList) list.getAdapter().getItem(i)).chatId)) return i;
        }
        return -1;
    }
}
