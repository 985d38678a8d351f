/*
 * Checks how a grade string maps to a permission set and what each set allows.
 */
package com.dorremex.appcontroller.utils;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.utils.LevelUtl.LevelPermission;

import org.junit.Test;

import static org.junit.Assert.*;

public class LevelUtlTest extends LibTestBase {

    @Test
    public void gradeGivesPermissions() {
        // Spaces around the grade are ignored.
        assertEquals(LevelPermission.BM, LevelUtl.judgeLevel(" BM "));
        assertEquals(LevelPermission.EMPTY, LevelUtl.judgeLevel("vip"));
        // Unknown grades and null both give EMPTY.
        assertEquals(LevelPermission.EMPTY, LevelUtl.judgeLevel(null));

        // Each set answers its permission questions independently. For example, GUEST may publish
        // demands but not add friends.
        assertTrue(LevelPermission.BOSS.canBuyDemand());
        assertFalse(LevelPermission.CI.canBuyDemand());
        assertTrue(LevelPermission.CI.canAddFriend());
        assertTrue(LevelPermission.GUEST.canPublishDemand());
        assertFalse(LevelPermission.GUEST.canAddFriend());
        assertTrue(LevelPermission.GUEST.canShowQRCode());
        assertFalse(LevelPermission.EMPTY.canPublishDemand());
        assertTrue(LevelPermission.EMPTY.canSeeDynamic());
    }
}
