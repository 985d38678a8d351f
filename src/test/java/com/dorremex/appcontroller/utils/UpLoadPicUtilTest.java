/*
 * Sends two pictures through UpLoadPicUtil from a map of index to path and waits for either
 * callback. The result maps each local path to the name the server stored it under, and the test
 * fetches that name back. The 2400-wide licence picture must come back at most 1280 wide and
 * smaller in bytes, and the card picture must come back non-empty.
 */
package com.dorremex.appcontroller.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.*;

public class UpLoadPicUtilTest extends LibTestBase {

    private HashMap<String, String> uploaded;
    private boolean failed;

    /**
     * As JoinCompanyActivity sends its licence pictures (the app's folder not made yet).
     */
    private void upload(String... paths) {
        // The upload has to work before the app's external folder exists; this check makes sure
        // nothing earlier created it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "welvano").exists());
        HashMap<Integer, String> map = new HashMap<>();
        for (int i = 0; i < paths.length; i++) {
            map.put(i, paths[i]);
        }
        UpLoadPicUtil util = new UpLoadPicUtil();
        util.setPicMap(map);
        util.startUpLoad();
        // The listener is attached only after startUpLoad, so the test relies on the results
        // arriving later than the start call.
        util.setOnCallback(new UpLoadPicUtil.OnCallback() {
            public void onError() { failed = true; }
            public void onComplete(HashMap<String, String> map) { uploaded = map; }
            public void onProgress(float progress) { }
        });
        waitFor("upload", () -> uploaded != null || failed);
    }

    @Test
    public void sendsEachPictureReducedAndMapsItsServerName() throws Exception {
        File licence = jpeg("licence.jpg", 2400, 1600);
        File card = jpeg("card.jpg", 640, 480);
        upload(licence.getPath(), card.getPath());

        assertEquals(2, uploaded.size());
        byte[] stored = served(uploaded.get(licence.getPath()));
        assertTrue(BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth() <= 1280);
        assertTrue(stored.length < licence.length());
        assertTrue(served(uploaded.get(card.getPath())).length > 0);
    }
}
