/*
 * Opens the company gallery for company 501. It checks that tapping a picture starts
 * RotatePhotoActivity with every picture url of that company and with the tapped picture's place
 * among them.
 */
package com.welvano.bsnhelper.activity.home;

import android.content.Intent;
import android.widget.GridView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.templib.bean.CompanyImage;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company gallery, each picture opening the full-size viewer.
 */
public class ShowCompanyImageActivityTest extends AppTestBase {

    @Test
    public void galleryListsTheCompanyPicturesAndOpensThem() {
        ShowCompanyImageActivity gallery = Robolectric.buildActivity(ShowCompanyImageActivity.class,
                new Intent().putExtra("refCompanyId", "501")).setup().get();
        final GridView grid = gallery.findViewById(R.id.sfhgv_conpmay_gallery);
        waitFor("the pictures", () -> grid.getAdapter() != null);
        // the grid holds a header per picture type; the pictures are the cells with an item
        java.util.List<Integer> cells = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof CompanyImage.UrlsEntity) cells.add(i);
        }
        // Two pictures are expected for company 501, the front and the workshop, however many
        // header cells sit around them.
        assertEquals(2, cells.size());

        // cells.get(1) is the grid position of the second picture, counting the header cells.
        grid.performItemClick(null, cells.get(1), 1);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RotatePhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The urls extra holds only the pictures, in grid order and without headers, each one
        // PIC_ATTACH followed by its file path.
        assertArrayEquals(new String[]{HttpInterface.Attach.PIC_ATTACH + "file/company/501_front.png",
                HttpInterface.Attach.PIC_ATTACH + "file/company/501_workshop.png"}, viewer.getStringArrayExtra("urls"));
        // The position is 1, the picture's index among the pictures rather than its grid position.
        assertEquals(1, viewer.getIntExtra("position", -1));
    }
}
