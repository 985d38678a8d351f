/*
 * Submits a head-photo request on HeadActivity. A submit with no photos is first rejected with
 * head_pic_empty_msg. The test then delivers a camera result with request code 111 and a gallery
 * result through PickConfig's request code, and submits again. waitFor polls until a
 * MaterialDialog shows head_pic_apply_successed. The camera photo is written where HeadActivity's
 * private PHOTO_FOLDER and PHOTO_NAME point, and the activity is recreated before the result
 * arrives.
 */
package com.welvano.bsnhelper.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apply for a new head photo: both photos are required, then they are uploaded and the
 * request is kept by the stand-in.
 */
public class HeadActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    /**
     * Writes a real 120 by 160 JPEG at quality 80, creating the parent folders first, so the
     * screen gets decodable files to crop and upload.
     */
    private static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    @Test
    public void headAndIdPhotoRequest() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(from, "13800000004", "123456");
        org.robolectric.android.controller.ActivityController<HeadActivity> screen = Robolectric.buildActivity(HeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class).putExtra("user_id", "1004")).setup();
        screen.get().findViewById(R.id.ll_tv_submit).performClick();
        assertEquals(screen.get().getString(R.string.head_pic_empty_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the head photo as the camera leaves it (where the screen told it to), then cropped; the
        // screen was made anew while the camera was in front
        java.lang.reflect.Field folder = HeadActivity.class.getDeclaredField("PHOTO_FOLDER");
        java.lang.reflect.Field name = HeadActivity.class.getDeclaredField("PHOTO_NAME");
        folder.setAccessible(true);
        name.setAccessible(true);
        // The name is set before the file is written, so the path built from PHOTO_FOLDER and the
        // name is the one the screen looks for; the folder value is joined to the name as it
        // stands.
        name.set(screen.get(), "MyPic1.jpg");
        jpeg(new File(folder.get(screen.get()) + "MyPic1.jpg"));
        // recreate() swaps in a new activity instance, so from here on the test uses head and not
        // the instance the fields were read from.
        HeadActivity head = screen.recreate().get();
        head.onActivityResult(111, Activity.RESULT_OK, null);
        // Idling the main looper lets work posted by the camera result finish before the gallery
        // result is delivered.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the ID photo from the gallery
        File id = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        jpeg(id);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Uri.fromFile(id).toString());
        // The gallery result carries file URIs as strings under PickConfig's array-list extra, as
        // the picker returns them.
        Intent gallery = new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked);
        head.onActivityResult(PickConfig.PICK_REQUEST_CODE, Activity.RESULT_OK, gallery);

        // Waits past the submit button's tap throttle so the click below is accepted.
        Thread.sleep(1900);
        head.findViewById(R.id.ll_tv_submit).performClick();
        waitFor("request sent", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && head.getString(R.string.head_pic_apply_successed).equals(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
    }
}
