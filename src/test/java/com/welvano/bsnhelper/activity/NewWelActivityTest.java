/*
 * Drives the launcher activity together with SystemService under Robolectric to check the
 * welcome-ad flow. Each test first runs cacheAds: that launch finds no image, moves straight on to
 * the main screen and waits for the service to store both ad files in adDir, so a later launch can
 * show a cached ad. launch creates the service once per test and hands it every start request the
 * activity queued, so the service's work runs inside the test. The main looper is advanced by hand
 * to measure the three-second countdown, and stopService destroys the service after each test.
 */
package com.welvano.bsnhelper.activity;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.templib.bean.Advertisement;
import com.dorremex.templib.utils.EasyLinkFileUtil;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the welcome screen asks the backend for the ad, has the service fetch missing
 * images, shows a cached one for 3 s and then asks for the main screen.
 */
public class NewWelActivityTest extends AppTestBase {

    private Application app;
    /**
     * Folder where ad_welcome_1.png and ad_welcome_2.png are expected; tests poll their lengths to
     * see when fetching is done and append bytes to them to damage them.
     */
    private File adDir;
    /**
     * Created by the first launch of a test and kept for later launches, so the second launch
     * reuses the service that cached the images.
     */
    private ServiceController<SystemService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        String dir = EasyLinkFileUtil.singleton().getEasyLinkDirPath();
        // A null directory from EasyLinkFileUtil falls back to the app cache folder; either way
        // the ads sit in its AdvImage subfolder.
        adDir = new File(dir == null ? app.getCacheDir().getPath() : dir, "AdvImage");
    }

    @After
    public void stopService() {
        // its broadcast receiver would outlive the test in LocalBroadcastManager's singleton
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Launches the welcome screen with the app's service running (it is sticky and restarts
     * itself), as the system would.
     */
    private ActivityController<NewWelActivity> launch() {
        if (service == null) {
            service = Robolectric.buildService(SystemService.class).create();
        }
        ActivityController<NewWelActivity> welcome = Robolectric.buildActivity(NewWelActivity.class).setup();
        // Each start request is taken off the shadow queue and delivered as one startCommand, and
        // the loop runs until the queue is empty, so requests queued while one is being handled
        // are delivered as well.
        while (shadowOf(app).getNextStartedService() != null) {
            service.startCommand(0, 1);
        }
        return welcome;
    }

    private void assertMainScreenAskedFor() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainNotifyActivity.class.getName(), next.getComponent().getClassName());
    }

    private void cacheAds() {
        final ActivityController<NewWelActivity> first = launch();
        // With no cached image the activity finishes without the 3 s wait, so isFinishing turning
        // true marks the end of the first launch.
        waitFor("the first launch to go on", () -> first.get().isFinishing());
        assertMainScreenAskedFor();
        // A non-zero length on both files is taken as the sign that the service has finished
        // writing them.
        waitFor("the ad images to be stored", () -> new File(adDir, "ad_welcome_1.png").length() > 0
                && new File(adDir, "ad_welcome_2.png").length() > 0);
    }

    @Test
    public void cachedAdShowsForThreeSecondsThenTheMainScreen() {
        // first launch: no image yet, so the main screen comes at once and the service fetches them
        cacheAds();

        final ActivityController<NewWelActivity> second = launch();
        final ImageView ad = second.get().findViewById(R.id.welcome_img_ad);
        waitFor("the ad", () -> ad.getVisibility() == View.VISIBLE);
        assertTrue(ad.getTag() instanceof Advertisement);

        // The countdown lasts 3 s: after 2 s the activity is still open, and one more second, 3 s
        // in total, finishes it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(second.get().isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(second.get().isFinishing());
        assertMainScreenAskedFor();
    }

    @Test
    public void backAsksToQuitAndCancelStartsTheCountdownAgain() {
        cacheAds();
        final ActivityController<NewWelActivity> welcome = launch();
        final ImageView ad = welcome.get().findViewById(R.id.welcome_img_ad);
        waitFor("the ad", () -> ad.getVisibility() == View.VISIBLE);
        // 2 of the 3 s have already passed when Back is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        welcome.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog quit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // 5 s with the dialog open would have ended a running countdown, so an activity still open
        // here shows that it stopped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(welcome.get().isFinishing());   // paused while asking

        // Cancel starts the full 3 s again rather than the 1 s that was left: the activity is
        // still open at 2 s and finishes at 3 s.
        quit.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(welcome.get().isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void damagedImageIsDroppedAndFetchedAgain() throws IOException {
        cacheAds();
        File one = new File(adDir, "ad_welcome_1.png");
        File two = new File(adDir, "ad_welcome_2.png");
        // Intact length of the first image, which the refetch has to restore.
        long size = one.length();
        // 20 extra bytes make the first file count as damaged.
        grow(one, 20);
        grow(two, 5);   // within 10 bytes still counts as intact

        final ActivityController<NewWelActivity> again = launch();
        final ImageView ad = again.get().findViewById(R.id.welcome_img_ad);
        waitFor("the intact ad", () -> ad.getVisibility() == View.VISIBLE);
        // With the first image dropped, the second ad is the only one left to show, and its tag's
        // image url names that file.
        assertEquals("ad_welcome_2.png", ((Advertisement) ad.getTag()).getAdvImgUrl());
        // Back at its original length means the damaged file was replaced by a freshly fetched
        // copy.
        waitFor("the damaged image to be fetched again", () -> one.length() == size);
    }

    @Test
    public void tappingTheAdOpensItsLinkOverTheMainScreen() throws IOException {
        cacheAds();
        grow(new File(adDir, "ad_welcome_2.png"), 20);   // leaves the linked ad alone on show

        final ActivityController<NewWelActivity> again = launch();
        final ImageView ad = again.get().findViewById(R.id.welcome_img_ad);
        waitFor("the linked ad", () -> ad.getVisibility() == View.VISIBLE);
        // Tapping the ad finishes the welcome screen and starts two activities: the main screen
        // and the ad's linked page.
        ad.performClick();

        assertTrue(again.get().isFinishing());
        // the newest start comes out first: the page, over the main screen
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/file/yue/ad_welcome_1.html", web.getStringExtra("Url"));
        assertMainScreenAskedFor();
    }

    /**
     * Appends zero bytes to the end of a file, so it becomes longer than the fetched copy while
     * its existing content stays as it was.
     */
    private static void grow(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[bytes]);
        }
    }
}
