/*
 * Drives PicUpLoadUtils as a post's pictures are sent. upload() builds an uploader, stores
 * whichever callback fires (the result list or the error text) in two fields, and waits until one
 * is set. The first test checks three things: a 2400-wide picture is reduced to 1080 wide, a small
 * one is kept byte for byte, and repeated paths get their earlier addresses back. The second test
 * checks that a wrong address reports an error and that a null list still completes.
 */
package com.dorremex.appcontroller.utils;

import android.graphics.BitmapFactory;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.imagecompressor.bean.ImgCompressPath;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class PicUpLoadUtilsTest extends LibTestBase {

    private List<ImgCompressPath> done;
    private String error;

    /**
     * As DiscoveryTextPublishActivity sends the pictures of a post.
     */
    private void upload(String url, List<String> paths) {
        // Both fields are cleared first; otherwise the second and later calls in a test would see
        // the previous result and return at once.
        done = null;
        error = null;
        new PicUpLoadUtils.Builder().setNeedSaveDB(true).setUpLoadUrl(url)
                .setUrlGetKey(PicUpLoadUtils.URLGetKey_YUE).setUploadKey("files")
                .setOriginList(paths).build()
                .setOnCallback(new PicUpLoadUtils.OnCallback() {
                    public void onComplete(List<ImgCompressPath> list) { done = list; }
                    public void onProgress(float progress) { }
                    public void onCancel() { }
                    public void onError(String msg) { error = msg; }
                }).startUpLoad();
        // Returns once either callback has fired, so the caller has to check which field is set.
        waitFor("upload", () -> done != null || error != null);
    }

    @Test
    public void sendsCompressedPicturesOnceThenAnswersFromCache() throws Exception {
        login("u1", "bm");
        File big = jpeg("big.jpg", 2400, 1600);
        File small = jpeg("small.jpg", 120, 90);
        List<String> paths = Arrays.asList(big.getPath(), small.getPath());
        upload(HttpInterface.YueServer.UPLOAD_BAR_PIC, paths);
        List<ImgCompressPath> first = done;

        assertEquals(2, first.size());
        assertEquals(big.getPath(), first.get(0).getOriginalPath());
        byte[] stored = served(first.get(0).getImgUrl());
        // The 2400 by 1600 picture is stored 1080 wide, so it was scaled down, while the 120 by 90
        // picture's stored bytes equal its file, so it was sent unchanged.
        assertEquals(1080, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        assertArrayEquals(Files.readAllBytes(small.toPath()), served(first.get(1).getImgUrl()));
        assertNotNull(first.get(1).getThumbnail());

        // the same pictures again: the earlier addresses, nothing sent
        upload(HttpInterface.YueServer.UPLOAD_BAR_PIC, paths);
        assertEquals(first.get(0).getImgUrl(), done.get(0).getImgUrl());
        assertEquals(first.get(1).getImgUrl(), done.get(1).getImgUrl());

        // a batch of a cached picture and a new one: the new one is cached under its own path
        File fresh = jpeg("fresh.jpg", 160, 120);
        upload(HttpInterface.YueServer.UPLOAD_BAR_PIC, Arrays.asList(big.getPath(), fresh.getPath()));
        String freshUrl = done.get(1).getImgUrl();
        // A new address for the fresh picture shows it was sent, not answered with the cached
        // entry of the other path in the same batch.
        assertNotEquals(first.get(0).getImgUrl(), freshUrl);
        upload(HttpInterface.YueServer.UPLOAD_BAR_PIC, Arrays.asList(fresh.getPath()));
        assertEquals(freshUrl, done.get(0).getImgUrl());
    }

    @Test
    public void failedSendIsReportedAndEmptyListCompletes() throws Exception {
        login("u1", "bm");
        String wrong = HttpInterface.YueServer.UPLOAD_BAR_PIC.replace("/pic/", "/nothing/");
        upload(wrong, Arrays.asList(jpeg("a.jpg", 120, 90).getPath()));
        assertNotNull(error);

        // A null list of paths ends in onComplete with an empty list rather than in onError, even
        // with the wrong address.
        upload(wrong, null);
        assertEquals(0, done.size());
    }
}
