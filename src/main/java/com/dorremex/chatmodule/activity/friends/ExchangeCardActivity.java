/*
 * Lets the signed-in user send a friend application to the user whose id arrives in the "uid"
 * intent extra. The edit box starts with a greeting built from the current user's registered name,
 * with the company name added when one exists. Tapping send checks the add-friend permission, then
 * the text, and only then sends a GET to the apply-friend endpoint. A reply whose status is 10001
 * sets RESULT_OK and shows a dialog that closes the screen on confirm. Any other status shows the
 * server's message.
 */
package com.dorremex.chatmodule.activity.friends;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chenenyu.router.annotation.Route;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.chatmodule.R;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 添加好友、信息交互
 */
@Route("ExchangeCardActivity")
public class ExchangeCardActivity extends BaseAppCompatActivity {

    /**
     * Upper bound, in Java chars, for the application text; sendApply rejects 201 chars with a
     * dialog that has this number formatted into it.
     */
    private static final int MAX_CONTENT_LENGTH = 200;

    /**
     * Target user's id, sent as refTargetUserId; stays null if the launching intent carried no
     * PARAM_UID extra.
     */
    private String uid;

    public static final String PARAM_UID = "uid";

    private ImageButton backBtn;

    private TextView sendBtn;

    private EditText contentEditText;

    @Override
    protected int setLayout() {
        return R.layout.message_activity_exchange_card;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        uid = this.getIntent().getStringExtra(PARAM_UID);
    }

    @Override
    protected void getDate() {
        changeSystembar();
    }

    @Override
    protected void initCustomFunction() {

    }

    private void changeSystembar() {
        // Tints the status bar only on API 19 and above; older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= 19) {
            titleColor();
        }
    }

    @Override
    protected void titleColor() {
        SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.title_color));
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.exchange_card_title);
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        sendBtn = (TextView) findViewById(R.id.btn_send);
        contentEditText = (EditText) findViewById(R.id.et_apply);

        String content;
        // Chooses the greeting template: with a non-empty company name both company and registered
        // name are formatted in, otherwise only the registered name.
        if (!StringUtils.isEmpty(GlobalVar.getUserInfo().getCompanyName())) {
            content = String.format(getString(R.string.exchange_card_have_company_msg_content), GlobalVar.getUserInfo().getCompanyName(), GlobalVar.getUserInfo().getRegName());
        } else {
            content = String.format(getString(R.string.exchange_card_no_company_msg_content), GlobalVar.getUserInfo().getRegName());
        }
        contentEditText.setText(content);
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApply();
            }
        });
    }

    /**
     * Runs its checks in order: permission first, so a user without add-friend rights gets the
     * authentication dialog and no validation or request happens.
     */
    private void sendApply() {
        if (GlobalVar.getUserInfo().getLevelPermission().canAddFriend()) {
            String content = contentEditText.getText().toString();
            if (StringUtil.isEmpty(content)) {
                new MaterialDialog.Builder(this).content(getString(R.string.exchange_card_fill_validation_content)).positiveText(R.string.confirm).show();
            } else if (content.length() > MAX_CONTENT_LENGTH) {
                new MaterialDialog.Builder(this).content(String.format(getString(R.string.exchange_card_text_exceeded_dialog_title), MAX_CONTENT_LENGTH)).positiveText(R.string.confirm).show();
            } else {
                // Owner id, target id, the typed comment and the sender's registered name go out
                // as query parameters; tag(this) ties the call to this activity.
                OkHttpUtils.get()
                        .url(HttpInterface.Welvano.APPLY_FRIEND)
                        .addParams("refOwnerUserId", GlobalVar.getUserInfo().getRefBusinessId())
                        .addParams("refTargetUserId", uid)
                        .addParams("comment", content)
                        .addParams("regName", GlobalVar.getUserInfo().getRegName())
                        .tag(this)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.makeText(ExchangeCardActivity.this, getString(R.string.exchange_card_exchange_fail));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jo = JSON.parseObject(response);
                                    // getInteger returns an Integer, so a reply without "status"
                                    // fails on unboxing and lands in the catch block, as does
                                    // unparseable JSON.
                                    if (jo.getInteger("status") == 10001) {
                                        new MaterialDialog.Builder(ExchangeCardActivity.this)
                                                .content(getString(R.string.exchange_card_apply_success))
                                                .positiveText(R.string.confirm)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        finish();
                                                    }
                                                }).show();
                                        // The result is set as soon as the dialog appears, so the
                                        // caller gets RESULT_OK even if the screen is left some
                                        // other way than the confirm button.
                                        setResult(Activity.RESULT_OK);
                                    } else {
                                        // Any other status shows the server's "msg" text as a
                                        // toast and keeps the screen open for another try.
                                        ToastUtil.makeText(ExchangeCardActivity.this, jo.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    ToastUtil.makeText(ExchangeCardActivity.this, getString(R.string.exchange_card_exchange_fail));
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            // Without add-friend permission the user is routed to the authentication dialog
            // instead.
            LevelUtl.toAuthenticationDialog(this);
        }
    }
}
