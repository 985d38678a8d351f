/*
 * Exercises UserInfoActivity's fragments against the backend: a signature edit, a tag, and a
 * product that is renamed, added with a cover picture and deleted. Each change is checked by
 * clearing its local copy in YL_SettingDB and reloading the profile with LoginUtil.requestMore. A
 * second test points the user at an unknown business id, so an update is refused, and checks that
 * both the callback and the local store keep the old value. top idles the looper and returns the
 * view of the last added fragment of a type in the manager's list, which is the screen on top.
 */
package com.welvano.bsnhelper.activity.more;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.util.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile: one field, a tag and products (renamed, added, deleted), each stored by the stand-in.
 */
public class UserInfoActivityTest extends AppTestBase {

    private UserInfoActivity activity;

    @After
    public void tearDown() {
        closeSocket();
    }

    private View top(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        View found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only added fragments count, and the last match in the list wins.
            if (type.isInstance(f) && f.isAdded()) {
                found = f.getView();
            }
        }
        // Null when no fragment of the type is added.
        return found;
    }

    /**
     * No pause is built in, so callers that submit again soon after sleep 1.9 s first.
     */
    private static void submit(View screen) {
        screen.findViewById(com.norrotor.postbar.R.id.tv_right_btn).performClick();
    }

    @Test
    public void editFieldTagAndProduct() throws Exception {
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        logIn(activity, "13800000007", "123456");
        final YL_SettingDB db = new YL_SettingDB(activity);
        // The products key holding the seeded Gear product is the sign that the login's profile
        // has been stored.
        waitFor("profile", () -> db.select("products") != null && db.select("products").contains("Gear"));
        // A second activity is built once the profile is stored, and the rest of the test works on
        // it.
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        // one field, kept by the stand-in: it comes back with the profile
        top(UserInfoMainFragment.class).findViewById(R.id.user_info_signature).performClick();
        View edit = top(EditInfoFragment.class);
        ((EditText) edit.findViewById(R.id.ll_ll_et_content)).setText("Gears for mills");
        submit(edit);
        waitFor("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the local signature first means the next value seen can only come from the
        // reload.
        db.add("signature", "");
        // The reload asks for business 1007's profile and stores it in the same settings.
        LoginUtil.requestMore(activity, "1007", null);
        waitFor("profile again", () -> "Gears for mills".equals(db.select("signature")));

        // a tag: 1-5 characters
        top(UserInfoMainFragment.class).findViewById(R.id.ll_add_tag).performClick();
        View tag = top(EditInfoFragment.class);
        EditText tagText = tag.findViewById(R.id.ll_ll_et_content);
        tagText.setText("welding");
        // The field keeps at most 5 characters, so the 7-letter welding is cut to weldi.
        assertEquals("weldi", tagText.getText().toString());
        tagText.setText(" ");
        submit(tag);
        // A lone space counts as empty.
        assertEquals("标签内容不能为空", ShadowToast.getTextOfLatestToast());
        // The sleep puts 1.9 s between this submit and the refused one.
        Thread.sleep(1900);
        tagText.setText("weld");
        submit(tag);
        // Tags are stored with their quotes, so matching the quoted form keeps weld from matching
        // a longer tag.
        waitFor("tag added", () -> db.select("tags").contains("\"weld\""));

        // the seeded product, renamed
        RecyclerView products = top(UserInfoMainFragment.class).findViewById(R.id.rv_product);
        // Laid out by hand at 900 by 1200 so that the view holders exist.
        products.measure(0, 0);
        products.layout(0, 0, 900, 1200);
        // Position 0 is the seeded product, and clicking its row opens it for editing.
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        View product = top(AddProductFragment.class);
        ((EditText) product.findViewById(R.id.edit_title)).setText("Gears");
        submit(product);
        waitFor("product renamed", () -> db.select("products").contains("\"Gears\""));

        // a new product with its cover picture, then deleted from the list
        top(UserInfoMainFragment.class).findViewById(R.id.ll_add_product).performClick();
        View added = top(AddProductFragment.class);
        ((EditText) added.findViewById(R.id.edit_title)).setText("Bearings");
        ((EditText) added.findViewById(R.id.edit_content)).setText("Ball bearings");
        java.io.File cover = new java.io.File(activity.getFilesDir(), "cover.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked picture reaches the product fragment directly as the picker's result, with
        // its single path in the string list extra.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddProductFragment && f.isAdded()) {
                f.onActivityResult(PickConfig.PICK_REQUEST_CODE, android.app.Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra(
                        PickConfig.EXTRA_STRING_ARRAYLIST, new java.util.ArrayList<>(java.util.Collections.singletonList(cover.getPath()))));
            }
        }
        Thread.sleep(1900);
        submit(added);
        waitFor("product added", () -> db.select("products").contains("\"Bearings\""));
        // Laid out again because the list has grown since the first layout.
        products.measure(0, 0);
        products.layout(0, 0, 900, 1200);
        // Position 1 is the product just added, after the seeded one, and its delete button sits
        // inside the row.
        products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete_btn).performClick();
        waitFor("product deleted", () -> !db.select("products").contains("\"Bearings\""));
        // Only products are cleared, so the reload must bring back the renamed product without the
        // deleted one; the tags check is met by the earlier store.
        db.add("products", "");
        LoginUtil.requestMore(activity, "1007", null);
        waitFor("stored", () -> db.select("products").contains("\"Gears\"") && db.select("tags").contains("\"weld\""));
        // The message argument prints the stored products if the deleted one is still among them.
        assertTrue(db.select("products"), !db.select("products").contains("\"Bearings\""));
    }

    @Test
    public void refusedChangeGivesBackTheStoredValue() {
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        YL_SettingDB db = new YL_SettingDB(activity);
        db.add("RegName", "Old Name");
        String id = GlobalVar.getUserInfo().getRefBusinessId();
        // The real id is swapped for one the backend does not know, and the finally block puts it
        // back so later tests keep the logged-in user's id.
        GlobalVar.getUserInfo().setRefBusinessId("no-such-user");
        // A one-slot array lets the anonymous callback pass its result out to the test.
        final String[] failed = new String[1];
        try {
            UserInfoActivity.UpdateUserInfo(activity, UserInfoActivity.Key.REG_NAME, "New Name", db,
                    new UserInfoActivity.OnSubmitCallBack() {
                        @Override
                        public void onSubmitSuccess(String key, String newValue) {
                            failed[0] = "success";
                        }

                        @Override
                        public void onFail(String key, String oldValue) {
                            failed[0] = key + "=" + oldValue;
                        }
                    });
            // Either callback fills the slot, so the wait also ends on success, and the assertion
            // then tells the two apart.
            waitFor("answer", () -> failed[0] != null);
        } finally {
            GlobalVar.getUserInfo().setRefBusinessId(id);
        }
        // onFail receives the key as regName together with the value stored before the change.
        assertEquals("regName=Old Name", failed[0]);
        // The stored key RegName and the callback's key regName differ in case; the stored value
        // stays the same after the refusal.
        assertEquals("Old Name", db.select("RegName"));
        assertTrue(ShadowToast.showedToast("修改失败"));
    }
}
