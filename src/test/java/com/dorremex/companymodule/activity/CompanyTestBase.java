/*
 * Shared helpers for the company screen tests, built on AppTestBase's logIn, closeSocket and
 * waitFor. Screens started through open() are kept in a static list and destroyed by the @After
 * method. A test therefore logs in, opens screens, interacts with them, and leaves teardown to run
 * after it. call() and profile() read the backend with the app's OkHttp client, and toast, rows,
 * rowOf and text read what a screen shows.
 */
package com.dorremex.companymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.companymodule.R;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.builder.GetBuilder;
import com.dorremex.templib.bean.MyCompanyAffairBean;
import com.dorremex.templib.bean.MyCompanyBean;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.more.NewMoreFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the company screens' tests. Each test uses its own users of
 * stubs/server/data/company.json (company 502 "Jinhai Trading": boss 1101, staff 1102 and 1103;
 * citizens 1104-1108), so the state other tests leave in the stand-in does not matter.
 */
public abstract class CompanyTestBase extends AppTestBase {

    /** Screens opened by open(), destroyed after each test (the apply screen's receiver goes with it). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after each test: it closes the socket, destroys each opened screen that is not yet
     * destroyed, then empties the list so that the next test starts with none.
     */
    @After
    public void logOut() {
        closeSocket();
        for (ActivityController<?> c : opened) {
            // A screen the test already destroyed is skipped, so it is not driven through pause,
            // stop and destroy a second time.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    static void logInAs(String userId) {
        // Closes the previous user's socket first, so a test can switch users mid-way, as the bind
        // check does.
        closeSocket();
        // The phone is "13900000" plus the id without its first digit: "1108" gives "13900000108".
        // logIn needs an activity, so a bare one is built.
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13900000" + userId.substring(1), "123456");
    }

    /** Taps "我的公司" (action 4, the fourth card) on the More tab; the screen it starts. */
    static Intent myCompanyFromMoreTab() {
        // A bare FragmentActivity hosts the More fragment; commitNow attaches it synchronously so
        // that its view exists on the next line.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = c.get();
        NewMoreFragment more = new NewMoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        RecyclerView cards = more.getView().findViewById(com.VelbeVo.BsnHelper.R.id.rl_content);
        // The list is measured and laid out by hand at 1080x1920, because
        // findViewHolderForAdapterPosition returns null for positions that no layout has bound.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // Adapter position 3 is the fourth card.
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Only the intent is taken from the host's shadow; the screen it names is not launched.
        Intent started = shadowOf(host).getNextStartedActivity();
        c.pause().stop().destroy();   // the fragment's receiver and observer go with it
        return started;
    }

    /**
     * Builds the screen with an explicit intent, copies the given extras into it, runs it through
     * setup, and records the controller so that logOut destroys it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) i.putExtras(extras);
        ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
        opened.add(c);
        return c.get();
    }

    /** A stand-in answer's data, asked for as the app asks (GET with parameters). */
    static JSONObject call(String url, String... params) throws Exception {
        // Parameters come as name, value pairs; an odd count throws on the last name.
        GetBuilder b = OkHttpUtils.get().url(url);
        for (int i = 0; i < params.length; i += 2) b.addParams(params[i], params[i + 1]);
        // Runs the request synchronously and parses the whole body; callers pick out the fields
        // they need.
        return JSON.parseObject(b.build().execute().body().string());
    }

    static JSONObject profile(String userId) throws Exception {
        // The user's data from USER_MORE_INFO, which takes the user id as businessId.
        return call(HttpInterface.Welvano.USER_MORE_INFO, "businessId", userId).getJSONObject("data");
    }

    /** Types into the dialog's input (if any) and presses its positive button. */
    static void confirm(String input) {
        // The latest dialog must be a MaterialDialog, otherwise the cast throws.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A null input skips typing, for dialogs without an input field.
        if (input != null) d.getInputEditText().setText(input);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers;
        // unwrapping it leaves only the data rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int rowOf(ListView list, String userId) {
        ListAdapter a = rows(list);
        // A missing adapter gives -1, the same as no match.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // Rows are either company members or affairs; an item of any other type fails the
            // cast.
            String id = o instanceof MyCompanyBean.CompanyInfoEntity ? ((MyCompanyBean.CompanyInfoEntity) o).getUserId()
                    : ((MyCompanyAffairBean) o).getUserId();
            // The first matching row wins.
            if (userId.equals(id)) return i;
        }
        return -1;
    }

    static void pressEnter(EditText e) {
        // Sends only a key-down event for Enter, with no key-up.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static void assertShown(View v) {
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
