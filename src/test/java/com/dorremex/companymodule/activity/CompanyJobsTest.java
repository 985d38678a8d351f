/*
 * Drives the company module's screens under Robolectric through CompanyTestBase helpers such as
 * logInAs, open, confirm, toast, profile and call. Their results are read back from the screens
 * and from the server. Most tests act as the boss of company 502 (user 1101, through bossOf502),
 * then check the server profile of the user acted on, mainly userGrade, companyName and aliasName.
 * The static helpers at the end build a picked photo and read static fields by reflection. The
 * bind test resets the bind screen's static countdown in a finally block so it does not carry into
 * later tests.
 */
package com.dorremex.companymodule.activity;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.companymodule.R;
import com.dorremex.templib.bean.MyCompanyAffairBean;
import com.cyrovo.flowtag.FlowTagLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.sc.SystemService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My company, affairs, binding an administrator, staff details, joining, creating a
 * company and choosing job titles, each from the screen that opens it.
 */
public class CompanyJobsTest extends CompanyTestBase {

    @Test
    public void myCompanyShowsBossAndStaffViewsAndStaffCanLeave() throws Exception {
        // For 1108 the More tab's My company entry leads to the apply screen; for 1101 it leads to
        // My company.
        logInAs("1108");
        assertEquals(MyCompanyApplyActivity.class.getName(), myCompanyFromMoreTab().getComponent().getClassName());
        logInAs("1101");
        Intent myCompany = myCompanyFromMoreTab();
        assertEquals(MyCompanyActivity.class.getName(), myCompany.getComponent().getClassName());
        // The entry passes the affair count as a string extra; the screen is then opened with 2 to
        // check the heading shows that count.
        assertEquals("0", myCompany.getStringExtra("count"));
        MyCompanyActivity boss = open(MyCompanyActivity.class, myCompany.putExtra("count", "2"));
        final ListView bossList = boss.findViewById(R.id.ll_fl_lv_friend);
        // Three header views mean the member list is built. Item clicks on this list count those
        // headers, hence the +3 in the staff-details test.
        waitFor("the members", () -> bossList.getHeaderViewsCount() == 3);
        assertShown(boss.findViewById(R.id.ll_boss));
        assertEquals("公司事务（2）", text(boss, R.id.tv_company_event));
        assertEquals("Wang Qiang", ((TextView) bossList.getAdapter().getView(1, null, bossList).findViewById(R.id.tv_name)).getText());
        assertTrue(rowOf(bossList, "1103") >= 0);
        // the signature entry is hidden, its handler bound
        boss.findViewById(R.id.tv_apply_edit_port).performClick();
        confirm("Steel first");
        // The server's success toast is the only sign the signature request went through.
        waitFor("the signature request", () -> "操作成功".equals(toast()));

        logInAs("1103");
        MyCompanyActivity staff = open(MyCompanyActivity.class, new Intent().putExtra("count", "0"));
        final ListView staffList = staff.findViewById(R.id.ll_fl_lv_friend);
        waitFor("the members", () -> staffList.getHeaderViewsCount() == 3);
        assertShown(staff.findViewById(R.id.ll_staff));
        staff.findViewById(R.id.tv_exit_compony).performClick();
        confirm(null);
        // Leaving finishes the screen, and the server then lists 1103 with grade ci.
        waitFor("leaving", staff::isFinishing);
        assertEquals("ci", profile("1103").getString("userGrade"));

        // no longer staff: the screen hands on to the apply screen
        final MyCompanyActivity again = open(MyCompanyActivity.class, new Intent().putExtra("count", "0"));
        // With no company, the screen starts the apply screen and finishes itself straight away.
        waitFor("the apply screen", again::isFinishing);
        assertEquals(MyCompanyApplyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The boss's approval reaches the member over the chat socket (companyAnno): their main screen asks for a new login. */
    @Test
    public void anApprovedMemberIsAskedToLogInAgain() throws Exception {
        // Unlike the other tests, this one needs the system service and a real login so the notice
        // can come over the chat socket; both are torn down at the end of the test.
        ServiceController<SystemService> service = Robolectric.buildService(SystemService.class).create();
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000008", "123456");
        ActivityController<NewMainNotifyActivity> main = Robolectric.buildActivity(NewMainNotifyActivity.class).setup();
        // User 1008 applies to company 502 straight through the server; the affair id in the reply
        // is what the approval call names.
        String affair = call(HttpInterface.Welvano.BECOME_COMPANY_MEMBER, "aliasName", "Buyer", "imgPath", "", "userId", "1008",
                "companyId", "502", "selectMobile", "13900000101", "code", "0101", "regName", "Wu Gang")
                .getJSONObject("data").getString("id");
        call(HttpInterface.Welvano.HANDLE_CORPORATE_AFFAIRS, "affairId", affair, "status", "1");
        waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "您已通过公司申请，请重新登录".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        // By the time the dialog shows, the local user info already carries the company name.
        assertEquals("Jinhai Trading", GlobalVar.getUserInfo().getCompanyName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void bossApprovesAJoinRequestAndTheUserBecomesStaff() throws Exception {
        // The join request is made straight through the server, so the boss's affairs list has an
        // entry for 1105.
        call(HttpInterface.Welvano.BECOME_COMPANY_MEMBER, "aliasName", "Merchandiser", "imgPath", "", "userId", "1105",
                "companyId", "502", "selectMobile", "13900000101", "code", "0101", "regName", "Wu Fang");
        MyCompanyActivity boss = bossOf502();
        boss.findViewById(R.id.tv_company_event).performClick();
        // The affairs screen was started for a result, and the test builds it from that same
        // intent.
        MyCompanyManagerActivity screen = open(MyCompanyManagerActivity.class, shadowOf(boss).getNextStartedActivityForResult().intent);
        final ListView list = screen.findViewById(R.id.lv_company_event);
        waitFor("the affairs", () -> list.getAdapter() != null && rowOf(list, "1105") >= 0);
        // The model object is kept so its isApproved field can be polled after the click.
        final MyCompanyAffairBean affair = (MyCompanyAffairBean) rows(list).getItem(rowOf(list, "1105"));
        View row = rows(list).getView(rowOf(list, "1105"), null, list);
        assertEquals("申请加入您的公司", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());

        row.findViewById(R.id.tv_confirm).performClick();
        confirm(null);
        waitFor("the approval", () -> affair.getIsApproved() == 1);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("refresh", false));
        // Approval sets the grade to bm and copies the company name and the requested alias into
        // the profile.
        assertEquals("bm", profile("1105").getString("userGrade"));
        assertEquals("Jinhai Trading", profile("1105").getString("companyName"));
        assertEquals("Merchandiser", profile("1105").getString("aliasName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bossBindsAnAdministratorByPhoneAndSmsCode() throws Exception {
        MyCompanyActivity boss = bossOf502();
        boss.findViewById(R.id.tv_bind_port).performClick();
        MyCompanyManagerActivity bind = open(MyCompanyManagerActivity.class, shadowOf(boss).getNextStartedActivityForResult().intent);
        // The finally block runs even when an assertion fails, so the countdown is always cleared.
        try {
            ((EditText) bind.findViewById(R.id.et_account)).setText("13900000107");
            final View request = bind.findViewById(R.id.bt_request_code);
            request.performClick();
            // Sent codes are read from a map kept in the system properties, keyed by phone number.
            final Map<String, String> sent = (Map<String, String>) System.getProperties().get("com.bsnhelper.standin.sms");
            // The request counts as done once the code is in the map and the button shows its
            // first countdown label.
            waitFor("the code", () -> sent.containsKey("13900000107") && "59秒后重新获取".equals(((TextView) request).getText().toString()));
            ((EditText) bind.findViewById(R.id.et_verification_code)).setText(sent.get("13900000107"));
            bind.findViewById(R.id.tv_confirm).performClick();
            waitFor("binding", () -> "操作成功".equals(toast()));
            assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("refresh", false));
            assertEquals("bm", profile("1107").getString("userGrade"));
            assertEquals("Jinhai Trading", profile("1107").getString("companyName"));
        } finally {
            // MyCompanyBindMagFragment keeps its countdown in static fields. Cancelling the Timer
            // and setting time to 0 stops a running countdown from reaching later tests in the
            // same JVM.
            Field timer = MyCompanyBindMagFragment.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(null)).cancel();
            Field time = MyCompanyBindMagFragment.class.getDeclaredField("time");
            time.setAccessible(true);
            time.set(null, 0);
        }
    }

    @Test
    public void bossSeesStaffDetailsEditsTheTitleAndUnbinds() throws Exception {
        MyCompanyActivity boss = bossOf502();
        ListView list = boss.findViewById(R.id.ll_fl_lv_friend);
        // Calls the item listener directly with 1102's row plus the three header views, as a click
        // at that list position would.
        list.getOnItemClickListener().onItemClick(list, null, rowOf(list, "1102") + 3, 0);
        Intent details = shadowOf(boss).getNextStartedActivityForResult().intent;

        MyCompanyStaffInfoActivity staff = Robolectric.buildActivity(MyCompanyStaffInfoActivity.class, details).setup().get();
        assertEquals("Sales", shownTitle(staff));
        staff.findViewById(R.id.tv_edit_port).performClick();
        confirm("Sales lead");
        // The title is stored with its space removed: "Sales lead" is typed, and "Saleslead" is
        // shown and saved.
        waitFor("the new title", () -> "Saleslead".equals(shownTitle(staff)));
        assertEquals("Saleslead", profile("1102").getString("aliasName"));

        staff.findViewById(R.id.tv_unbind_port).performClick();
        confirm(null);
        waitFor("unbinding", staff::isFinishing);
        assertTrue(shadowOf(staff).getResultIntent().getBooleanExtra("refresh", false));
        assertEquals("ci", profile("1102").getString("userGrade"));
        // Unbinding empties the company name and returns the grade to ci.
        assertEquals("", profile("1102").getString("companyName"));
    }

    @Test
    public void citizenFindsACompanyAndAppliesToJoin() throws Exception {
        logInAs("1104");
        MyCompanyApplyActivity apply = open(MyCompanyApplyActivity.class, null);
        EditText search = apply.findViewById(R.id.et_search_cus);
        search.setText("jinhai");
        // pressEnter submits the search, and exactly one company must match.
        pressEnter(search);
        final ListView found = apply.findViewById(R.id.lv_company);
        waitFor("the search", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).findViewById(R.id.tv_apply).performClick();
        Intent form = shadowOf(apply).getNextStartedActivityForResult().intent;

        JoinCompanyActivity join = Robolectric.buildActivity(JoinCompanyActivity.class, form).setup().get();
        // The form shows the first seven digits of the company's contact number, and the applicant
        // types the last four: 1390000 plus 0101 gives 13900000101, the number the other tests
        // use.
        assertEquals("1390000", text(join, R.id.phone_nub_prefix));
        ((EditText) join.findViewById(R.id.edt_remark)).setText("Buyer");
        ((EditText) join.findViewById(R.id.phone_nub_suffix)).setText("0101");
        join.findViewById(R.id.btn_check_and_join_company).performClick();
        // The form finishes itself once the request is accepted.
        waitFor("the request", join::isFinishing);
        assertEquals("申请已提交，请等待审核", toast());

        // the open request: the apply screen shows it, with the revoke entry
        final MyCompanyApplyActivity again = open(MyCompanyApplyActivity.class, null);
        // Reopened with a pending request, the apply screen shows the submitted state, and
        // revoking switches it back to the search area.
        waitFor("the request shown", () -> again.findViewById(R.id.rl_apply_success).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tv_revoke).performClick();
        waitFor("the request withdrawn", () -> again.findViewById(R.id.fl_search_company).getVisibility() == View.VISIBLE);
        // The server confirms that 1104 no longer has a pending request.
        assertEquals("0", call(HttpInterface.Welvano.CHECK_IS_APPLY, "userId", "1104").getJSONObject("data").getString("isApply"));
    }

    @Test
    public void citizenCreatesACompanyWithAPhotoThatStaysPending() throws Exception {
        logInAs("1106");
        CreateCompanyActivity create = open(CreateCompanyActivity.class, null);
        final AutoCompleteTextView name = create.findViewById(R.id.ll_ll_act_company_name);
        name.setText("huaxin");
        // Typing "huaxin" fetches two name suggestions; the final name is then typed in full.
        waitFor("the name suggestions", () -> name.getAdapter().getCount() == 2);
        name.setText("Huaxin Valves");
        ((EditText) create.findViewById(R.id.ll_ll_et_right_info)).setText("valves");
        ((EditText) create.findViewById(R.id.edt_remark)).setText("General manager");
        // The photo is handed to onActivityResult as if the gallery picker had returned it.
        create.onActivityResult(PickConfig.PICK_REQUEST_CODE, Activity.RESULT_OK, photo());
        create.findViewById(R.id.ll_tv_title_right).performClick();
        waitFor("the request", create::isFinishing);
        assertEquals(CreateCompanySuccessActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertEquals("提交成功", text(open(CreateCompanySuccessActivity.class, null), R.id.ll_ll_tv_title_center));

        assertEquals("0", profile("1106").getString("companyStatus"));
        logInAs("1106");
        // companyStatus 0 leaves the company pending, so after a new login My company leads to the
        // success screen and a search does not yet find the company.
        assertEquals(CreateCompanySuccessActivity.class.getName(), myCompanyFromMoreTab().getComponent().getClassName());
        assertEquals(0, call(HttpInterface.Welvano.SEARCH_COMPANY, "searchText", "Huaxin").getJSONObject("data")
                .getJSONArray("searchResult").size());
    }

    @Test
    public void jobTitleTagsAreChosenAcrossCategories() throws Exception {
        // ChooseAliasActivity keeps its state in static fields (the popup is read with get(null)),
        // so that state is cleared before the screen opens.
        ChooseAliasActivity.cleanData();
        ChooseAliasActivity choose = open(ChooseAliasActivity.class, null);
        View pop = popup().getContentView();
        final FlowTagLayout tags = pop.findViewById(R.id.ll_ll_flow_tag);
        waitFor("the titles", () -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        ListView categories = pop.findViewById(R.id.ll_ll_sv_lv_directory);
        // Choosing category 1 shows its tags, and the tag picked there is added to the one already
        // chosen, so the selection spans categories.
        categories.getOnItemClickListener().onItemClick(categories, null, 1, 1);
        tags.getChildAt(1).performClick();
        // Chosen titles are joined with 、 in the order they were picked.
        assertEquals("您当前选择的职位是:General manager、Buyer",
                ((TextView) pop.findViewById(R.id.ll_tv_show_choose_info)).getText().toString());

        pop.findViewById(R.id.ll_rl_tv_push).performClick();
        // Pushing finishes the screen with the joined titles as its result.
        assertTrue(choose.isFinishing());
        assertEquals("General manager、Buyer", shadowOf(choose).getResultIntent().getStringExtra("result"));
    }

    /** My company, as the boss of 502 sees it once loaded. */
    static MyCompanyActivity bossOf502() {
        logInAs("1101");
        MyCompanyActivity boss = open(MyCompanyActivity.class, new Intent().putExtra("count", "0"));
        final ListView list = boss.findViewById(R.id.ll_fl_lv_friend);
        // Waiting for the three headers makes the returned screen's list ready for rowOf lookups.
        waitFor("the members", () -> list.getHeaderViewsCount() == 3);
        return boss;
    }

    /** The title in the staff screen's head row (rebuilt when the member's friends arrive). */
    static String shownTitle(MyCompanyStaffInfoActivity staff) {
        ListView friends = staff.findViewById(R.id.lv_company_staff_addr);
        // getView builds the head row at position 0 fresh, so the title read is the current one.
        return ((TextView) friends.getAdapter().getView(0, null, friends).findViewById(R.id.tv_alias)).getText().toString();
    }

    static PopupWindow popup() throws Exception {
        // chooseJobPopWindow is a static field, so this is called after the screen is opened.
        Field f = ChooseAliasActivity.class.getDeclaredField("chooseJobPopWindow");
        f.setAccessible(true);
        return (PopupWindow) f.get(null);
    }

    /** What the gallery picker hands back: one picture. */
    static Intent photo() throws Exception {
        // Writes a real 64x48 JPEG into the app's files directory. The result carries that file's
        // URI in the picker's string-list extra.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Uri.fromFile(f).toString());
        return new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked);
    }
}
