/*
 * Exercises the chat list store that the socket handlers fill. Updating a chat sorts it first,
 * unread counts grow and are reset, the last message and the peer's head image are stored, and
 * group flags survive a rename. Short sleeps keep the timestamps apart, so the order does not
 * depend on timing. Rows belong to the logged-in user, so another login sees an empty list.
 */
package com.dorremex.appcontroller.db;


import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.templib.bean.ChatList;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class ChatListDB2Test extends LibTestBase {

    /**
     * What the chat socket handlers do when a message arrives, and the chat list reads back.
     */
    @Test
    public void incomingMessageMovesChatFirstWithUnreadCount() throws Exception {
        login("u1", "bm");
        ChatListDB2 db = new ChatListDB2(app);
        // The peer's image, looked up through the user id "bob", is what the chat list reads back
        // as img.
        new ChatUserDB2(app).addChatUser("Bob", "/head/bob.png", "bob", "Co", "B", "c1", "0");
        db.addChat2("c-bob", "Bob", "chat", "bob");
        // The 5 ms gaps give each write a later time than the one before, because the list is
        // ordered by that time.
        Thread.sleep(5);
        db.addChat2_("g-1", "Group", "group", "g-1", "1", "0", "0");
        Thread.sleep(5);
        db.updateChat("c-bob");
        db.updateLastContent("c-bob", "hi");
        db.increateUnread("c-bob");
        db.increateUnread("c-bob");

        List<ChatList> all = db.getAllChatList();
        assertEquals(2, all.size());
        // c-bob comes first because its update came after g-1 was added.
        ChatList bob = all.get(0);
        assertEquals("c-bob", bob.chatId);
        assertEquals(2, bob.unreadCount);
        assertEquals("hi", bob.lastContent);
        assertEquals("/head/bob.png", bob.img);
        // A range from index 1 with size 2 returns only the second chat, g-1.
        assertEquals("g-1", db.getChatListFromTo(1, 2).get(0).chatId);
        assertEquals("c-bob", db.getChatByUserId("bob", "chat").chatId);
        Thread.sleep(5);
        db.updateChat("g-1");
        // Updating g-1 later moves it ahead of c-bob.
        assertEquals("g-1", db.getAllChatList().get(0).chatId);

        db.readAll("c-bob");
        // readAll sets the unread count back to 0.
        assertEquals(0, db.getChatById("c-bob").unreadCount);

        // another user of this phone has a list of their own
        login("u2", "bm");
        assertTrue(db.getAllChatList().isEmpty());
        assertFalse(db.isExistChatId("c-bob"));
    }

    @Test
    public void groupSettingsStayWithTheChat() {
        login("u1", "bm");
        ChatListDB2 db = new ChatListDB2(app);
        db.addChat2_("g-1", "Group", "group", "g-1", "0", "1", "0");
        // Both flags come from the values given when the group was created.
        assertTrue(db.isChatIdDisturb("g-1"));
        assertTrue(db.isChatIdSaved("g-1"));

        // the group seen again under a new name keeps its settings
        db.addChat2("g-1", "Renamed", "group", "g-1");
        assertEquals("Renamed", db.getChatName("g-1"));
        assertTrue(db.isChatIdDisturb("g-1"));
        assertEquals(1, db.getAllChatList().size());

        // The manager is stored as the current user u1, so isManager returns true for that user.
        db.updateManager("u1", "g-1");
        assertTrue(db.isManager("g-1"));
        db.isKick("g-1", true);
        // The kick flag is read back as the string "1".
        assertEquals("1", db.getChatIsKick("g-1"));
        db.delChatList("g-1");
        assertNull(db.getChatById("g-1"));
    }
}
