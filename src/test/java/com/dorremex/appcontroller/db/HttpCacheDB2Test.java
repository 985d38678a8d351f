/*
 * Checks that cached responses are keyed by user and URL, and that a second write replaces the
 * first.
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class HttpCacheDB2Test extends LibTestBase {

    @Test
    public void responsesAreCachedPerUserAndUrl() {
        login("u1", "bm");
        HttpCacheDB2 db = new HttpCacheDB2(app);
        db.addUrlResopnse("/a.do", "{\"v\":1}");
        db.addUrlResopnse("/a.do", "{\"v\":2}");
        assertEquals("{\"v\":2}", db.getHttpResponse("/a.do"));
        // The repeated URL leaves one row.
        assertEquals(1, db.dbOperator.getCount("select * from tblHttpCache", null));
        login("u2", "bm");
        // User u2 has no cached response for this URL.
        assertNull(db.getHttpResponse("/a.do"));
    }
}
