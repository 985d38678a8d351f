/*
 * Exercises the FileManager singleton's chat file downloads. Each test logs in, stores one message
 * under chat c1, requests a file for that chat and follows it through a listener that logs events.
 * Status is read both from getTaskStatus and from the message's RadioType in the chat database.
 * Here 5 follows a request, 2 a finished download and 3 a failed or cancelled one. A local socket
 * server lets one test cancel a transfer midway.
 */
package com.dorremex.appcontroller.utils.filedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.db.ChatMsgDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.listener.IDownLoadListener;
import com.dorremex.templib.bean.ChatMsg;
import com.dorremex.templib.utils.EasyLinkFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FileManagerTest extends LibTestBase {

    /**
     * Joined to GlobalVar.DATEPICIP to form the download address; served(PATH) gives the expected
     * bytes.
     */
    private static final String PATH = "/file/yue/ad_welcome_2.png";

    /**
     * What the chat screen's listener hears.
     */
    static class Events implements IDownLoadListener {
        /**
         * log keeps start, cancel, end and fail in order, and steps keeps every progress value so
         * their order can be checked.
         */
        final List<String> log = new ArrayList<>();
        final List<Integer> steps = new ArrayList<>();
        /**
         * Starts at -1, so a wait on progress > 0 can pass only after a real progress callback.
         */
        int progress = -1;
        String failure;

        public void onStart(String t) { log.add("start"); }
        public void onCancel(String t) { log.add("cancel"); }
        public void onProgress(String t, int p) { progress = p; steps.add(p); }
        public void onEnd(String t) { log.add("end"); }
        public void onFail(String t, String msg) { log.add("fail"); failure = msg; }
    }

    private ChatMsgDB2 chat;
    private FileManager files;

    @Before
    public void fileMessage() {
        login("u1", "bm");
        chat = new ChatMsgDB2(app);
        ChatMsg msg = new ChatMsg();
        msg.chatId = "c1";
        msg.RefBusinessId = "u1";
        chat.addChatMsg(msg);
        files = FileManager.singleton();
    }

    /**
     * Reads RadioType of the first message of c1 on page 0, which is the single message added in
     * fileMessage; FileManager's status shows up there.
     */
    private int chatStatus() {
        return chat.getChatMsgs(0, "c1").get(0).RadioType;
    }

    @Test
    public void withoutAnSdCardTheTempFolderIsLeftAlone() {
        // With external storage unmounted, deleteTemp must return without throwing; there is
        // nothing else to assert.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        files.deleteTemp(); // the login's clean-up on a phone without an SD card
    }

    @Test
    public void downloadsWithProgressAndRecordsTheFile() throws Exception {
        byte[] expected = served(PATH);
        String url = GlobalVar.DATEPICIP + PATH;
        Events events = new Events();
        files.requestMessage("报价.png", url, 1, "png", "c1", "" + expected.length, events);
        // Status 5 is visible right after the request, before the download has ended.
        assertEquals(5, files.getTaskStatus(url, "c1", 1));
        waitFor("download end", () -> events.log.contains("end"));

        assertEquals("start", events.log.get(0));
        assertEquals(100, events.progress);
        // progress never goes back, even at the end of the stream
        for (int i = 1; i < events.steps.size(); i++) {
            assertTrue(events.steps.toString(), events.steps.get(i) >= events.steps.get(i - 1));
        }
        assertEquals(2, files.getTaskStatus(url, "c1", 1));
        assertEquals(2, chatStatus());
        assertEquals("报价.png", files.getAllTask().get(0).getLocationName());
        File file = new File(EasyLinkFileUtil.singleton().getEasyLinkFilePath(), "报价.png");
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        // a finished file is not fetched again
        assertEquals("", files.requestMessage("报价.png", url, 1, "png", "c1", "" + expected.length, events));
    }

    @Test
    public void wrongSizeFailsAndRetrySucceeds() throws Exception {
        // the chat screen follows each status on the local broadcaster
        final List<Integer> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getIntExtra("status", 0));
            }
        }, new IntentFilter("update_chat_download_status"));
        String url = GlobalVar.DATEPICIP + PATH;
        Events events = new Events();
        // A declared size of 1 byte does not match the served file, so the download fails with
        // 目标文件出错 and status 3.
        files.requestMessage("a.png", url, 1, "png", "c1", "1", events);
        waitFor("failure", () -> events.log.contains("fail"));
        assertEquals("目标文件出错", events.failure);
        assertEquals(3, files.getTaskStatus(url, "c1", 1));
        assertEquals(3, chatStatus());

        Events retry = new Events();
        // The same url and chat requested again with the right size ends at status 2. By then the
        // receiver has heard 3 for the failure, then 1, then 2.
        files.requestMessage("a.png", url, 1, "png", "c1", "" + served(PATH).length, retry);
        waitFor("retry end", () -> retry.log.contains("end"));
        assertEquals(2, files.getTaskStatus(url, "c1", 1));
        waitFor("the statuses", () -> told.size() == 3);
        assertEquals(java.util.Arrays.asList(3, 1, 2), told);
    }

    @Test
    public void cancelStopsTheTransfer() throws Exception {
        // a server that sends the start of a file, then waits
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The latch holds back the rest of the body, so the transfer is still open when cancel is
        // called; counting it down later lets the server thread finish.
        CountDownLatch release = new CountDownLatch(1);
        Thread slow = new Thread(() -> {
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                // 4096 bytes now and 15904 after the release add up to the 20000 the header
                // declares, so progress rises above zero but cannot reach 100 before the cancel.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes("UTF-8"));
                out.write(new byte[4096]);
                out.flush();
                release.await();
                out.write(new byte[15904]);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        slow.start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/big.bin";
        Events events = new Events();
        String tag = files.requestMessage("big.bin", url, 1, "bin", "c1", "20000", events);
        waitFor("first bytes", () -> events.progress > 0);

        files.cancel(tag);
        waitFor("cancel", () -> events.log.contains("cancel"));
        release.countDown();
        slow.join(5000);
        server.close();
        // The pause and the main-looper idle give any late end callback time to arrive, so the
        // missing end means something.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.log.contains("end"));
        assertEquals(3, files.getTaskStatus(url, "c1", 1));
        assertEquals(3, chatStatus());
    }
}
