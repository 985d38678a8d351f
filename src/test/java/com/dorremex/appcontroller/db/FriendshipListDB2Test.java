/*
 * Checks that a friend list from the server replaces the local copy. A friend sent earlier
 * disappears, names get pinyin sort letters, and friends are grouped by comma-separated group ids.
 * Deleting a group's only member removes the group.
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.templib.bean.SubGroupBean;
import com.dorremex.templib.bean.YLCustomer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class FriendshipListDB2Test extends LibTestBase {

    /**
     * Every other field is an empty string. The group ids and group names are parallel
     * comma-separated lists.
     */
    private static JSONObject friend(String id, String name, String groupIds, String groupNames) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"aliasName", "companyName", "id", "imgUrl", "refCompanyId", "regMobile", "userGrade"}) {
            o.put(key, "");
        }
        return o.put("refBusinessId", id).put("regName", name).put("groupId", groupIds).put("groupName", groupNames);
    }

    /**
     * The friend list from the server replaces the local one; lists sort by pinyin and groups.
     */
    @Test
    public void friendListReplacesLocalCopyWithGroups() throws Exception {
        login("u1", "bm");
        FriendshipListDB2 db = new FriendshipListDB2(app);
        // This earlier friend must be gone after the next update.
        db.updateFriendShipList(new JSONArray().put(friend("old", "Old", "g9", "旧")));
        JSONArray list = new JSONArray()
                .put(friend("zs", "张三", "g1,g2", "同事,朋友"))
                .put(friend("al", "alice", "g2", "朋友"))
                .put(friend("nn", "", "g1", "同事"));
        assertTrue(db.updateFriendShipList(list));

        // Three friends are sent but two are stored. The entry with an empty regName is missing
        // both here and from group g1.
        assertEquals(2, db.getAllFriendId().size());
        assertFalse(db.isExistUserId("old"));
        YLCustomer zhang = null;
        for (YLCustomer c : db.getAllList()) {
            if ("zs".equals(c.CustomerId)) zhang = c;
        }
        // The Chinese name sorts under Z, and its pinyin ZHANG is the second sort key.
        assertEquals("Z", zhang.sortLetters);
        assertEquals("ZHANG", zhang.twoSortLetters);

        List<SubGroupBean> groups = db.getFriendshipSubList();
        assertEquals(2, groups.size());
        for (SubGroupBean g : groups) {
            // g1 holds only "zs". g2 holds "zs" and "al".
            assertEquals("g1".equals(g.getGroupId()) ? 1 : 2, g.getUserList().size());
        }

        db.deletePerson("zs");
        assertFalse(db.isExistUserId("zs"));
        // "zs" was g1's only member, so g1 is no longer listed.
        assertEquals(1, db.getFriendshipSubList().size());
    }
}
