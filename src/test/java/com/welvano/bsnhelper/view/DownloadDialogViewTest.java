/*
 * Runs the update flow through ApkUpdateManager. check() asks for the latest version and waits
 * until the callback reports whether a newer one exists, and then the DownloadDialogView prompt is
 * built and its buttons inspected. The first test follows a confirmed download to the installer
 * intent. The second lowers the installed versionCode to 100 so the update becomes mandatory and
 * the exit button is hidden.
 */
package com.welvano.bsnhelper.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.util.ApkUpdateManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check against the version the stand-in holds, the update prompt, the
 * download and the hand-over to the installer; an app below the held minimum must update.
 */
public class DownloadDialogViewTest extends AppTestBase {

    /**
     * Returns the state from onResponse. The two error callbacks record nothing, so a failed
     * request leaves slot 0 null and the wait never sees a value.
     */
    private static Boolean check() {
        final Boolean[] newer = new Boolean[1];
        ApkUpdateManager.checkVersion(new ApkUpdateManager.checkCallBack() {
            @Override
            public void onHttpError(Exception e) {
            }

            @Override
            public void onResponseFail(String msg) {
            }

            @Override
            public void onResponse(boolean state) {
                newer[0] = state;
            }
        });
        waitFor("version", () -> newer[0] != null);
        return newer[0];
    }

    @Test
    public void updateDownloadsAndHandsTheApkToTheInstaller() {
        assertTrue(check());
        ApkUpdateManager manager = ApkUpdateManager.singleton();
        // The server holds target version 102. At the default installed version the update is
        // optional, so the prompt keeps the exit button visible.
        assertEquals(102, manager.getTargetVersion());
        assertFalse(manager.isTargetIsNecessary());

        DownloadDialogView prompt = Robolectric.buildActivity(DownloadDialogView.class).setup().get();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.exit).getVisibility());
        // Clicking success starts the download. The installer intent appears only once that
        // finishes, hence the wait on peek, which leaves the intent queued.
        prompt.findViewById(R.id.success).performClick();
        Application app = RuntimeEnvironment.getApplication();
        waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI under the app's FileProvider authority,
        // not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.VelbeVo.BsnHelper.fileprovider", install.getData().getAuthority());
        assertEquals(ApkUpdateManager.ApkStatus.CANUPDATE, manager.getApkStatus());
    }

    @Test
    public void belowTheMinimumTheUpdateIsMandatory() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionCode in the shadow package manager to 100, below the minimum
        // the server holds, so the check must report the update as necessary.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
        assertTrue(check());
        assertTrue(ApkUpdateManager.singleton().isTargetIsNecessary());
        DownloadDialogView prompt = Robolectric.buildActivity(DownloadDialogView.class).setup().get();
        assertEquals(View.GONE, prompt.findViewById(R.id.exit).getVisibility());
    }
}
