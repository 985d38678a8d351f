/*
 * Checks the company screens' form rules by driving real activities under Robolectric and reading
 * the latest toast, while calling the backend over HTTP to set data up and to check what was
 * stored. Each test logs in as a fixture user through CompanyTestBase and opens a screen with
 * open(), so the screen is destroyed after the test. It then clicks views and compares toasts. The
 * join test seeds a local badge counter to reach the daily limit, and the affairs test posts 31
 * affairs so that a second page exists. The tag test clears ChooseAliasActivity's static selection
 * before it opens the screen.
 */
package com.dorremex.companymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.companymodule.R;
import com.dorremex.templib.bean.SearchCompanyBean;
import com.cyrovo.flowtag.FlowTagLayout;

import com.dorremex.appcontroller.view.PullAndUpRefreshLayout;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the company jobs rest on: the join form's checks and its ten tries a day, the empty
 * fields of the create and bind forms, the SMS code, and at most three job-title tags.
 */
public class CompanyRulesTest extends CompanyTestBase {

    /**
     * Fills the EditText with the given id on the given screen; the cast fails if the id belongs
     * to another kind of view.
     */
    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void joinFormNeedsAJobAndTheVerifiersFourDigitsAndAllowsTenTriesADay() throws Exception {
        // logInAs drops the first digit of the id, so this logs in with phone 13900000108.
        logInAs("1108");
        // Takes the first search result as a JSON string and parses it into the bean that the join
        // screen reads from its company_info extra.
        SearchCompanyBean jinhai = JSON.parseObject(call(HttpInterface.Welvano.SEARCH_COMPANY, "searchText", "Jinhai")
                .getJSONObject("data").getJSONArray("searchResult").getString(0), SearchCompanyBean.class);
        JoinCompanyActivity join = open(JoinCompanyActivity.class, new Intent().putExtra("company_info", jinhai));
        View send = join.findViewById(R.id.btn_check_and_join_company);

        set(join, R.id.phone_nub_suffix, "0101");
        // The suffix already has four digits but the job is empty, so the job check fires first;
        // the form checks the job before the digits.
        send.performClick();
        assertEquals("请填写您的职位", toast());
        set(join, R.id.edt_remark, "Buyer");
        set(join, R.id.phone_nub_suffix, "101");
        // With a job filled in, a three-digit suffix is refused on the client by a length check,
        // so no request is sent.
        send.performClick();
        assertEquals("请正确填写手机后四位", toast());

        // nine tries made today: the tenth goes out, and the stand-in refuses wrong digits
        BadgeCountDB2 tries = new BadgeCountDB2();
        // Nine badges under apply_join_company count as nine tries today, so the next send is the
        // tenth.
        for (int i = 0; i < 9; i++) tries.addNewBadge("apply_join_company");
        set(join, R.id.phone_nub_suffix, "9999");
        send.performClick();
        // The server refuses the wrong digits, so the toast arrives asynchronously and is polled
        // for.
        waitFor("the refusal", () -> "认证人手机后四位不正确".equals(toast()));
        // The count is 10 although the try was refused, so a try is counted when it is sent, not
        // when it succeeds.
        assertEquals(10, tries.getBadgeCount("apply_join_company").getCount());
        // the eleventh still goes out; a twelfth is refused here
        send.performClick();
        // At a count of 10 the send still goes out and the count reaches 11, so the limit refuses
        // only once the count exceeds ten.
        waitFor("the eleventh try", () -> tries.getBadgeCount("apply_join_company").getCount() == 11);
        set(join, R.id.phone_nub_suffix, "0101");
        send.performClick();
        // The limit toast is read without waiting, so this check runs before any request, even
        // with the right digits.
        assertEquals("今日请求次数已经超过10次，请明天再试", toast());
        assertFalse(join.isFinishing());
    }

    @Test
    public void createAndBindFormsRefuseEmptyFieldsAndAnUnsentCode() throws Exception {
        logInAs("1108");
        // A null intent means open() adds no extras.
        CreateCompanyActivity create = open(CreateCompanyActivity.class, null);
        View commit = create.findViewById(R.id.ll_tv_title_right);
        // On an empty form the first check is for at least one picture.
        commit.performClick();
        assertEquals("请至少上传一张图片", toast());
        // Feeds a photo back as the picker's result, so the picture check passes on the next tap.
        create.onActivityResult(PickConfig.PICK_REQUEST_CODE, Activity.RESULT_OK, CompanyJobsTest.photo());
        commit.performClick();
        assertEquals("请填写您的职位", toast());
        set(create, R.id.edt_remark, "Director");
        set(create, R.id.ll_ll_act_company_name, "Huaxin Pumps");
        // The name and job are filled in but the field at ll_ll_et_right_info is empty, so the
        // general incomplete-information toast appears.
        commit.performClick();
        assertEquals("请将信息填写完整", toast());
        // The empty field is marked by giving it the company_bg_emptey_publish background;
        // getCreatedFromResId tells which resource built the drawable.
        assertEquals(R.drawable.company_bg_emptey_publish,
                shadowOf(create.findViewById(R.id.ll_ll_et_right_info).getBackground()).getCreatedFromResId());
        assertFalse(create.isFinishing());

        // The bind form is opened as user 1101, the boss of company 502.
        logInAs("1101");
        MyCompanyManagerActivity bind = open(MyCompanyManagerActivity.class,
                new Intent().putExtra("type", "bind_mag").putExtra("companyId", "502"));
        // Asking for a code with no phone number is refused on the client.
        bind.findViewById(R.id.bt_request_code).performClick();
        assertEquals("请先输入手机号", toast());
        // Confirm checks the phone number before the code.
        bind.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入手机号码", toast());
        set(bind, R.id.et_account, "13900000108");
        bind.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入验证码", toast());
        // no code was generated for this phone
        set(bind, R.id.et_verification_code, "123456");
        // No code was ever requested for this phone, so the server refuses the code and the toast
        // is polled for.
        bind.findViewById(R.id.tv_confirm).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        // User 1108, whose phone was typed, still has userGrade "ci", so the refused bind changed
        // nothing.
        assertEquals("ci", profile("1108").getString("userGrade"));
    }

    @Test
    public void affairsComeThirtyAPageAndTheNextPageIsAppended() throws Exception {
        // Posting 31 affairs, one more than a page of 30, before the screen opens means the first
        // load sees a full page and a second page exists.
        for (int i = 1; i <= 31; i++) {
            call(HttpInterface.Welvano.COMMIT_CORPORAT_AFFAIRS, "userId", "1101", "companyId", "502", "type", "1",
                    "comment", "sign " + i, "currentUserName", "Wang Qiang");
        }
        logInAs("1101");
        MyCompanyManagerActivity screen = open(MyCompanyManagerActivity.class,
                new Intent().putExtra("type", "company_manager").putExtra("companyId", "502"));
        final ListView list = screen.findViewById(R.id.lv_company_event);
        // rows() unwraps the footer adapter, so the count is data rows only: exactly 30 on the
        // first page.
        waitFor("the first page", () -> list.getAdapter() != null && rows(list).getCount() == 30);
        // After a full page the list carries one footer view.
        assertEquals(1, list.getFooterViewsCount());

        // mOnLoadListener is private to PullAndUpRefreshLayout, so reflection reads it and onLoad
        // is called as a pull-up would call it.
        Field load = PullAndUpRefreshLayout.class.getDeclaredField("mOnLoadListener");
        load.setAccessible(true);
        ((PullAndUpRefreshLayout.OnLoadListener) load.get(screen.findViewById(R.id.pl_colleagues))).onLoad();
        // Runs the main looper's work posted within one second, so the load request goes out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // More than 30 rows shows the next page was added to the first, not swapped in for it.
        waitFor("the next page", () -> rows(list).getCount() > 30);
    }

    @Test
    public void atMostThreeJobTitleTags() throws Exception {
        // Clears the static chosen titles so that picks from earlier tests do not count toward the
        // limit of three.
        ChooseAliasActivity.cleanData();
        open(ChooseAliasActivity.class, null);
        // CompanyJobsTest.popup() gives the window the screen opened; the tags and category list
        // live in its content view.
        View pop = CompanyJobsTest.popup().getContentView();
        final FlowTagLayout tags = pop.findViewById(R.id.ll_ll_flow_tag);
        TextView chosen = pop.findViewById(R.id.ll_tv_show_choose_info);
        // The first category shows three titles once they load.
        waitFor("the titles", () -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ListView categories = pop.findViewById(R.id.ll_ll_sv_lv_directory);
        // Switches to the category at position 1; the two titles picked in the first category stay
        // chosen.
        categories.getOnItemClickListener().onItemClick(categories, null, 1, 1);
        tags.getChildAt(0).performClick();
        // The previous tap (Sales) made three picks, so this fourth tap is refused and the chosen
        // text is unchanged.
        tags.getChildAt(1).performClick();
        assertEquals("选择标签不能超过三个", toast());
        assertEquals("您当前选择的职位是:General manager、Supervisor、Sales", chosen.getText().toString());
        // taking one back makes room again
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        assertEquals("您当前选择的职位是:General manager、Supervisor、Buyer", chosen.getText().toString());
    }
}
