/*
 * Stores twelve messages for one chat. It then checks that they come back newest first in pages of
 * ten, that status and media updates change the stored row, and that the delete call returns how
 * many rows it removed.
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.templib.bean.ChatMsg;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class ChatMsgDB2Test extends LibTestBase {

    /**
     * Message n gets ids "m"+n and "uid"+n, and time 1000+n, so a higher n means a newer message.
     */
    private static ChatMsg msg(String chatId, int n) {
        ChatMsg m = new ChatMsg();
        m.msgId = "m" + n;
        m.uid = "uid" + n;
        m.chatId = chatId;
        m.userId = "bob";
        m.message = "text " + n;
        m.RefBusinessId = "u1";
        m.msgDate = 1000L + n;
        return m;
    }

    @Test
    public void messagesPageNewestFirstAndDeleteForTheUser() {
        login("u1", "bm");
        ChatMsgDB2 db = new ChatMsgDB2(app);
        for (int n = 1; n <= 12; n++) {
            db.addChatMsg(msg("c1", n));
        }
        List<ChatMsg> page = db.getChatMsgs(0, "c1");
        assertEquals(10, page.size());
        assertEquals("text 12", page.get(0).message);
        // Offset 10 skips the newest ten. The remaining two end with the oldest message, "text 1".
        List<ChatMsg> older = db.getChatMsgs(10, "c1");
        assertEquals(2, older.size());
        assertEquals("text 1", older.get(1).message);
        assertEquals("uid12", db.getUnReadChatMsgs(1, 0, "c1").get(0).uid); // a resend finds the row by uid

        db.updateChatStatusById("c1");
        // updateChatStatusById sets the status of the chat's messages to 1.
        assertEquals(1, db.getChatMsgs(0, "c1").get(0).status);
        // The row is chosen by its M_id, read from an earlier page.
        db.updateVideoStatus("c1", page.get(0).M_id, 2);
        assertEquals(2, db.getChatMsgs(0, "c1").get(0).RadioType);
        assertTrue(db.exist("m5"));

        assertEquals(12, db.delChatMsgs2("c1"));
        // A second delete finds nothing and returns 0.
        assertEquals(0, db.delChatMsgs2("c1"));
        assertTrue(db.getChatMsgs(0, "c1").isEmpty());
    }
}
