/*
 * Drives the group-chat screens under Robolectric against the chat server reached through
 * ChatPeer. A contact picker builds a group from a one-to-one chat. The settings screen then
 * renames it, sets do-not-disturb, hands ownership on and leaves. Each step is checked on screen
 * (toasts, dialogs, adapter counts, visibility) and on the server by re-reading the room with
 * room(), so server writes are awaited before they are asserted. setUp logs in and waits for
 * contact 1003 to be stored, which the picker's filter step needs; tearDown closes the socket and
 * the service that setUp started.
 */
package com.dorremex.chatmodule.activity.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.chatmodule.view.AddressBooks.bean.GroupMemberBean;
import com.dorremex.chatmodule.R;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking contacts for a group, then the group's settings: members, rename, do-not-disturb,
 * owner, leave, with the manager-only rules.
 */
public class GroupChatTest extends AppTestBase {
    private Application app;
    /**
     * Kept so tearDown can destroy the service created in setUp.
     */
    private ServiceController<SystemService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SystemService.class).create();
        // Logs in through a throwaway activity; the later assertions treat this account as user
        // 1002.
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000002", "123456");
        // Contact 1003 must be in the local friendship table before the picker can find them
        // through its filter.
        waitFor("the card holder", () -> new FriendshipListDB2(app).isExistUserId("1003"));
    }

    @After
    public void tearDown() {
        closeSocket();
        service.destroy();
    }

    /**
     * Reads the group's server record as seen by member me. data[0] carries managerId, chatName
     * and isDisturb, and the top-level status changes once that member has left (checked at the
     * end of the test).
     */
    private static JSONObject room(String me, String chatId) throws Exception {
        return ChatPeer.call("/WelvaNo/chat/getGroupChat2.do", "assistId", me, "chatIds", chatId);
    }

    private static MaterialDialog dialog() {
        // Each call re-reads the latest dialog, so the same helper follows the rename,
        // owner-transfer and leave dialogs in turn.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void picksContactsForAGroupThenManagesIt() throws Exception {
        // from the chat with 1001, "+" picks more people: a group of the three
        Intent pick = new Intent(app, NewAddGroupActivity.class).putExtra("chattype", "chat")
                .putExtra("userids", new String[]{"1001"});
        NewAddGroupActivity picker = Robolectric.buildActivity(NewAddGroupActivity.class, pick).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.country_lvcountry);
        waitFor("the contacts", () -> people.getAdapter() != null && people.getAdapter().getCount() >= 2);
        // Confirming with nobody ticked only shows a toast; no chat is started.
        picker.findViewById(R.id.right_textview).performClick();
        assertEquals("没有选择客户", ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("Wang");
        // The filter leaves exactly one row, contact 1003.
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("1003", ((GroupMemberBean) people.getAdapter().getItem(0)).getUserid());
        people.getAdapter().getView(0, null, people).findViewById(R.id.ll_ll_item_group).performClick();
        picker.findViewById(R.id.right_textview).performClick();
        // One-slot array so the lambda can hand the matching intent out; started activities other
        // than MsgActivity are skipped.
        Intent[] started = new Intent[1];
        waitFor("the new group's chat", () -> {
            Intent i = shadowOf(picker).getNextStartedActivity();
            if (i != null && MsgActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            return started[0] != null;
        });
        Intent opened = started[0];
        String chatId = opened.getStringExtra("chatId");
        assertEquals("groupchat", opened.getStringExtra("chatType"));
        // The account that created the group from the picker, not the chat partner 1001, is the
        // group's manager.
        assertEquals("1002", room("1001", chatId).getJSONArray("data").getJSONObject(0).getString("managerId"));

        // the settings: three members plus the add and remove tiles; the manager renames the group
        Intent set = new Intent(app, Chat_Message_Set_Activity.class).putExtra("chatId", chatId)
                .putExtra("chatName", opened.getStringExtra("chatName")).putExtra("assisToId", "")
                .putExtra("chatImgUrl", "").putExtra("chattype", "groupchat");
        Chat_Message_Set_Activity settings = Robolectric.buildActivity(Chat_Message_Set_Activity.class, set).setup().get();
        GridView grid = (GridView) settings.findViewById(R.id.chat_members);
        waitFor("the members", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // The owner-transfer row is visible only while this account is manager; after the
        // hand-over below it turns GONE.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_change_owner).getVisibility());
        settings.findViewById(R.id.ltmc).performClick();
        dialog().getInputEditText().setText("Team A");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog got "Team A" but the stored name is expected as "TeamA", so the space is
        // removed on the way. A failed query counts as not yet.
        waitFor("the new name", () -> {
            try {
                return "TeamA".equals(room("1001", chatId).getJSONArray("data").getJSONObject(0).getString("chatName"));
            } catch (Exception e) {
                return false;
            }
        });

        // do-not-disturb is this member's own flag
        settings.findViewById(R.id.tb_disturb).performClick();
        waitFor("do-not-disturb", () -> {
            try {
                // Only 1002's own record flips to "0"; 1001's record of the same room keeps "1",
                // as the next assertion checks.
                return "0".equals(room("1002", chatId).getJSONArray("data").getJSONObject(0).getString("isDisturb"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("1", room("1001", chatId).getJSONArray("data").getJSONObject(0).getString("isDisturb"));

        // the manager cannot leave before handing the group on
        settings.findViewById(R.id.delete).performClick();
        // The manager's leave tap is stopped with a toast before any confirm dialog appears.
        assertEquals(settings.getString(R.string.chat_message_set_please_transfer_group), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.ll_change_owner).performClick();
        ListView owners = (ListView) settings.findViewById(R.id.lv_chat_persons);
        // Row 1 is taken as a member other than the current manager. The wait below checks only
        // that managerId is no longer 1002, not who took it.
        View other = owners.getAdapter().getView(1, null, owners);
        other.performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the new owner", () -> {
            try {
                return !"1002".equals(room("1001", chatId).getJSONArray("data").getJSONObject(0).getString("managerId"));
            } catch (Exception e) {
                return false;
            }
        });
        // The settings screen reloads after the transfer; the hidden owner row marks that it now
        // sees a plain member.
        waitFor("the member list again", () -> settings.findViewById(R.id.ll_change_owner).getVisibility() == View.GONE);

        // no longer the manager: renaming is refused, leaving works
        settings.findViewById(R.id.ltmc).performClick();
        // After the hand-over the rename tap is refused locally with a toast, and the server
        // likewise refuses a kick sent as 1002.
        assertEquals(settings.getString(R.string.chat_message_set_no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals("only the group's manager may do this", ChatPeer.call("/WelvaNo/chat/kickMemberFromChatRoom.do",
                "opId", "1002", "targetId", "1001", "chatId", chatId).getString("msg"));
        settings.findViewById(R.id.delete).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Once 1002 has left, its read of the room returns status 10002, while 1001's read still
        // returns 10001.
        waitFor("leaving", () -> {
            try {
                return room("1002", chatId).getIntValue("status") == 10002;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(10001, room("1001", chatId).getIntValue("status"));
    }
}
