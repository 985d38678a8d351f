/*
 * Screen where the user writes praise text about a target, whose id arrives in the Intent, and
 * submits it with the toolbar's right button. toRequest sends ownerId, userId and content as a GET
 * under TAG_REQUEST. That tag lets a new submission cancel the previous one and lets destoryPre
 * cancel whatever is still pending. Success shows a dialog whose button returns RESULT_OK and
 * closes the screen; any failure shows a fixed failure dialog.
 */
package com.norrotor.postbar.activity.personaldata;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.norrotor.postbar.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 表扬
 */
public class ApproveActivity extends BaseAppCompatActivity {

    /**
     * Extra key that getApproveIntent writes and initDate reads back.
     */
    private static final String BUND_TARGET_ID = "targetId";
    /**
     * Same tag for sending and cancelling, so toRequest and destoryPre both act on the submission
     * request.
     */
    private static final String TAG_REQUEST = "addPraise";

    @BindView(R.id.tool_bar)
    CustomToolBar mToolBar;
    @BindView(R.id.edit_content)
    EditText contentEdit;

    private MaterialDialog mSucceedDialog, mFailedDialog;

    private String targetId;

    public static Intent getApproveIntent(Context context, String targetId) {
        Intent i = new Intent(context, ApproveActivity.class);
        i.putExtra(BUND_TARGET_ID, targetId);
        return i;
    }

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_approve;
    }

    @Override
    protected void destoryPre() {
        OkHttpUtils.getInstance().cancelTag(TAG_REQUEST);
    }

    @Override
    protected void initDate() {
        // Without an Intent or the extra, targetId stays null and is what gets sent as ownerId.
        if (getIntent() != null)
            targetId = getIntent().getStringExtra(BUND_TARGET_ID);
    }

    @Override
    protected void getDate() {
    }

    @Override
    protected void initCustomFunction() {
    }

    @Override
    protected void bindEvent() {
        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                String content = contentEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (!StringUtil.isEmpty(content)) {
                    toRequest(targetId, content);
                }
            }
        });
    }

    /**
     * 创建成功弹框
     *
     * @return dialog
     */
    private MaterialDialog getSucceedDialog() {
        // Built once on first use and reused for later successes.
        if (mSucceedDialog == null) {
            mSucceedDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content("发布成功")
                    .positiveText("我知道了")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull
                                DialogAction dialogAction) {
                            // Reports RESULT_OK to a caller that started this screen for a result,
                            // then closes it.
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .build();
        }
        return mSucceedDialog;
    }

    /**
     * 创建失败弹框
     *
     * @param content dialog内容
     * @return dialog
     */
    private MaterialDialog getFailedDialog(String content) {
        // The content text is applied only when the dialog is first built, so later calls show the
        // first text; every call passes the same fixed text.
        if (mFailedDialog == null) {
            mFailedDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(content)
                    .positiveText("我知道了")
                    .build();
        }
        return mFailedDialog;
    }

    private void toRequest(String ownerId, String content) {
        // Cancelling first means an earlier submission still in flight is stopped before the new
        // one is sent.
        OkHttpUtils.getInstance().cancelTag(TAG_REQUEST);
        OkHttpUtils.get()
                .tag(TAG_REQUEST)
                .url(HttpInterface.Welvano.ADD_PRAISE)
                .addParams("ownerId", ownerId)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("content", content)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(),
                                new TypeReference<BaseObjectBean<String>>() {
                                }.getType());
                        // A status other than 10001 becomes an exception, so the failure dialog
                        // appears; the server message only reaches the log in onError.
                        if (o.getStatus() != 10001)
                            throw new NullPointerException(o.getMsg());
                        return o.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error message is only logged; the user sees the fixed failure text.
                        XLog.e(e.getMessage());
                        getFailedDialog("发布失败").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        getSucceedDialog().show();
                    }
                });
    }
}
