/*
 * Shows an information screen for new registrants. It has an underlined link that opens the member
 * service terms in a web page, and button handlers that either go on to authentication or close
 * the screen.
 */
package com.welvano.bsnhelper.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.more.AuthenticationActivity;
import com.welvano.bsnhelper.activity.webview.LogoutWebActivity;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;

public class FirstRegisterActivity extends BaseAppCompatActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_first_register;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        // The link is wired here in getDate, not in bindEvent, which is left empty.
        TextView firstRegisterInfo=(TextView)findViewById(R.id.first_register_info);
        // setFlags replaces every other paint flag with the underline flag.
        firstRegisterInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstRegisterInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address and its title are passed to the web activity as the "Url" and
                // "Title" extras.
                Intent intent = new Intent(FirstRegisterActivity.this, LogoutWebActivity.class);
                intent.putExtra("Url", "http://mp.weixin.qq.com/s?__biz=MzAwMjczNDA2Mw==&mid=502377815&idx=1&sn=98ca91b3ad9215bcab1e59ad005492a1&chksm=02c0efd735b766c1ecb6d147a3ceb42e731f094f62d9d91458dd694f7d1d4e82c54900eb3756&mpshare=1&scene=1&srcid=1020rkio6239zzqkJYake3Em#wechat_redirect");
                intent.putExtra("Title", getString(com.norrotor.postbar.R.string.regist_member_service_lisence));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    /**
     * These handlers are public and take a View, the form a layout's android:onClick attribute
     * needs. No code here calls them.
     */
    public void toAuthentication(View view) {
        startActivity(new Intent(this, AuthenticationActivity.class));
    }

    /**
     * Only closes this screen, without starting another.
     */
    public void toFinish(View view) {
        finish();
    }


}
