/*
 * Drives NewLoginActivity's fragments under Robolectric. The tests cover the phone-and-code path
 * from LoginFragment through InputCodeFragment to the first-login welcome, the agreement link, and
 * password login with a password reset through ForgetPasswordFragment. view idles the main looper
 * and finds a fragment's root view by type, field reaches the EditText inside a compound input
 * row, and toast waits for a given toast text. Answers from the server come later, so every check
 * that depends on them waits; checks on plain input are asserted straight after the click.
 */
package com.welvano.bsnhelper.activity.login;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.global.GlobalVar;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's phone + SMS-code login, password login and forgotten password.
 */
public class NewLoginActivityTest extends AppTestBase {

    private NewLoginActivity activity;

    @Before
    public void setUp() {
        // as the app's first screens do, the user is first read on the main thread
        GlobalVar.getUserInfo();
        // Built fresh for each test, so each test starts on the first fragment.
        activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        closeSocket();
    }

    private View view(Class<? extends Fragment> type) {
        // Idling first lets pending fragment transactions commit, so a fragment that was just
        // requested can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here names the missing fragment instead of handing back a null view.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static EditText field(View screen, int layout) {
        // Each input row is a layout whose EditText carries the id ll_et_center_info.
        return screen.findViewById(layout).findViewById(R.id.ll_et_center_info);
    }

    private void toast(final String text) {
        // Only the latest toast is compared, so the text must be the most recent one shown.
        waitFor("toast " + text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void phoneAndCodeLoginRegistersANewPhone() {
        View login = view(LoginFragment.class);
        login.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());

        String phone = "13700000101";
        ((EditText) login.findViewById(R.id.ll_et_center_info)).setText(phone);
        login.findViewById(R.id.tv_login_btn).performClick();
        // A second fragment in the manager means the code screen has been added over the login
        // one.
        waitFor("code screen", () -> activity.getSupportFragmentManager().getFragments().size() == 2);
        View input = view(InputCodeFragment.class);
        TextView resend = input.findViewById(R.id.layout_input_verify_code).findViewById(R.id.ll_tv_right_btn);
        // The resend button is disabled straight after sending, and its text then takes the
        // counting-down form.
        assertFalse(resend.isEnabled());
        waitFor("60 s countdown", () -> resend.getText().toString().matches("重新获取\\(\\d+\\)秒"));

        input.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = smsCode(phone);
        // The wrong code is picked so it differs from the real one: 000000, or 000001 if the real
        // code happens to be 000000.
        field(input, R.id.layout_input_verify_code).setText(code.equals("000000") ? "000001" : "000000");
        input.findViewById(R.id.tv_login_btn).performClick();
        toast("验证码错误");

        field(input, R.id.layout_input_verify_code).setText(code);
        input.findViewById(R.id.tv_login_btn).performClick();
        // peek leaves the intent queued, so the next line can still take it and check it.
        waitFor("first-login welcome", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FirstRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The new phone is registered by this login, and the stored user now holds it as its
        // mobile.
        assertEquals(phone, GlobalVar.getUserInfo().getRegMobile());
        // the first-login welcome leads to the verification
        FirstRegisterActivity welcome = Robolectric.buildActivity(FirstRegisterActivity.class).setup().get();
        welcome.toAuthentication(null);
        assertEquals(com.welvano.bsnhelper.activity.more.AuthenticationActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GlobalVar.sockect_conn);
    }

    @Test
    public void agreementOpensAsAPlainWebPage() {
        view(LoginFragment.class).findViewById(R.id.tv_register_vip_contract_btn).performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        // The url comes from the postbar library's strings, and the same value must reach both the
        // intent's Url extra and the WebView's last loaded url.
        String url = activity.getString(com.norrotor.postbar.R.string.regist_member_service_lisence_url);
        assertEquals(url, page.getStringExtra("Url"));
        com.welvano.bsnhelper.activity.webview.LogoutWebActivity web =
                Robolectric.buildActivity(com.welvano.bsnhelper.activity.webview.LogoutWebActivity.class, page).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.logout_web_view)).getLastLoadedUrl());
    }

    @Test
    public void passwordLoginAndForgottenPassword() {
        // The request addresses collected here during the test are checked at its end.
        java.util.List<String> addresses = recordAddresses();
        view(LoginFragment.class).findViewById(R.id.layout_login_by_other_btn).performClick();
        View other = view(LoginByOtherFragment.class);
        other.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("登录账号为空", ShadowToast.getTextOfLatestToast());
        field(other, R.id.layout_login_phone).setText("13800000006");
        other.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        field(other, R.id.layout_login_password).setText("wrong1");
        other.findViewById(R.id.tv_login_btn).performClick();
        toast("用户名密码错误");

        other.findViewById(R.id.tv_forget_password_btn).performClick();
        View forget = view(ForgetPasswordFragment.class);
        field(forget, R.id.layout_forget_phone).setText("13800000006");
        forget.findViewById(R.id.layout_forget_verify_code).findViewById(R.id.ll_tv_right_btn).performClick();
        String code = waitForCode("13800000006");
        // Passwords of 5 and of 17 characters are both refused, while newpass6, with 8 characters,
        // is accepted.
        field(forget, R.id.layout_forget_password).setText("12345");
        field(forget, R.id.layout_forget_verify_code).setText(code);
        forget.findViewById(R.id.tv_forget_change_password).performClick();
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        field(forget, R.id.layout_forget_password).setText("12345678901234567");
        forget.findViewById(R.id.tv_forget_change_password).performClick();
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        field(forget, R.id.layout_forget_password).setText("newpass6");
        forget.findViewById(R.id.tv_forget_change_password).performClick();
        toast("修改密码成功，请重新登录");
        // the code is spent
        other.findViewById(R.id.tv_forget_password_btn).performClick();
        forget = view(ForgetPasswordFragment.class);
        field(forget, R.id.layout_forget_phone).setText("13800000006");
        field(forget, R.id.layout_forget_password).setText("another7");
        field(forget, R.id.layout_forget_verify_code).setText(code);
        forget.findViewById(R.id.tv_forget_change_password).performClick();
        toast("验证码错误");

        // The password screen is still in place underneath, so setting its password field and
        // logging in with the new password closes the activity.
        field(other, R.id.layout_login_password).setText("newpass6");
        other.findViewById(R.id.tv_login_btn).performClick();
        waitFor("login screen closes", () -> activity.isFinishing());
        // 1006 is the business id the backend returns for this phone's account.
        assertEquals("1006", GlobalVar.getUserInfo().getRefBusinessId());
        // passwords go in the request body, never in an address
        assertTrue(addresses.toString(), addresses.toString().contains("loginSystem2"));
        // (?s) lets .* run across line breaks, so no recorded address may contain any password
        // tried in this test.
        assertFalse(addresses.toString(), addresses.toString().matches("(?s).*(wrong1|newpass6|another7).*"));
    }

    private static String waitForCode(String phone) {
        // Waits until the backend holds a code for the phone, then reads it once more to return
        // it.
        waitFor("SMS code", () -> smsCode(phone) != null);
        return smsCode(phone);
    }
}
