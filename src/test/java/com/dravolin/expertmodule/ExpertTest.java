/*
 * Drives the expert module against the backend: booking, trip status moves and who may make them,
 * the screens each status opens on both sides, payment and refund balances, the expert centre
 * switch and profile, the common address swipe list, search paging and the countdown view. Before
 * each test a SystemService is created and a local receiver records in HEARD the trip id of each
 * expert_post_trip_change broadcast. After each test the socket is closed, the receiver removed
 * and the service destroyed. Server calls go through yue(), status moves through the app's
 * ChangeTripStatusImp, and waitFor polls for asynchronous answers. heard() holds a screen back
 * until the other side's moves have arrived, so that no reload lands while a test is acting on it.
 */
package com.dravolin.expertmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.CancelSuccessActivity;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.common.ActivityCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.locationmodule.bean.AddrPosition;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.builder.GetBuilder;
import com.dravolin.expertmodule.activity.findexpert.ExpertInfoActivity;
import com.dravolin.expertmodule.activity.findexpert.SearchExpertActivity;
import com.dravolin.expertmodule.activity.imexpert.CommonAddressActivity;
import com.dravolin.expertmodule.activity.standard.m.ChangeTripStatusImp;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.CustomerMainActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.MakeAnAppointmentActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.WaitExpertConfirmFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.AppointmentCompletionFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.AppointmentPayFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.EvaluationCompletionActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.WaitCompletionFragment;
import com.dravolin.walletmodule.activity.TransDetailActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.AddAddressFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.ExpertCancelFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.ExpertTripMainActivity;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.ReservationRequestFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.WaitingForPaymentFragment;
import com.dravolin.expertmodule.view.ExpertCountDownCardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import java.util.List;
import com.dravolin.expertmodule.activity.ExpertMainActivity;
import com.dravolin.expertmodule.activity.findexpert.HotExpertFragment;
import com.dravolin.expertmodule.activity.imexpert.ImExpertFragment;
import com.dorremex.appcontroller.view.togglebutton.IOSToggleButton;
import com.flyco.tablayout.CommonTabLayout;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;
import com.dravolin.expertmodule.model.ExpertModel;
import com.dravolin.expertmodule.view.countdown.CountdownView;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import com.dravolin.expertmodule.activity.imexpert.MyDataActivity;
import com.dravolin.expertmodule.activity.imexpert.ApplyBecomeExpertActivity;
import com.dravolin.expertmodule.activity.trip.MainTripFragment;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dravolin.expertmodule.activity.trip.MyAppointmentListFragment;
import com.dravolin.expertmodule.adapter.AppointmentAddressAdapter;
import com.dravolin.expertmodule.adapter.AppointmentListAdapter;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.activity.trip.tripinfo.customer.AppointmentFailFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.AppointmentCompleteFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.AppointmentInfoFragment;
import com.dravolin.expertmodule.activity.trip.tripinfo.expert.WaitingUserConfirmFragment;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Experts and trips against the stand-in: booking, the trip status rules, the gates, the swipe
 * list of common addresses, the search and the countdown.
 */
public class ExpertTest extends AppTestBase {
    private static final String NOW = String.valueOf(System.currentTimeMillis());
    /** The trips whose moves the app heard of over the chat socket (ExpertPOST), once a move. */
    private static final List<String> HEARD = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /**
     * Adds the tripID of every trip-change broadcast, so a trip moved twice appears twice; heard()
     * counts these entries.
     */
    private final android.content.BroadcastReceiver hearing = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            HEARD.add(intent.getStringExtra("tripID"));
        }
    };

    /**
     * The app's service, which the chat socket's receiver needs (its notification manager) as in the app; on a
     * device with an SD card, where its download cleanup at login works.
     */
    private org.robolectric.android.controller.ServiceController<com.welvano.bsnhelper.sc.SystemService> service;

    @org.junit.Before
    public void listen() {
        // Storage is marked mounted before create(), so the service sees an SD card when it
        // starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        service = Robolectric.buildService(com.welvano.bsnhelper.sc.SystemService.class).create();
        // Registered before each test so that moves made during the test are recorded.
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(hearing, new android.content.IntentFilter("expert_post_trip_change"));
    }

    @After
    public void tearDown() {
        closeSocket();
        // Unregistered after each test so that receivers do not pile up writing into the static
        // HEARD.
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(hearing);
        service.destroy();
    }

    /** Waits until the app heard of n moves of the trip made by the other side, so no reload comes after a screen opens. */
    private static void heard(String tripId, int n) {
        // frequency counts repeated ids, and >= n lets later moves of the same trip pass the wait
        // too.
        waitFor(n + " moves of " + tripId + " heard", () -> java.util.Collections.frequency(HEARD, tripId) >= n);
    }

    /** A YueServer call through the app's HTTP client; the answer's status, msg and data. */
    private static JSONObject yue(String url, String... kv) throws Exception {
        // Parameters come as name, value pairs; an odd count throws on the last name.
        GetBuilder b = OkHttpUtils.get().url(url);
        for (int i = 0; i < kv.length; i += 2) {
            b.addParams(kv[i], kv[i + 1]);
        }
        // Runs the request synchronously and returns the whole answer, so callers read status, msg
        // or data themselves.
        return JSON.parseObject(b.build().execute().body().string());
    }

    /** A tap past the app's double-tap guard (OnSubMultipleClickListener). */
    private static void click(View v) throws InterruptedException {
        // Waiting 1.9 seconds makes the tap count even after an earlier tap on the same guarded
        // button.
        Thread.sleep(1900);
        v.performClick();
    }

    private static String newTrip(String customer, String expertId) throws Exception {
        // ADD_TRIP books expert expertId for customer appointmentId; the question and introduction
        // must be non-blank (see bookingGates).
        JSONObject r = yue(HttpInterface.YueServer.ADD_TRIP, "appointmentId", customer, "expertId", expertId,
                "question", "q", "introduction", "i");
        // 10001 is the success status; on failure the server's msg is the assert message.
        assertEquals(r.getString("msg"), 10001, r.getIntValue("status"));
        // On success, data is the new trip's id.
        return r.getString("data");
    }

    /** A status move through the app's ChangeTripStatusImp: "ok" or the refusal. */
    private static String change(String tripId, String to, String confirm) {
        // out[0] stays null until a callback runs: "ok" on success, otherwise the error text;
        // String.valueOf turns a null message into "null" so the wait still ends.
        final String[] out = new String[1];
        new ChangeTripStatusImp().changeTripStatus(ExpertTest.class, tripId, to, confirm, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                out[0] = "ok";
            }

            @Override
            public void onError(String errorMsg) {
                out[0] = String.valueOf(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
            }
        });
        // Blocks until either callback has run.
        waitFor("status change", () -> out[0] != null);
        return out[0];
    }

    private static int status(String tripId) {
        try {
            // The status is read from the trIpStatus field of the trip's data.
            return yue(HttpInterface.YueServer.GET_TRIP_BY_ID, "id", tripId).getJSONObject("data").getIntValue("trIpStatus");
        } catch (Exception e) {
            // The checked exception is wrapped so that status() can be called inside waitFor
            // lambdas.
            throw new AssertionError(e);
        }
    }

    private static String option(String tripId, String expertId, long at) throws Exception {
        // Adds a place and time option to the trip; data is the option's id, and null when the
        // server refuses it (see tripStatusMoves).
        return yue(HttpInterface.YueServer.SAVE_RESPOND, "id", tripId, "tripAddr", "Tianyi Square", "expertId", expertId,
                "locationLat", "29.87", "locationLng", "121.55", "appointmentTime", String.valueOf(at)).getString("data");
    }

    /** The booking form checks its fields, books, and the trip opens waiting for the expert. */
    @Test
    public void bookingOpensTheTripWaitingForTheExpert() throws Exception {
        // Only the expert id is set; the form needs nothing else from the model.
        ExpertModel expert = new ExpertModel();
        expert.setExpertId("2001");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MakeAnAppointmentActivity.class)
                .putExtras(MakeAnAppointmentActivity.getBundle(expert));
        MakeAnAppointmentActivity form = Robolectric.buildActivity(MakeAnAppointmentActivity.class, in).setup().get();
        // Logs in as customer 13800000003 after the form exists, using it as the login host.
        logIn(form, "13800000003", "123456");
        // The first tap needs no wait; later taps on the same button go through click() because of
        // the guard.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(form.getString(R.string.expert_fail_hint_write_question), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_question_info)).setText("How to cut costs?");
        click(form.findViewById(R.id.tv_submit));
        assertEquals(form.getString(R.string.expert_fail_hint_self_introduction), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_self_introduce)).setText("A small workshop");
        click(form.findViewById(R.id.tv_submit));
        // The form finishes once the booking succeeds.
        waitFor("trip screen", form::isFinishing);
        Intent trip = shadowOf(form).getNextStartedActivity();
        assertEquals(CustomerMainActivity.class.getName(), trip.getComponent().getClassName());

        final CustomerMainActivity main = Robolectric.buildActivity(CustomerMainActivity.class, trip).setup().get();
        waitFor("status screen", () -> main.getSupportFragmentManager().getFragments().size() > 0);
        // A newly booked trip (status 1) opens on the waiting-for-expert screen.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof WaitExpertConfirmFragment);

        // the customer cancels while waiting: the trip is cancelled and the success screen leads back to the expert
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_bottom_btn).performClick();
        // Confirms the cancel dialog.
        press(DialogAction.POSITIVE);
        waitFor("cancelled", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && CancelSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The trip id travels in the intent under BundleKeyConstant.EXPERT_ID; 6 is the status of
        // a trip the customer cancelled.
        assertEquals(6, status(main.getIntent().getExtras().getString(BundleKeyConstant.EXPERT_ID)));
        CancelSuccessActivity done = Robolectric.buildActivity(CancelSuccessActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView back = done.findViewById(R.id.tv_back_expert_info_view_btn);
        assertEquals("返回行家首页", back.getText().toString());
        back.performClick();
        // The back button opens the expert's own page, carrying expert id 2001.
        assertEquals("2001", shadowOf(done).getNextStartedActivity().getExtras().getString(BundleKeyConstant.EXPERT_ID));
        assertTrue(done.isFinishing());
    }

    private static CustomerMainActivity openCustomerTrip(String tripId, Class<?> screen) {
        // Builds the customer's trip screen and waits until its first fragment is of the given
        // class, which shows the status the screen loaded.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class)
                .putExtras(CustomerMainActivity.getBundle(tripId));
        final CustomerMainActivity main = Robolectric.buildActivity(CustomerMainActivity.class, in).setup().get();
        waitFor(screen.getSimpleName(), () -> main.getSupportFragmentManager().getFragments().size() > 0
                && screen.isInstance(main.getSupportFragmentManager().getFragments().get(0)));
        return main;
    }

    /**
     * Taps a button of the latest dialog, which must be a MaterialDialog.
     */
    private static void press(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
    }

    /** The customer chooses the option and pays from the balance, confirms the meeting, evaluates. */
    @Test
    public void customerChoosesPaysMeetsAndEvaluates() throws Exception {
        // Logs in as 13800000001.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000001", "123456");
        // Switches expert 2002, owned by user 1002, to accepting, so the booking is allowed.
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "1", "expertId", "2002");
        String t = newTrip("1001", "2002");
        // Balances before paying; the later checks compare against them.
        BigDecimal customer = balance("1001"), expert = balance("1002");
        // Adds an option for one day ahead; times in the past or more than 14 days ahead are
        // refused.
        option(t, "2002", System.currentTimeMillis() + TimeUtil.ONE_DAY);
        // The expert's move to status 2 (waiting for payment); the confirm argument is empty here.
        assertEquals("ok", change(t, "2", ""));
        // Waits until the move was broadcast, so the screen opened next does not reload under the
        // test.
        heard(t, 1);

        final CustomerMainActivity main = openCustomerTrip(t, AppointmentPayFragment.class);
        final RecyclerView options = main.findViewById(R.id.rl_address_list);
        waitFor("options", () -> options.getAdapter().getItemCount() == 1);
        // Laid out by hand so that the option's view holder exists and can be tapped.
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 480, 800);
        // Submitting before choosing an option is refused.
        main.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择预约时间和地址", ShadowToast.getTextOfLatestToast());
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        main.findViewById(R.id.tv_submit).performClick();
        // Submitting with an option chosen starts the order screen asynchronously.
        waitFor("order", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(TransDetailActivity.class.getName(), order.getComponent().getClassName());
        final TransDetailActivity pay = Robolectric.buildActivity(TransDetailActivity.class, order).setup().get();
        waitFor("pay screen", () -> pay.findViewById(com.dravolin.walletmodule.R.id.tv_confirm_btn) != null);
        // Picks the balance as the way to pay.
        pay.findViewById(com.dravolin.walletmodule.R.id.item_balance).findViewById(com.dravolin.walletmodule.R.id.cb_choose_btn).performClick();
        pay.findViewById(com.dravolin.walletmodule.R.id.tv_confirm_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("123456");
        // Confirms the payment password typed into the dialog.
        press(DialogAction.POSITIVE);
        waitFor("paid", pay::isFinishing);
        // 3 is paid.
        assertEquals(3, status(t));
        // The price of 150 left the customer's balance.
        assertEquals(customer.subtract(new BigDecimal(150)), balance("1001"));
        assertEquals(expert, balance("1002"));   // held until the meeting is confirmed

        // The customer confirms the meeting from the waiting-for-completion screen.
        openCustomerTrip(t, WaitCompletionFragment.class).findViewById(R.id.tv_submit).performClick();
        press(DialogAction.POSITIVE);
        waitFor("met", () -> status(t) == 4);
        // The held 150 reaches the expert's user once the trip reaches status 4.
        assertEquals(expert.add(new BigDecimal(150)), balance("1002"));

        CustomerMainActivity done = openCustomerTrip(t, AppointmentCompletionFragment.class);
        done.findViewById(R.id.tv_submit).performClick();
        // The completion screen's button starts the evaluation form.
        Intent ev = shadowOf(done).getNextStartedActivity();
        EvaluationCompletionActivity form = Robolectric.buildActivity(EvaluationCompletionActivity.class, ev).setup().get();
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入你的评价", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_evaluation_content)).setText("Clear advice");
        // A second tap on the same submit button, so it goes through click().
        click(form.findViewById(R.id.tv_submit));
        waitFor("evaluated", form::isFinishing);
        // 5 is evaluated.
        assertEquals(5, status(t));
        // The new evaluation is first in the expert's list.
        assertEquals("Clear advice", yue(HttpInterface.YueServer.GET_EVALUATION_EXPERT_LIST, "expertId", "2002", "page", "1")
                .getJSONArray("data").getJSONObject(0).getString("evaluation"));
    }

    /** The chosen option scrolls away and back onto another row view; choosing a second one leaves one tick. */
    @Test
    public void oneOptionStaysChosenAfterScrolling() {
        // A bare activity only hosts the list.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView options = new RecyclerView(host);
        options.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        AppointmentAddressAdapter adapter = new AppointmentAddressAdapter(host, true);
        List<TemporaryAddrModel> rows = new java.util.ArrayList<>();
        // Forty rows are far more than 300 px can show, so scrolling recycles row views.
        for (int i = 0; i < 40; i++) {
            TemporaryAddrModel row = new TemporaryAddrModel();
            row.setTripAddr("Place " + i);
            rows.add(row);
        }
        adapter.update(rows);
        options.setAdapter(adapter);
        host.setContentView(options);
        // Measure and layout are run by hand after each change, because the children and view
        // holders only reflect the last layout.
        Runnable layout = () -> {
            options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            options.layout(0, 0, 480, 300);
        };
        layout.run();
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Scrolling to the end and back puts row 0 onto a recycled view, so the tick must come
        // from the adapter's state, not from the old view.
        options.scrollToPosition(39);
        layout.run();
        options.scrollToPosition(0);
        layout.run();
        // Choosing row 1 has to clear the tick on row 0.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout.run();
        assertEquals("Place 1", adapter.getChooseItemBean().getTripAddr());
        // Of all visible rows, only position 1 may show a tick.
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            assertEquals(options.getChildAdapterPosition(row) == 1, ((android.widget.CheckBox) row.findViewById(R.id.cb_choose)).isChecked());
        }
    }

    private static ExpertTripMainActivity openExpertTrip(String tripId, Class<?> screen) {
        // Builds the expert's trip screen and waits until its top fragment is of the given class.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExpertTripMainActivity.class)
                .putExtras(ExpertTripMainActivity.getBundle(tripId));
        ExpertTripMainActivity tripScreen = Robolectric.buildActivity(ExpertTripMainActivity.class, in).setup().get();
        waitFor(screen.getSimpleName(), () -> top(tripScreen) != null && screen.isInstance(top(tripScreen)));
        return tripScreen;
    }

    private static Fragment top(FragmentActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // The last fragment added is taken as the one showing; null when there is none.
        return f.isEmpty() ? null : f.get(f.size() - 1);
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its descendants in child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The expert rejects a booking; accepts another, sends his option, then cancels before payment. */
    @Test
    public void expertRejectsOrProposesAndCancels() throws Exception {
        // Logs in as 13800000001, the user of expert 2001.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000001", "123456");
        // Customer 1003 books 2001; the booking is broadcast once before the screen opens.
        String r = newTrip("1003", "2001");
        heard(r, 1);
        // The right button rejects the booking.
        openExpertTrip(r, ReservationRequestFragment.class).findViewById(R.id.tv_right_btn).performClick();
        press(DialogAction.POSITIVE);
        // 8 is rejected by the expert.
        waitFor("rejected", () -> status(r) == 8);

        String t = newTrip("1003", "2001");
        heard(t, 1);
        ExpertTripMainActivity tripScreen = openExpertTrip(t, ReservationRequestFragment.class);
        // The bottom button accepts the booking, which moves the screen to adding options.
        top(tripScreen).getView().findViewById(R.id.tv_bottom_btn).performClick();
        press(DialogAction.POSITIVE);
        waitFor("options screen", () -> top(tripScreen) instanceof AddAddressFragment);
        final Fragment add = top(tripScreen);
        // Sending with no option listed is refused.
        add.getView().findViewById(R.id.sendBtn).performClick();
        assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());
        // The option is saved on the server directly, then the fragment is handed the result it
        // would get back from the add-address screen, so it reloads its list.
        option(t, "2001", System.currentTimeMillis() + TimeUtil.ONE_DAY);
        add.onActivityResult(ActivityCode.RequestCode.ADD_ADDRESS_FRAGMENT, ActivityCode.ResultCode.UPDATE_ADDRESS_ACTIVITY, null);
        final RecyclerView list = add.getView().findViewById(R.id.rv_adddr_list);
        waitFor("option listed", () -> list.getAdapter().getItemCount() == 1);
        // sendBtn was tapped above, so this tap goes through click().
        click(add.getView().findViewById(R.id.sendBtn));
        waitFor("waiting for payment", () -> top(tripScreen) instanceof WaitingForPaymentFragment);
        // Sending the options moves the trip to 2.
        assertEquals(2, status(t));
        // The countdown card's bottom button cancels the trip before payment.
        find(top(tripScreen).getView(), ExpertCountDownCardView.class).findViewById(R.id.tv_bottom_btn).performClick();
        press(DialogAction.POSITIVE);
        // 9 is cancelled by the expert.
        waitFor("cancelled", () -> status(t) == 9);
        waitFor("cancel screen", () -> top(tripScreen) instanceof ExpertCancelFragment);
    }

    /** The hall lists the recommended experts; its third tab is the expert centre, whose switch stores the working state. */
    @Test
    public void hallAndExpertCentreSwitch() throws Exception {
        // Logs in as 13800000002.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000002", "123456");
        // Stores 2002 as accepting, so the switch starts on.
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "1", "expertId", "2002");
        ActivityController<ExpertMainActivity> c = Robolectric.buildActivity(ExpertMainActivity.class).setup();
        try {
            ExpertMainActivity hall = c.get();
            // Waits until the recommended list has items, not only until its fragment is showing.
            waitFor("recommended", () -> top(hall) instanceof HotExpertFragment
                    && find(top(hall).getView(), RecyclerView.class).getAdapter().getItemCount() > 0);
            CommonTabLayout tabs = hall.findViewById(R.id.tab_expert_tabbar);
            // The third tab's title is set only after the user data loads, so the test waits for
            // it before tapping.
            waitFor("expert title", () -> "我是大匠".equals(tabs.getTitleView(2).getText().toString()));
            ((View) tabs.getTitleView(2).getParent().getParent()).performClick();
            waitFor("expert centre", () -> top(hall) instanceof ImExpertFragment);
            final IOSToggleButton receive = find(top(hall).getView(), IOSToggleButton.class);
            // The switch shows the stored state, 1.
            waitFor("switch shows the stored state", receive::isToggleOn);
            receive.performClick();
            // Switching off stores 2.
            waitFor("not accepting", () -> workingState("2002") == 2);
            receive.performClick();
            waitFor("accepting", () -> workingState("2002") == 1);
            // my profile shows the stored fields and its edit button opens the form with them
            top(hall).getView().findViewById(R.id.ll_my_data).performClick();
            // Opens the profile from the intent that the tap started.
            MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
            final TextView intro = data.findViewById(R.id.tv_introduce_self);
            waitFor("profile", () -> intro.getText().length() > 0);
            assertEquals("Export sales of machine tools", intro.getText().toString());
            // Only the start of the talk time text is checked, up to the level.
            assertTrue(((TextView) data.findViewById(R.id.tv_talk_time)).getText().toString().startsWith("0.5小时（您的等级为：LV2"));
            data.findViewById(R.id.tv_right_btn).performClick();
            // The edit button starts the form for a result; the intent is kept so the result can
            // be delivered back.
            Intent edit = shadowOf(data).getNextStartedActivityForResult().intent;
            // editing: the form comes filled in; a changed place is stored and the profile reloads
            ApplyBecomeExpertActivity form = Robolectric.buildActivity(ApplyBecomeExpertActivity.class, edit).setup().get();
            // The form opens already filled with the stored talk time.
            assertEquals("0.5小时", ((TextView) form.findViewById(R.id.tv_select_time)).getText().toString());
            ((EditText) form.findViewById(R.id.edit_write_place)).setText("Tianyi Square");
            // The dialog shown before saving is remembered, so the wait below can tell when a new
            // one appears.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            form.findViewById(R.id.tv_sub_apply_btn).performClick();
            waitFor("saved", () -> ShadowDialog.getLatestDialog() != before);
            press(DialogAction.POSITIVE);
            assertTrue(form.isFinishing());
            assertEquals(ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY, shadowOf(form).getResultCode());
            // Delivers the form's result to the profile, which reloads from the server.
            shadowOf(data).receiveResult(edit, ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY, null);
            final TextView place = data.findViewById(R.id.tv_appointment_address);
            waitFor("reloaded", () -> "Tianyi Square".equals(place.getText().toString()));
            // The introduction was not changed, so it keeps its stored text after the reload.
            assertEquals("Export sales of machine tools", intro.getText().toString());
        } finally {
            // Destroys the hall even when a check fails.
            c.pause().stop().destroy();
        }
    }

    private static BigDecimal balance(String userId) throws Exception {
        // Rounded to two places because BigDecimal.equals compares scale: subtracting new
        // BigDecimal(150) from a scale-2 value also gives scale 2.
        return yue(HttpInterface.Pay.USER_DETAIL, "userId", userId).getJSONObject("data").getBigDecimal("totalBalance")
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** A trip of customer 1001 with expert 2002 (user 1002, price 150), chosen and paid from the balance. */
    private static String paidTrip() throws Exception {
        // A time one day ahead, as the option needs.
        long at = System.currentTimeMillis() + TimeUtil.ONE_DAY;
        String t = newTrip("1001", "2002"), opt = option(t, "2002", at);
        // The expert's move to waiting for payment.
        assertEquals("ok", change(t, "2", ""));
        // Chooses the option as the customer would.
        yue(HttpInterface.YueServer.UPDATE_PUSH_RESPOND, "TripId", t, "AddrId", opt, "expertId", "2002", "tripAddr", "Tianyi Square",
                "locationLat", "29.87", "locationLng", "121.55", "appointmentTime", String.valueOf(at));
        // ADD_YUE_TRIP by user 1002, who owns expert 2002, creates the goods for the trip; data is
        // its id.
        String goods = yue(HttpInterface.YueServer.ADD_YUE_TRIP, "userId", "1002", "refGoodsId", t).getString("data");
        // Customer 1001 buys the goods; data is the order id.
        String order = yue(HttpInterface.YueServer.BUY_TRIP_GOODS, "goodsId", goods, "userId", "1001", "TripId", t).getString("data");
        // Pays from the balance (payType 1) with the password and requires success.
        assertEquals(10001, yue(HttpInterface.Pay.ORDERPAY_PAY, "userId", "1001", "orderId", order, "payType", "1",
                "passwordPay", "123456").getIntValue("status"));
        return t;
    }

    /**
     * On a paid trip the expert messages the customer, refunds it with a reason (the
     * customer is repaid; both see it cancelled); on another he confirms the meeting, and is paid
     * when the customer confirms it too; a trip the customer cancelled shows so to the expert.
     */
    @Test
    public void expertRefundsOrMeetsAndIsPaid() throws Exception {
        // Logs in as 13800000002.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000002", "123456");
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "1", "expertId", "2002");
        BigDecimal customer = balance("1001"), expert = balance("1002");
        String r = paidTrip();
        assertEquals(customer.subtract(new BigDecimal(150)), balance("1001"));
        // Two moves of the paid trip have to be heard before its screen opens.
        heard(r, 2);   // booked, paid
        ExpertTripMainActivity refundedTrip = openExpertTrip(r, AppointmentInfoFragment.class);
        // The right button opens the chat with the customer.
        top(refundedTrip).getView().findViewById(R.id.tv_expert_right_btn).performClick();
        Intent chat = shadowOf(refundedTrip).getNextStartedActivity();
        // The chat is a group chat named "trip_" plus the trip id, addressed to customer 1001.
        assertEquals("trip_" + r + " groupchat 1001", chat.getStringExtra("chatId") + " " + chat.getStringExtra("chatType")
                + " " + chat.getStringExtra("assisToId"));
        // Cancelling opens a dialog that asks for a refund reason.
        top(refundedTrip).getView().findViewById(R.id.tv_cancel).performClick();
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty reason is refused and the dialog stays, so it is filled in and confirmed again.
        press(DialogAction.POSITIVE);
        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.getCustomView().findViewById(R.id.edit_reason)).setText("Fell ill");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("refunded", () -> top(refundedTrip) instanceof ExpertCancelFragment);
        // 7 is refunded.
        assertEquals(7, status(r));
        // The customer's balance is back where it started and the expert received nothing.
        assertEquals(customer, balance("1001"));
        assertEquals(expert, balance("1002"));
        CustomerMainActivity failed = openCustomerTrip(r, AppointmentFailFragment.class);
        assertEquals("预约失败", ((TextView) top(failed).getView().findViewById(R.id.tv_title)).getText().toString());
        // On the failed trip, the card's bottom button opens the expert's page.
        find(top(failed).getView(), ExpertCountDownCardView.class).findViewById(R.id.tv_bottom_btn).performClick();
        assertEquals(ExpertInfoActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

        String m = paidTrip();
        heard(m, 2);
        ExpertTripMainActivity metTrip = openExpertTrip(m, AppointmentInfoFragment.class);
        // The expert confirms the meeting and the screen waits for the customer.
        top(metTrip).getView().findViewById(R.id.tv_bottom_btn).performClick();
        press(DialogAction.POSITIVE);
        waitFor("waits for the customer", () -> top(metTrip) instanceof WaitingUserConfirmFragment);
        // The expert is not paid until the customer confirms too.
        assertEquals(expert, balance("1002"));
        // The customer's move to 4 releases the 150 to the expert's user.
        assertEquals("ok", change(m, "4", "2"));
        assertEquals(expert.add(new BigDecimal(150)), balance("1002"));
        heard(m, 3);   // and met
        openExpertTrip(m, AppointmentCompleteFragment.class);
        String u = newTrip("1001", "2002");
        // The customer cancels the new trip (status 6).
        assertEquals("ok", change(u, "6", "0"));
        heard(u, 2);   // booked, cancelled
        openExpertTrip(u, com.dravolin.expertmodule.activity.trip.tripinfo.expert.UserCancelFragment.class);
    }

    /** Like waitFor, moving the main looper's clock on in small steps (the pull-to-refresh header runs on it). */
    private static void stepFor(String what, Condition c) {
        // Each poll advances the main looper's clock by 10 ms, so posted work due in that span
        // runs between checks.
        waitFor(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return c.holds();
        });
    }

    private static int indexOf(RecyclerView list, String tripId) {
        // The list must use AppointmentListAdapter, otherwise the cast throws.
        AppointmentListAdapter a = (AppointmentListAdapter) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Rows are matched by trip id; -1 means the trip is not listed.
            if (tripId.equals(a.getItemBean(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** My trips lists the bookings made as customer and, for an expert, those made with him; an item opens its trip. */
    @Test
    public void myTripsAsCustomerAndAsExpert() throws Exception {
        // Logs in as 13800000001, who owns expert 2001.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000001", "123456");
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "1", "expertId", "2002");
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1001", "workingState", "1", "expertId", "2001");
        // mine is a booking made by this user as customer; me is a booking made with this user's
        // expert 2001.
        String mine = newTrip("1001", "2002"), me = newTrip("1003", "2001");
        ActivityController<ExpertMainActivity> c = Robolectric.buildActivity(ExpertMainActivity.class).setup();
        try {
            ExpertMainActivity hall = c.get();
            CommonTabLayout tabs = hall.findViewById(R.id.tab_expert_tabbar);
            waitFor("expert title", () -> "我是大匠".equals(tabs.getTitleView(2).getText().toString()));
            ((View) tabs.getTitleView(1).getParent().getParent()).performClick();
            waitFor("my trips", () -> top(hall) instanceof MainTripFragment);
            Fragment trips = top(hall);
            // Waits for both child lists: the customer list and the expert list.
            stepFor("both lists", () -> trips.getChildFragmentManager().getFragments().size() == 2);
            RecyclerView[] lists = new RecyclerView[2];
            for (Fragment f : trips.getChildFragmentManager().getFragments()) {
                PtrFrameLayout ptr = f.getView().findViewById(R.id.tfl_controller);
                ptr.setDurationToClose(0);   // its scroll would re-post itself while the clock stands still
                ptr.setDurationToCloseHeader(0);
                // MyAppointmentListFragment holds the bookings made as customer and goes to slot
                // 0; the other list goes to slot 1.
                lists[f instanceof MyAppointmentListFragment ? 0 : 1] = f.getView().findViewById(R.id.rlv_appointment_list);
            }
            // Each trip heads its own list.
            stepFor("trips listed", () -> indexOf(lists[0], mine) == 0 && indexOf(lists[1], me) == 0);
            // Neither trip appears in the other list.
            assertEquals(-1, indexOf(lists[0], me));
            assertEquals(-1, indexOf(lists[1], mine));
            String[] expected = {CustomerMainActivity.class.getName() + mine, ExpertTripMainActivity.class.getName() + me};
            for (int i = 0; i < 2; i++) {
                lists[i].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                lists[i].layout(0, 0, 480, 800);
                lists[i].findViewHolderForAdapterPosition(0).itemView.performClick();
                Intent trip = shadowOf(hall).getNextStartedActivity();
                // The first item of each list opens the matching trip screen, with the trip id in
                // bundle_key_expert_id.
                assertEquals(expected[i], trip.getComponent().getClassName() + trip.getStringExtra("bundle_key_expert_id"));
            }
            // a load-more is out on both lists when the screen is left
            for (RecyclerView list : lists) {
                ((LoadMoreRecycleView) list).setCanLoadMore(true);
                // An idle scroll state with loading allowed starts a load-more request on each
                // list.
                list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            }
        } finally {
            c.pause().stop().destroy();
        }
        // Gives the load requests time to answer, then runs their callbacks after the screens are
        // gone; the test passes if nothing throws.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();   // their answers reach no screen
    }

    /** A user who never applied gets the apply button; the form wants every field; once applied the tab shows the pending hint. */
    @Test
    public void becomeAnExpert() throws Exception {
        // Logs in as 13800000004, a user who never applied.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000004", "123456");
        ActivityController<ExpertMainActivity> c = Robolectric.buildActivity(ExpertMainActivity.class).setup();
        try {
            ExpertMainActivity hall = c.get();
            CommonTabLayout tabs = hall.findViewById(R.id.tab_expert_tabbar);
            // The hall's baseUserInfoBean is private, so it is read by reflection; it is set once
            // the user data loads.
            waitFor("hall data", () -> top(hall) instanceof HotExpertFragment
                    && org.robolectric.util.ReflectionHelpers.getField(hall, "baseUserInfoBean") != null);
            // Taps the tab on every poll until the become-expert screen shows, since an early tap
            // may not switch.
            waitFor("become expert", () -> {
                ((View) tabs.getTitleView(2).getParent().getParent()).performClick();
                return top(hall) instanceof com.dravolin.expertmodule.activity.imexpert.BecomeExpertFragment;
            });
            Fragment become = top(hall);
            View apply = become.getView().findViewById(R.id.tv_apply_expert_btn);
            assertEquals(View.VISIBLE, apply.getVisibility());
            apply.performClick();
            // The apply button starts the form for a result.
            Intent in = shadowOf(hall).getNextStartedActivityForResult().intent;
            ApplyBecomeExpertActivity form = Robolectric.buildActivity(ApplyBecomeExpertActivity.class, in).setup().get();
            ((EditText) form.findViewById(R.id.edit_introduce_yourself)).setText("Gear grinding");
            // Only the introduction is filled in, so the form refuses.
            form.findViewById(R.id.tv_sub_apply_btn).performClick();
            assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
            // Hands the fragment the result a successful application returns.
            become.onActivityResult(ActivityCode.RequestCode.BECOME_EXPERT_FRAGMENT, ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY, null);
            // After applying, the button hides and the pending hint shows.
            assertEquals(View.GONE, apply.getVisibility());
            assertEquals(hall.getString(R.string.tv_sub_hint), ((TextView) become.getView().findViewById(R.id.tv_hint)).getText().toString());
        } finally {
            c.pause().stop().destroy();
        }
    }

    private static int workingState(String expertId) {
        try {
            // The wrapped exception lets waitFor lambdas call this helper.
            return yue(HttpInterface.YueServer.GET_EXPERT_MODEL, "expertId", expertId).getJSONObject("data").getIntValue("workingState");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The expert's move reaches the customer's open trip (ExpertPOST over the chat socket), which reloads. */
    @Test
    public void theExpertsMoveReloadsTheCustomersOpenTrip() throws Exception {
        // Logs in as 13800000003.
        logIn(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13800000003", "123456");
        String t = newTrip("1003", "2001");
        // The customer's screen is open on status 1 before the expert acts.
        CustomerMainActivity main = openCustomerTrip(t, WaitExpertConfirmFragment.class);
        option(t, "2001", System.currentTimeMillis() + TimeUtil.ONE_DAY);
        assertEquals("ok", change(t, "2", ""));
        // The broadcast of the move makes the open screen reload and show the payment screen for
        // status 2.
        waitFor("the trip reloaded", () -> top(main) instanceof AppointmentPayFragment);
    }

    /** The status diagram: each allowed move, and the refused ones around it. */
    @Test
    public void tripStatusMoves() throws Exception {
        long day = TimeUtil.ONE_DAY, now = System.currentTimeMillis();
        String t = newTrip("1003", "2001");
        // A new trip starts at status 1.
        assertEquals(1, status(t));
        // From status 1, none of these moves is allowed yet.
        for (String to : new String[]{"2", "3", "4", "5", "7", "9"}) {
            assertFalse(to, "ok".equals(change(t, to, "0")));   // 2 needs an option first
        }
        assertEquals(null, option(t, "2001", now - 1000));       // past time
        assertEquals(null, option(t, "2002", now + day));        // not the trip's expert
        assertEquals(null, option(t, "2001", now + 15 * day));   // beyond 14 days
        // A valid option: the trip's expert, one day ahead.
        String opt = option(t, "2001", now + day);
        // With an option in place, the move to 2 succeeds.
        assertEquals("ok", change(t, "2", ""));
        for (String to : new String[]{"1", "2", "3", "4", "5", "7", "8"}) {
            assertFalse(to, "ok".equals(change(t, to, "0")));   // 3 only by paying
        }
        // Goods cannot be created before an option is chosen.
        assertEquals(10002, yue(HttpInterface.YueServer.ADD_YUE_TRIP, "userId", "1001", "refGoodsId", t,
                "goodsPrice", "200").getIntValue("status"));     // no option chosen yet
        // Chooses the option, which allows creating the goods.
        assertEquals(10001, yue(HttpInterface.YueServer.UPDATE_PUSH_RESPOND, "TripId", t, "AddrId", opt, "expertId", "2001",
                "tripAddr", "Tianyi Square", "locationLat", "29.87", "locationLng", "121.55",
                "appointmentTime", String.valueOf(now + day)).getIntValue("status"));
        // Only the user of the trip's expert may create the goods: 1002 owns 2002, not 2001, so it
        // is refused and 1001 succeeds.
        assertEquals(10002, yue(HttpInterface.YueServer.ADD_YUE_TRIP, "userId", "1002", "refGoodsId", t).getIntValue("status"));
        String goods = yue(HttpInterface.YueServer.ADD_YUE_TRIP, "userId", "1001", "refGoodsId", t).getString("data");
        assertEquals(10002, yue(HttpInterface.YueServer.BUY_TRIP_GOODS, "goodsId", goods, "userId", "1002",
                "TripId", t).getIntValue("status"));             // not the customer
        // Customer 1003 buys; data is a numeric order id.
        JSONObject order = yue(HttpInterface.YueServer.BUY_TRIP_GOODS, "goodsId", goods, "userId", "1003", "TripId", t);
        assertTrue(order.get("data") instanceof Number);
        // An unpaid order cannot be refunded.
        assertEquals(10002, yue(HttpInterface.YueServer.REFUND, "orderId", order.getString("data"), "desc", "x")
                .getIntValue("status"));                         // unpaid
        // From 2 the expert may cancel (9); after that a customer cancel is refused and the status
        // stays 9.
        assertEquals("ok", change(t, "9", "0"));
        assertFalse("ok".equals(change(t, "6", "0")));
        assertEquals(9, status(t));

        // Three fresh trips for the moves allowed from status 1, and from status 2 for the
        // customer.
        String a = newTrip("1003", "2001"), b = newTrip("1003", "2001"), c = newTrip("1003", "2001");
        assertEquals("ok", change(a, "6", "0"));
        assertEquals("ok", change(b, "8", "0"));
        option(c, "2001", now + day);
        assertEquals("ok", change(c, "2", ""));
        assertEquals("ok", change(c, "6", "0"));
        // One sum checks all three statuses: 6, 8 and 6.
        assertEquals(6 + 8 + 6, status(a) + status(b) + status(c));
        assertEquals(10002, yue(HttpInterface.YueServer.ADD_EVALUA_TION, "tripId", c, "expertId", "2001",
                "evaluation", "good", "evaluationGrade", "5").getIntValue("status"));   // only once met
    }

    /** The rules for applying and editing: an application needs every field, is reviewed at once, and is not repeated; an edit keeps what it leaves empty. */
    @Test
    public void applyAndEditTheProfile() throws Exception {
        String u = "userId", url = HttpInterface.YueServer.ADD_EXPERT;
        // 1003 has not applied yet.
        assertEquals(0, yue(HttpInterface.YueServer.ENTER_REWARD_QUESTION, u, "1003").getJSONObject("data").getIntValue("isApply"));
        // An empty specializesField refuses the application.
        assertEquals("请完善信息", yue(url, u, "1003", "introduction", "Lathes", "specializesField", "", "appointmentAddress", "Ningbo",
                "estimatedTime", "3600000", "backgroundImgUrl", "/file/x.png").getString("msg"));
        String id = yue(url, u, "1003", "introduction", "Lathes", "specializesField", "turning", "appointmentAddress", "Ningbo",
                "estimatedTime", "3600000", "backgroundImgUrl", "/file/x.png").getString("data");
        // After applying, the user's state shows applied, approvalStatus 1, and the new expert id.
        JSONObject in = yue(HttpInterface.YueServer.ENTER_REWARD_QUESTION, u, "1003").getJSONObject("data");
        assertEquals(1, in.getIntValue("isApply"));
        assertEquals(1, in.getIntValue("approvalStatus"));
        assertEquals(id, in.getString("expertId"));
        // A second application is refused.
        assertEquals(10002, yue(url, u, "1003", "introduction", "a", "specializesField", "b", "appointmentAddress", "c",
                "estimatedTime", "1", "backgroundImgUrl", "d").getIntValue("status"));
        // Empty fields in an edit keep their stored values.
        yue(HttpInterface.YueServer.EDIT_EXPERT, u, "1003", "expertId", id, "introduction", "Lathes and mills",
                "specializesField", "", "appointmentAddress", "", "estimatedTime", "7200000", "backgroundImgUrl", "");
        JSONObject e = yue(HttpInterface.YueServer.GET_EXPERT_MODEL, "expertId", id).getJSONObject("data");
        // The introduction and time changed, while specializesField kept "turning".
        assertEquals("Lathes and mills turning 7200000", e.getString("introduction") + " " + e.getString("specializesField")
                + " " + e.getLongValue("estimatedTime"));
    }

    /** The real-name gate, the expert's working state and empty fields refuse a booking. */
    @Test
    public void bookingGates() throws Exception {
        // The form is only a host for logIn; it is created before any login.
        MakeAnAppointmentActivity any = Robolectric.buildActivity(MakeAnAppointmentActivity.class).setup().get();
        logIn(any, "13800000004", "123456");
        // User 1004 has no real-name permission, and the server refuses the booking too.
        assertFalse(GlobalVar.getUserInfo().getLevelPermission().canAppointmentExpert());
        assertEquals("请先实名认证", yue(HttpInterface.YueServer.ADD_TRIP, "appointmentId", "1004", "expertId", "2001",
                "question", "q", "introduction", "i").getString("msg"));
        // Closes the first user's socket before logging in as another.
        closeSocket();
        logIn(any, "13800000003", "123456");
        assertTrue(GlobalVar.getUserInfo().getLevelPermission().canAppointmentExpert());
        // A blank question counts as missing.
        assertEquals("请完善信息", yue(HttpInterface.YueServer.ADD_TRIP, "appointmentId", "1003", "expertId", "2001",
                "question", " ", "introduction", "i").getString("msg"));
        // User 1001 owns expert 2001.
        assertEquals("不能预约自己", yue(HttpInterface.YueServer.ADD_TRIP, "appointmentId", "1001", "expertId", "2001",
                "question", "q", "introduction", "i").getString("msg"));
        // 2002 (user 1002), switched off, takes no booking; only its owner switches it on
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "0", "expertId", "2002");
        // User 1003 does not own 2002, so it cannot switch it on.
        assertEquals(10002, yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1003", "workingState", "1",
                "expertId", "2002").getIntValue("status"));
        assertEquals("大匠暂不接受预约", yue(HttpInterface.YueServer.ADD_TRIP, "appointmentId", "1003", "expertId", "2002",
                "question", "q", "introduction", "i").getString("msg"));
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "1", "expertId", "2002");
        // Switched on, 2002 accepts a booking.
        newTrip("1003", "2002");
        yue(HttpInterface.YueServer.IS_ACCEPT_APPOINTMENT, "userId", "1002", "workingState", "0", "expertId", "2002");
        // Reading the state back after switching off gives 2.
        assertEquals(2, yue(HttpInterface.YueServer.GET_EXPERT_MODEL, "expertId", "2002").getJSONObject("data")
                .getIntValue("workingState"));
    }

    /** An address picked on the map is added; a swipe opens the row's menu and its delete removes the row. */
    @Test
    public void commonAddressesAddAndSwipeDelete() throws Exception {
        ActivityController<CommonAddressActivity> c = Robolectric.buildActivity(CommonAddressActivity.class,
                CommonAddressActivity.getAddressIntent(RuntimeEnvironment.getApplication(), "2001"));
        CommonAddressActivity act = c.setup().get();
        // Logs in after the screen is set up, with the screen as host.
        logIn(act, "13800000001", "123456");
        final RecyclerView list = act.findViewById(R.id.swipe_list);
        // The result carries an AddrPosition under placeObject, as the map screen returns.
        Intent picked = new Intent().putExtra("placeObject",
                new AddrPosition("Swipe Street 1", "Ningbo", "宁波市", new LatLng(29.8, 121.5)));
        act.findViewById(R.id.ll_add_addr).performClick();
        Intent map = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(com.dorremex.locationmodule.addr.MapSearchActivity.class.getName(), map.getComponent().getClassName());
        // Delivers the picked place as the map's result; the screen adds it on the server and
        // reloads.
        shadowOf(act).receiveResult(map, android.app.Activity.RESULT_OK, picked);
        waitFor("added address", () -> rowWith(list, "Swipe Street 1") != null);
        final int before = list.getAdapter().getItemCount();
        ViewGroup row = rowWith(list, "Swipe Street 1");
        // The row's third child is the menu, hidden until the row is swiped.
        View menu = row.getChildAt(2);
        assertEquals(View.GONE, menu.getVisibility());
        // Touches at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t0 = SystemClock.uptimeMillis();
        // A 150 px swipe left within 80 ms opens the menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 80, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(act.getString(R.string.delete), ((TextView) ((ViewGroup) menu).getChildAt(0)).getText().toString());
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Deleting removes exactly one row.
        waitFor("deleted", () -> list.getAdapter().getItemCount() == before - 1);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(null, rowWith(list, "Swipe Street 1"));
    }

    private static ViewGroup rowWith(RecyclerView list, String text) {
        // Measures and lays out first, so new rows are children; only rows visible in 800 px are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_common_address);
            if (tv != null && text.equals(tv.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The library search lists ten experts a page and tells the total, a keyword narrows it; an expert's profile offers booking. */
    @Test
    public void searchTenAPage() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchExpertActivity.class)
                .putExtras(SearchExpertActivity.getBundle(true));
        SearchExpertActivity act = Robolectric.buildActivity(SearchExpertActivity.class, in).setup().get();
        logIn(act, "13800000003", "123456");
        final RecyclerView list = act.findViewById(R.id.rlv_expert_list);
        waitFor("experts", () -> list.getAdapter().getItemCount() > 0);
        // The first page holds ten experts.
        assertEquals(10, list.getAdapter().getItemCount());
        // The total is between 10 and 19, more than one page.
        assertTrue(((TextView) act.findViewById(R.id.tv_search_number_hint)).getText().toString().matches("已为您找到1\\d条大匠信息"));
        // the best graded (2001) opens its profile, bookable by this verified user
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExpertInfoActivity info = Robolectric.buildActivity(ExpertInfoActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        final TextView book = info.findViewById(R.id.tv_make_an_appointment_btn);
        waitFor("bookable", () -> book.isEnabled() && book.getText().toString().equals(info.getString(R.string.expert_appointment_now)));
        book.performClick();
        assertEquals(MakeAnAppointmentActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Page 2 for MOULD holds the eleventh of 11 matches.
        JSONObject p2 = yue(HttpInterface.YueServer.SEARCH_EXPERT_MODEL_LIST, "keyWords", "MOULD", "page", "2");
        assertEquals(11, p2.getIntValue("dataNum"));
        assertEquals(1, p2.getJSONArray("data").size());
    }

    /** The countdown ends at the end time and tells its listener; one already past ends at once. */
    @Test
    public void countdownExpires() {
        final int[] ended = new int[1];
        CountdownView v = new CountdownView(RuntimeEnvironment.getApplication(), null);
        v.setOnCountdownEndListener(cv -> ended[0]++);
        v.setEndTime(System.currentTimeMillis() + 3000);
        v.start();
        // Each poll moves the clock one second, so an end three seconds ahead fires after about
        // three polls.
        waitFor("timer", () -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return ended[0] == 1; });
        // An end time already past ends the countdown without moving the clock.
        v.setEndTime(System.currentTimeMillis() - 1000);
        v.start();
        waitFor("past end", () -> ended[0] == 2);
    }
}
