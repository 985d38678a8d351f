/*
 * Checks the per-user badge counters stored as strings. It covers increment, decrement and clear,
 * and the new-contact list, which holds each id once, is returned comma-joined by a pop that
 * empties it, and matches deletions against whole ids only. Counts are kept for the logged-in user
 * only.
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class BadgeCountDB2Test extends LibTestBase {

    @Test
    public void badgesCountPerUserAndClear() {
        login("u1", "bm");
        BadgeCountDB2 db = new BadgeCountDB2();
        db.addNewBadge(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT);
        db.addNewBadge(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT);
        // Two adds give a count of 2.
        assertEquals(2, db.getBadgeCount(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT).getCount());
        db.minsSingleCount(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT);
        // The value is read back as the string "1".
        assertEquals("1", db.getValueByKey(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT));
        db.cleanSingleValue(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT);
        assertEquals("0", db.getValueByKey(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT));

        // new contacts are counted once each and handed out once
        db.addNewContact("c1");
        db.addNewContact("c2");
        // The duplicate "c1" is ignored, so the count stays at 2.
        db.addNewContact("c1");
        assertEquals("2", db.getValueByKey(BadgeCountDB2.KeyName.NEW_CONTACT));
        assertEquals("c1,c2", db.popNewContact());
        // After a pop the list is empty, and the next pop returns null.
        assertNull(db.popNewContact());
        // ids are whole entries of the list
        db.addNewContact("10012");
        db.addNewContact("1001");
        db.addNewContact("2001");
        assertEquals("3", db.getValueByKey(BadgeCountDB2.KeyName.NEW_CONTACT));
        db.delNewContact("1001");
        db.delNewContact("10012");
        // Deleting "1001" did not touch "10012". Only "2001" remains.
        assertEquals("1", db.getValueByKey(BadgeCountDB2.KeyName.NEW_CONTACT));
        assertEquals("2001", db.popNewContact());

        login("u2", "bm");
        // User u2 has no row for this key, so the read returns null.
        assertNull(db.getValueByKey(BadgeCountDB2.KeyName.APPLY_FRIEND_COUNT));
    }
}
