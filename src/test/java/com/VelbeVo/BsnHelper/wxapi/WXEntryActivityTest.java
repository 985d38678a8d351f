package com.VelbeVo.BsnHelper.wxapi;

import com.VelbeVo.BsnHelper.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A11: WeChat login. The SDK reports WeChat not installed; an authorisation code that reaches the
 * app anyway is refused by the stand-in's WeChat API, and the callback screen takes its failure path.
 */
public class WXEntryActivityTest extends AppTestBase {

    @Test
    public void weChatLoginEndsAtNotInstalledOrRefusedCode() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_by_wechat_btn).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-from-wechat";
        entry.onResp(resp);
        waitFor("refused", () -> entry.isFinishing());
        assertEquals("微信返回错误", ShadowToast.getTextOfLatestToast());
    }
}
