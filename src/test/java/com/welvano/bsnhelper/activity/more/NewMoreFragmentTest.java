/*
 * Hosts NewMoreFragment in a bare FragmentActivity and checks what its header, tiles and QR button
 * do for a logged-out user, a guest and a logged-in boss. tapTile lays the RecyclerView out by
 * hand so that view holders exist. It then clicks the tile at an adapter index and returns the
 * class name of the started activity, or null when none was started. open sets host and tapTile
 * reads it, so open must run first.
 */
package com.welvano.bsnhelper.activity.more;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.companymodule.activity.MyCompanyActivity;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.activity.setting.ImageShower;
import com.welvano.bsnhelper.adapter.MoreActionAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer service from the More tab, the More tab's header and tiles behind LevelUtl's gates, and my QR card.
 */
public class NewMoreFragmentTest extends AppTestBase {

    private FragmentActivity host;

    @After
    public void tearDown() {
        closeSocket();
    }

    private NewMoreFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewMoreFragment more = new NewMoreFragment();
        // commitNow adds the fragment synchronously so its view is ready on return, and the idle
        // then runs whatever the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    private String tapTile(NewMoreFragment more, int index) {
        RecyclerView grid = more.getView().findViewById(R.id.rl_content);
        // A detached RecyclerView has no size and so no children; measuring it and laying it out
        // at 900 by 600 creates the holders that findViewHolderForAdapterPosition needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 600);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        // Null means the tap started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void levelGatesOnTheTiles() {
        // logged out: every gated tile asks for the login
        GlobalVar.getUserInfo().setUserGrade("");
        // An empty grade counts as logged out, both for the header text and for the gates below.
        NewMoreFragment more = open();
        assertEquals("点击登陆账号\n享用完整功能", ((TextView) more.getView().findViewById(R.id.tv_user_name)).getText().toString());
        for (int tile : new int[]{1, 2, 3, 4}) {
            assertEquals(NewLoginActivity.class.getName(), tapTile(more, tile));
        }
        more.getView().findViewById(R.id.img_qr_code_show_btn).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // a guest is sent to verify the ID first
        GlobalVar.getUserInfo().setUserGrade("guest");
        // The same fragment is reused, which shows the grade is read at tap time.
        assertEquals(AuthenticationActivity.class.getName(), tapTile(more, 3));
        assertEquals("请先认证身份证", ShadowToast.getTextOfLatestToast());

        // customer service: the dialer with the service number
        assertEquals(null, tapTile(more, 5));
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
        // The dialog's negative button is the one that starts the dialer, and the dial data is
        // compared with the resource string as written.
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(host.getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3), dial.getData().toString());
    }

    @Test
    public void bossOpensMyCompanyAndQrCard() {
        // The login runs from a separate host, so the More fragment is opened only once the user
        // is stored.
        logIn(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "13800000001", "123456");
        NewMoreFragment more = open();
        assertEquals("Zhang Wei", ((TextView) more.getView().findViewById(R.id.tv_user_name)).getText().toString());
        Intent todo = new Intent("response_get_to_do_count_all");
        todo.putExtra("company_issues_count", "2");
        // The fragment picks this action up through LocalBroadcastManager, and the string count 2
        // ends up as the badge of item 3.
        android.support.v4.content.LocalBroadcastManager.getInstance(host).sendBroadcast(todo);
        shadowOf(Looper.getMainLooper()).idle();
        MoreActionAdapter adapter = (MoreActionAdapter) ((RecyclerView) more.getView().findViewById(R.id.rl_content)).getAdapter();
        assertEquals("2", adapter.getItemBean(3).getNumb());

        assertEquals(MyCompanyActivity.class.getName(), tapTile(more, 3));
        // the badge of "my company" (index 3) is cleared, not the verification tile's
        assertEquals("0", adapter.getItemBean(3).getNumb());

        more.getView().findViewById(R.id.img_qr_code_show_btn).performClick();
        // The card is not started at the moment of the click, hence the wait before the intent is
        // read.
        waitFor("QR card", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), card.getComponent().getClassName());
        // The photo extra carries the card image as a Parcelable.
        assertTrue(card.getParcelableExtra("photo") != null);
    }
}
