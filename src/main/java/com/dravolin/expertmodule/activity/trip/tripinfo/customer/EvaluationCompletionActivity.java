/*
 * Lets the customer rate and review the expert of an appointment. The appointment arrives as a
 * serializable extra built by getBundle; it fills the expert header and supplies the trip and
 * expert ids. Submitting sends the star count and text as query parameters to the review endpoint
 * while a progress dialog is shown. On success the screen sets a result code and closes; on
 * failure it stays open and shows a toast.
 */
package com.dravolin.expertmodule.activity.trip.tripinfo.customer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.common.BundleKeyConstant;
import com.dravolin.expertmodule.model.AppointmentModel;
import com.dravolin.expertmodule.view.ExpertUserInfoItemView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：评价
 */

public class EvaluationCompletionActivity extends BaseAppCompatActivity {

    @BindView(R.id.view_user_info)
    ExpertUserInfoItemView userInfoView;
    @BindView(R.id.rb_service_grade)
    RatingBar gradeView;
    @BindView(R.id.edit_evaluation_content)
    EditText contentView;
    @BindView(R.id.tv_submit)
    TextView submitBtn;

    /**
     * Read from the extras in initDate and left null if no extras were passed, in which case
     * getDate leaves the header empty.
     */
    private AppointmentModel model;// 预约单信息

    public static final int ACTIVITY_RESULT_CODE_SUCCESS = 30010;

    /**
     * Stores the appointment under the same key that initDate reads back.
     */
    public static Bundle getBundle(AppointmentModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKeyConstant.APPOINTMENT_BEAN, model);
        return bundle;
    }

    /**
     * Created on first use by getCancelProDialog and then reused, so dismiss always acts on the
     * dialog that was shown.
     */
    private MaterialDialog cancelProDialog;

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_evaluation_completion;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = (AppointmentModel) bundle.getSerializable(BundleKeyConstant.APPOINTMENT_BEAN);
        }
        initRatingBar();
    }

    /**
     * Sizes the rating bar to the height of the full-star drawable. If decoding throws, or returns
     * null so getHeight throws, the height stays 0 and the layout params are left as they were.
     * The cast assumes the bar's parent is a RelativeLayout.
     */
    private void initRatingBar() {
        int scroeHeight = 0;
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.expert_icon_rating_full);
            scroeHeight = bmp.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scroeHeight != 0) {
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) gradeView.getLayoutParams();
            llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            llp.height = scroeHeight;
            gradeView.setLayoutParams(llp);
        }
    }

    @Override
    protected void getDate() {
        if (model != null) {
            // Expects the appointment to carry expert data; for grade 3 the level text reads 行家
            // LV3.
            ImageLoaderHelper.displayHeadImage(model.getExper().getImgUrl(), userInfoView.getHeadView());
            userInfoView.setName(model.getExper().getRegName());
            userInfoView.setLevelText("行家 LV" + model.getExper().getGrade());
            userInfoView.setSubText(model.getExper().getCompanyPosition());
        }
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEvaluation();
            }
        });
    }

    /**
     * 提交评价
     */
    private void toEvaluation() {
        // The rating is truncated to an int before sending, so 3.5 stars is sent as "3".
        float grad = gradeView.getRating();
        String evaluation = contentView.getText().toString();
        // Trimming makes text of only spaces count as empty; the rating is not checked, so 0 stars
        // can be sent.
        if (StringUtil.isEmpty(evaluation.trim())) {
            ToastUtil.makeText("请输入你的评价");
        } else {
            // Relies on model having been read in initDate; the appraiser is the logged-in user's
            // business id.
            evaluation(model.getId(), model.getExpertId(), evaluation, "" + (int) grad, GlobalVar.getUserInfo().getRefBusinessId());
        }
    }

    /**
     * 调用接口评论
     */
    private void evaluation(String tripID, String expertID, String evaluation, String evaluationGrade, String appraiser) {
        // The dialog is shown before the request and dismissed in both callbacks.
        getCancelProDialog().show();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        OkHttpUtils.get().url(HttpInterface.YueServer.ADD_EVALUA_TION).addParams("tripId", tripID).addParams("expertId", expertID)
                .addParams("evaluation", evaluation).addParams("evaluationGrade", evaluationGrade).addParams("appraiser", appraiser)
                .build().execute(new com.dorremex.opensdk.okhttp.callback.Callback<BaseObjectBean<String>>() {

            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                // Only status 10001 counts as success. Any other status is thrown as an exception
                // carrying the server message, so it is not passed on as a normal reply.
                BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                }.getType());
                if (o.getStatus() != 10001) {
                    throw new IllegalArgumentException(o.getMsg());
                }
                return o;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getCancelProDialog().dismiss();
                ToastUtil.makeText("评论失败，请稍后再试");
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                getCancelProDialog().dismiss();
                ToastUtil.makeText("评论成功");
                // The result code tells the opening screen a review was submitted, and is set
                // before this screen closes.
                setResult(ActivityCode.ResultCode.EVALUATION_COMPLETION_ACTIVITY);
                finish();
            }
        });
    }

    private MaterialDialog getCancelProDialog() {
        if (cancelProDialog == null) {
            cancelProDialog = new MaterialDialog.Builder(getActivity())
                    .title("评价")
                    .content("正在提交...")
                    .progress(true, 0)
                    .build();
        }
        return cancelProDialog;
    }
}
