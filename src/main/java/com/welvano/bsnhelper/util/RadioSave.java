/*
 * Downloads an audio file over HTTPS into its own .amr file under the external storage record
 * folder and returns that path. SaveRadioFromURL builds an SSL socket factory from three
 * certificate assets, opens the connection and makes sure the target folder exists. It then hands
 * the streams to WriteRadio, which copies them and closes both. Any IO failure returns null
 * instead of a path.
 */
package com.welvano.bsnhelper.util;

import android.os.Environment;
import android.util.Log;

import com.welvano.bsnhelper.base.BsnApp;
import com.dorremex.appcontroller.http.SSLParam;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class RadioSave {

    /**
     * Copies in 1024-byte chunks until read returns -1. An IOException is rethrown as
     * IllegalStateException, so the caller's catch returns null, and both streams are closed in
     * finally even on failure.
     */
    private static void WriteRadio(InputStream is, OutputStream os) {
        final byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns the saved file path, or null on failure; the file name is a random UUID, so each
     * call writes a new file.
     */
    public static String SaveRadioFromURL(String radiourl) {

        OutputStream os;
        HttpsURLConnection conn = null;
        InputStream radiostream = null;
        String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvano/Record/";
        String mFileName = null;
        try {
            mFileName = PATH + UUID.randomUUID().toString() + ".amr";

            SSLParam.SSLParams sslParams = SSLParam.getSslSocketFactory(new InputStream[]{BsnApp.bsnContext.get().getAssets().open("elinkpay.cer"),
                    BsnApp.bsnContext.get().getAssets().open("elink_test.cer"), BsnApp.bsnContext.get().getAssets().open("welvano.crt")}, null, null);
            URL uri = new URL(radiourl);
            conn = (HttpsURLConnection) uri.openConnection();
            conn.setReadTimeout(10 * 1000);
            conn.setSSLSocketFactory(sslParams.sSLSocketFactory);

            radiostream = conn.getInputStream();
            // if the memory card is ready
            String state = Environment.getExternalStorageState();
            // An unmounted card is only logged, and the download and write are still attempted.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Log.i("磁盘空间不足", "SD Card is not mounted,It is  " + state + ".");
            }

            // create files to determine whether the directory exists
            File directory = new File(mFileName).getParentFile();
            if (!directory.exists() && !directory.mkdirs()) {
                Log.i("找不到路径", "Path to file could not be created");
            }

            // store files
            os = new FileOutputStream(mFileName);
            // write files
            WriteRadio(radiostream, os);

        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            closeQuietly(radiostream);
            return null;
        } finally {
            // The connection is disconnected on every path, success or failure.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return mFileName;

    }

}
