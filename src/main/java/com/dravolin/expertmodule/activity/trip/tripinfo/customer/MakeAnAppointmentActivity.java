/*
 * Collects a question and a self-introduction from the customer and books a meeting with one
 * expert. The expert arrives as a serializable extra from getBundle and fills the header, and the
 * process bar starts at its first step. Submitting checks the expert id, then both texts, and
 * sends a GET request to the trip endpoint. On success the returned data opens
 * CustomerMainActivity and this screen finishes; on failure a dialog reports it and the form stays
 * filled.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.ExpertModel;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;
import com.dravolin.expertmodule.view.process.MeetProcessView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：约见
 */

public class MakeAnAppointmentActivity extends BaseAppCompatActivity {

    /**
     * Same five step labels as CustomerMainActivity.STATUS_TITLE; initDate marks index 0, the
     * booking step, as current.
     */
    private static final String[] title = new String[]{"预约", "行家确认", "付款", "见面", "评价"};

    /**
     * 约见过程视图
     */
    @BindView(R.id.mpv_meet_process)
    MeetProcessView meetProcessView;
    /**
     * 专家信息
     */
    @BindView(R.id.view_user_info)
    ExpertUserInfoItemView userInfoView;
    /**
     * 提问
     */
    @BindView(R.id.edit_question_info)
    EditText questionEdit;
    /**
     * 自我介绍
     */
    @BindView(R.id.edit_self_introduce)
    EditText introduceEdit;
    /**
     * 提交
     */
    @BindView(R.id.tv_submit)
    TextView submitBtn;

    /**
     * Hint labels whose trailing asterisk is colored in initCustomFunction to mark the field as
     * required.
     */
    @BindView(R.id.tv_hint_question)
    TextView tvHintQuestion;

    @BindView(R.id.tv_hint_introduce_self)
    TextView tvIntroduceSelf;

    /**
     * Set from the extras in initDate; if it is still null, submit shows the expert-info error
     * instead of sending.
     */
    private ExpertModel userModel = null;

    public static Bundle getBundle(ExpertModel user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKeyConstant.EXPERT_MODEL, user);
        return bundle;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_make_an_appointent;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        meetProcessView.setProcessTitle(title, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userModel = (ExpertModel) bundle.getSerializable(BundleKeyConstant.EXPERT_MODEL);
        }
    }

    @Override
    protected void getDate() {
        if (userModel != null) {
            ImageLoaderHelper.displayHeadImage(userModel.getHeadImgUrl(), userInfoView.getHeadView());
            userInfoView.setName(userModel.getName());
            userInfoView.setLevelText("行家 LV" + userModel.getGrade());
            userInfoView.setSubText(userModel.getCompanyPosition());
        }
    }

    @Override
    protected void initCustomFunction() {
        // The span covers only the asterisk. The hint has ten characters before it, so the
        // asterisk sits at index 10 and the range is 10 to 11. Any change to the text means moving
        // these indices.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("告诉对方要请教的问题*");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.hint_main));
        spanBuilder.setSpan(redSpan, 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHintQuestion.setText(spanBuilder);

        SpannableStringBuilder introduceBuilder = new SpannableStringBuilder("介绍一下自己*");
        // Six characters come before the asterisk here, hence 6 to 7; the same color span object
        // is set on both builders.
        introduceBuilder.setSpan(redSpan, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntroduceSelf.setText(introduceBuilder);
    }

    @Override
    protected void bindEvent() {
        submitBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Checked before the texts, so no request is sent without an expert id.
                if (userModel == null || StringUtil.isEmpty(userModel.getExpertId())) {
                    ToastUtil.makeText(getString(R.string.expert_fail_hint_expert_info_error));
                } else {
                    toAppointmentExpert();
                }
            }
        });
    }

    /**
     * 约见专家
     */
    private void toAppointmentExpert() {
        String question = questionEdit.getText().toString();
        String introduce = introduceEdit.getText().toString();
        // Trimming makes whitespace-only input count as empty; the question is checked first, so
        // its message is the one shown when both fields are empty.
        if (StringUtil.isEmpty(question.trim())) {
            ToastUtil.makeText(getString(R.string.expert_fail_hint_write_question));
        } else if (StringUtil.isEmpty(introduce.trim())) {
            ToastUtil.makeText(getString(R.string.expert_fail_hint_self_introduction));
        } else {
            realToAppointmentExpert(userModel.getExpertId(), question, introduce);
        }
    }

    /**
     * 约见专家
     */
    private void realToAppointmentExpert(String expertId, String question, String introduce) {
        // The appointmentId parameter carries the logged-in user's business id.
        OkHttpUtils.get().url(HttpInterface.YueServer.ADD_TRIP)
                .addParams("appointmentId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("expertId", expertId)
                .addParams("question", question)
                .addParams("introduction", introduce)
                .build().execute(new com.dorremex.opensdk.okhttp.callback.Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id1) throws Exception {
                // Only status 10001 counts as success; any other status is thrown with the server
                // message. On success the data string is returned and becomes the value onResponse
                // receives.
                BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                }.getType());
                if (o.getStatus() != 10001) {
                    throw new IllegalArgumentException(o.getMsg());
                }
                return o.getData();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Logs the error and shows a dialog; the inputs are kept, so the user can submit
                // again.
                XLog.e(e);
                new MaterialDialog.Builder(getActivity())
                        .title(getString(R.string.expert_fail))
                        .content(getString(R.string.expert_fail_hint_make_appointment))
                        .negativeText(getString(R.string.confirm))
                        .show();
            }

            @Override
            public void onResponse(String response, int id) {
                // 跳转至约见主页
                Intent intent = new Intent(getActivity(), CustomerMainActivity.class);
                // CustomerMainActivity.getBundle turns the returned data into the extras for the
                // new screen.
                intent.putExtras(CustomerMainActivity.getBundle(response));
                startActivity(intent);
                // Finishing here means pressing back from the appointment page does not return to
                // this form.
                getActivity().finish();
            }
        });
    }
}
