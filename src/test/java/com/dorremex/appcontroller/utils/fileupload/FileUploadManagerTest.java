/*
 * Tests FileUploadManager.sendFile against the upload address. A JSON message names the local file
 * under deskPath, and a listener logs start, finish and fail. The log is read right after sendFile
 * returns, so the callbacks must have run by then. A good send finishes with a JSON result whose
 * data field is a path served with the same bytes. A message without deskPath fails without
 * starting, and a closed port starts and then fails.
 */
package com.dorremex.appcontroller.utils.fileupload;

import com.dorremex.appcontroller.LibTestBase;

import com.dorremex.appcontroller.global.GlobalVar;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class FileUploadManagerTest extends LibTestBase {

    private static final String URL = "/WelvaNo/message/getUploadFilePath.do";

    static class Events implements FileUploadManager.UploadStatusListener {
        final List<String> log = new ArrayList<>();
        int progress;
        Object result;

        public void onStart(String task) { log.add("start"); }
        public void onProgress(String task, int p) { progress = p; }
        public void onFinish(String task, Object obj) { log.add("finish"); result = obj; }
        public void onFail(String task) { log.add("fail"); }
    }

    private static String message(File file) throws Exception {
        return new JSONObject().put("deskPath", file.getPath()).toString();
    }

    @Test
    public void sendsFileAndServerKeepsIt() throws Exception {
        File file = new File(app.getFilesDir(), "合同.pdf");
        byte[] data = new byte[5000];
        // i * 7 cast to byte gives a varying pattern, so a truncated or reordered upload would not
        // match.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        Files.write(file.toPath(), data);
        Events events = new Events();
        FileUploadManager.singleton().sendFile(URL, "c1uid1", message(file), "application/pdf", events);

        assertEquals("start", events.log.get(0));
        assertEquals(100, events.progress);
        assertEquals("finish", events.log.get(events.log.size() - 1));
        String path = ((JSONObject) events.result).getString("data");
        assertArrayEquals(data, served(path));
        assertFalse(FileUploadManager.singleton().isTaskRunning("c1uid1"));
    }

    @Test
    public void badMessageOrUnreachableServerFails() throws Exception {
        Events bad = new Events();
        FileUploadManager.singleton().sendFile(URL, "t1", "{}", "text/plain", bad);
        assertEquals("[fail]", bad.log.toString());

        File file = new File(app.getFilesDir(), "a.txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        int port = GlobalVar.WELVANO_PORT_HTTP;
        // Port 0 gets a free port from the system; closing it at once leaves an address nothing
        // listens on, which the manager then reaches through WELVANO_PORT_HTTP.
        ServerSocket free = new ServerSocket(0);
        GlobalVar.WELVANO_PORT_HTTP = free.getLocalPort();
        free.close();
        Events down = new Events();
        try {
            FileUploadManager.singleton().sendFile(URL, "t2", message(file), "text/plain", down);
        } finally {
            // Restored in finally, so a failing send cannot leave later tests pointed at the
            // closed port.
            GlobalVar.WELVANO_PORT_HTTP = port;
        }
        assertEquals("[start, fail]", down.log.toString());
    }
}
