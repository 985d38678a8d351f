/*
 * Drives the WeChat callback screen along three paths. The first is a login attempt whose
 * authorisation code is refused, which finishes the screen with an error toast. The second is a
 * share result, which keeps the screen open. The third binds a phone number: the bind fragment is
 * placed by hand, a phone is entered, the SMS-code fragment that opens is filled in, and
 * registration is checked through the started activity and the stored user fields. Waits are
 * polled with waitFor because the server calls run asynchronously.
 */
package com.VelbeVo.BsnHelper.wxapi;

import com.VelbeVo.BsnHelper.R;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.global.GlobalVar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.login.FirstRegisterActivity;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;

import org.junit.After;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login. The SDK reports WeChat not installed; an authorisation code that reaches the
 * app anyway is refused by the stand-in's WeChat API, and the callback screen takes its failure path.
 * An account WeChat does not know binds a phone with an SMS code and is registered.
 */
public class WXEntryActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        // The socket is closed after each test so the next test starts without it.
        closeSocket();
    }

    @Test
    public void weChatLoginEndsAtNotInstalledOrRefusedCode() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_by_wechat_btn).performClick();
        // In the test environment the SDK finds no WeChat app, so the login button stops at this
        // toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-from-wechat";
        // The response is delivered by hand as if WeChat had approved the login. onResp then tries
        // to exchange the code with the server.
        entry.onResp(resp);
        // The exchange runs in the background, so the test polls until the refusal finishes the
        // activity.
        waitFor("refused", () -> entry.isFinishing());
        assertEquals("微信返回错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareResultStaysOnScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        // A share result only changes the title text, while an auth result finishes the screen.
        assertFalse(entry.isFinishing());
        assertEquals("分享成功", ((TextView) entry.findViewById(R.id.txtTitle1)).getText().toString());
    }

    @Test
    public void bindPhoneRegistersTheWeChatAccount() {
        GlobalVar.getUserInfo();
        Robolectric.buildActivity(NewLoginActivity.class).setup();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // what WXEntryActivity shows when no account has this unionid
        entry.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_wx_entry_bind, BindPhoneFragment.newInstance("Wei Xin", "", "union-77")).commitNow();
        // Both the phone field and the button are looked up inside the bind container, because the
        // code fragment opened later reuses the id ll_et_center_info.
        View bind = entry.findViewById(R.id.layout_wx_entry_bind);
        ((EditText) bind.findViewById(R.id.ll_et_center_info)).setText("13900000177");
        bind.findViewById(R.id.tv_bind_btn).performClick();
        // A second fragment in the manager means the bind request succeeded and the code-entry
        // screen is open. Index 1 is that new fragment.
        waitFor("code screen", () -> entry.getSupportFragmentManager().getFragments().size() == 2);
        Fragment input = entry.getSupportFragmentManager().getFragments().get(1);
        ((EditText) ((LinearLayout) input.getView().findViewById(R.id.layout_input_verify_code))
                .findViewById(R.id.ll_et_center_info)).setText(smsCode("13900000177"));
        // The code was fetched with smsCode for the same number. Submitting it registers the
        // account and logs it in.
        input.getView().findViewById(R.id.tv_login_btn).performClick();
        waitFor("registered and logged in", () -> shadowOf(entry).peekNextStartedActivity() != null);
        // A newly registered account is sent to the first-registration screen.
        assertEquals(FirstRegisterActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        // The unionid passed to the bind fragment and the bound phone end up on the logged-in
        // user.
        assertEquals("union-77", GlobalVar.getUserInfo().getUnionid());
        assertEquals("13900000177", GlobalVar.getUserInfo().getRegMobile());
    }
}
