/*
 * Runs PhotoPickActivity over a ContentProvider registered under MediaStore.AUTHORITY that holds
 * three photos in two albums. open() starts the picker through PickConfig.Builder from a plain
 * host activity, builds the started activity from its intent and waits until the grid shows all
 * three photos. The tests check the multi-pick limit and the count in the title, and that choices
 * survive a change of album and return in pick order. Single pick must finish on the first tap.
 */
package com.dorremex.appcontroller.view.PickPhoto;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickActivityTest extends LibTestBase {

    /**
     * The phone's media store: rows newest first.
     */
    public static class Media extends ContentProvider {
        static Object[][] rows;

        public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order and returns every row in the order given.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "date_added"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private String a1, a2, b1;
    private Activity host;

    @Before
    public void photos() throws Exception {
        a1 = jpeg("a1.jpg", 40, 30).getPath();
        a2 = jpeg("a2.jpg", 40, 30).getPath();
        b1 = jpeg("b1.jpg", 40, 30).getPath();
        // Newest first by date_added: a1 (Camera), b1 (WeChat), a2 (Camera), so grid positions 0,
        // 1 and 2 of the all-photos view hold a1, b1 and a2.
        Media.rows = new Object[][]{{3, a1, "cam", "Camera", 30L}, {2, b1, "wx", "WeChat", 20L}, {1, a2, "cam", "Camera", 10L}};
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PhotoPickActivity open(int mode) {
        // build() starts the picker for a result from host; the shadow records that intent, and
        // the test builds the activity from it.
        new PickConfig.Builder(host).pickMode(mode).maxPickSize(2).build();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PickConfig.PICK_REQUEST_CODE, started.requestCode);
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, started.intent).setup().get();
        waitFor("photos", () -> grid(pick).getAdapter().getCount() == 3);
        return pick;
    }

    private static GridView grid(Activity pick) {
        return (GridView) pick.findViewById(R.id.gv_pic);
    }

    private static void tap(Activity pick, int position) {
        GridView grid = grid(pick);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void multiPickKeepsChoicesAcrossAlbums() {
        PhotoPickActivity pick = open(PickConfig.MODE_MULTIP_PICK);
        TextView title = (TextView) pick.findViewById(R.id.txtTitle1);
        TextView ok = (TextView) pick.findViewById(R.id.right_textview);
        ok.performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());

        tap(pick, 0);
        tap(pick, 1);
        assertEquals("已选择(2/2)", title.getText().toString());
        tap(pick, 2);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // Tapping position 1 again deselects b1 and frees a place for the WeChat pick below.
        tap(pick, 1);
        assertEquals("已选择(1/2)", title.getText().toString());

        // the album pop-up: 全部图片, Camera, WeChat
        pick.findViewById(R.id.photo_footer).performClick();
        // Item 2 is WeChat, the album holding only b1.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertEquals("WeChat", ((TextView) pick.findViewById(R.id.btn_category)).getText().toString());
        assertEquals(1, grid(pick).getAdapter().getCount());
        tap(pick, 0);

        ok.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // a1 kept from the all-photos view and b1 picked in WeChat are both returned, in the order
        // they were picked.
        assertEquals(Arrays.asList(a1, b1),
                shadowOf(pick).getResultIntent().getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST));
    }

    @Test
    public void singlePickReturnsTheTappedPhoto() {
        PhotoPickActivity pick = open(PickConfig.MODE_SINGLE_PICK);
        // Single mode has no confirm button; the tap alone finishes the picker.
        assertFalse(pick.findViewById(R.id.right_textview).isShown());
        tap(pick, 2);
        assertTrue(pick.isFinishing());
        assertEquals(Arrays.asList(a2),
                shadowOf(pick).getResultIntent().getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST));
    }
}
