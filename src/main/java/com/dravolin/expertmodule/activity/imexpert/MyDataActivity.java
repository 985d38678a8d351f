/*
 * Shows an expert's profile page. getDate asks ReceiveApplyImpl for an ExpertInfoModel, and
 * loadDataSucceed fills the title from the approval status, sizes the background image to the
 * screen, and sets the text fields and a talk-time line with grade and price. The toolbar's right
 * button opens ApplyBecomeExpertActivity with the loaded model for editing. When that screen
 * returns the APPLY_BECOME_EXPERT_ACTIVITY result code, the profile is loaded again. The submit
 * callbacks are empty because this page never submits.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ExpertInfoModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.standard.c.ReceiveApplyContract;
import com.dravolin.expertmodule.activity.standard.m.ReceiveApplyModel;
import com.dravolin.expertmodule.activity.standard.p.ReceiveApplyImpl;
import com.dravolin.expertmodule.common.ActivityCode;
import com.dravolin.expertmodule.common.BundleKeyConstant;

/**  我的资料页面
 */
public class MyDataActivity extends BaseAppCompatActivity implements ReceiveApplyContract.View {
    public static Intent getMyDataIntent(Context context, String expertId) {
        Intent i = new Intent(context, MyDataActivity.class);
        i.putExtra(BundleKeyConstant.EXPERT_ID, expertId);
        return i;
    }

    @BindView(R2.id.tb_title)
    CustomToolBar tbTitle;
    @BindView(R2.id.iv_bg_pic)
    ImageView ivBgPic;
    @BindView(R2.id.tv_introduce_self)
    TextView tvIntroduceSelf;
    @BindView(R2.id.tv_specializes_field)
    TextView tvSpecializesField;
    @BindView(R2.id.tv_appointment_address)
    TextView tvAppointmentAddress;
    @BindView(R2.id.tv_talk_time)
    TextView tvTalkTime;

    private String expertId;
    private ReceiveApplyImpl mImpl;
    /**
     * Most recently loaded profile; it stays null until a load succeeds, so the edit button does
     * nothing before then.
     */
    private ExpertInfoModel mBean;

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_my_data;
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        expertId = getIntent().getStringExtra(BundleKeyConstant.EXPERT_ID);
    }

    @Override
    protected void getDate() {
        mImpl = new ReceiveApplyImpl();
        mImpl.setVM(this, new ReceiveApplyModel());
        mImpl.getDataInfo(expertId);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        tbTitle.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                if (mBean != null) {
                    // The loaded model goes to the edit screen, and its result returns under the
                    // MY_DATA_ACTIVITY request code.
                    startActivityForResult(ApplyBecomeExpertActivity.getMyDataIntent(MyDataActivity.this,
                            mBean), ActivityCode.RequestCode.MY_DATA_ACTIVITY);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityCode.RequestCode.MY_DATA_ACTIVITY) {
            switch (resultCode) {
                // Only this result code triggers a reload; any other result code, including a
                // cancel, leaves the page as it is.
                case ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY:
                    mImpl.getDataInfo(expertId);
                    break;
            }
        }
    }

    @Override
    public void loadDataSucceed(ExpertInfoModel bean) {
        this.mBean = bean;
        // Status 3 shows a reviewing suffix, status 2 the audit-fail string, and any other status
        // the plain title. The span from index 4 to the end keeps the first four characters, 我的资料,
        // at normal size and draws the parenthetical at 16 dip, where true means dip units. The
        // same offset 4 is used for the resource string.
        if (bean.getApprovalStatus() == 3) {
            SpannableString ss = new SpannableString("我的资料（审核中...）");
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            ss.setSpan(absoluteSizeSpan, 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tbTitle.setNavTitle(ss);
        } else if (bean.getApprovalStatus() == 2) {
            SpannableString ss = new SpannableString(getString(R.string.expert_my_profile_audit_fail));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            ss.setSpan(absoluteSizeSpan, 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tbTitle.setNavTitle(ss);
        } else {
            tbTitle.setNavTitle(getString(R.string.expert_my_profile));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params = ivBgPic.getLayoutParams();
        params.width = width;
        // The image keeps a 1.7:1 ratio at full screen width; for example, 1080 px wide gives
        // (int)(1080 / 1.7) = 635 px tall.
        params.height = (int) (width / 1.7);
        ivBgPic.setLayoutParams(params);
        ImageLoaderHelper.displayYueNineAndPostImage(bean.getBackgroundImgUrl(), ivBgPic);
        tvIntroduceSelf.setText(bean.getIntroduction());
        tvSpecializesField.setText(bean.getSpecializesField());
        tvAppointmentAddress.setText(bean.getAppointmentAddress());
        String time;
        // 半小时按小数显示，其余按整小时显示
        if (bean.getEstimatedTime() == 1800000L) {
            time = String.valueOf(bean.getEstimatedTime() / (1000 * 60 * 60.0)) + "小时（您的等级为：";
        } else {
            time = String.valueOf(bean.getEstimatedTime() / (1000 * 60 * 60)) + "小时（您的等级为：";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(time);
        String grade = "LV" + String.valueOf(bean.getGrade());
        builder.append(grade).append("，约谈一次收益：");
        String price = "￥" + String.valueOf(bean.getTotalPrice()) + "）";
        builder.append(price);
        // Colors only the grade text: with time "2小时（您的等级为：" (10 characters) and grade "LV3", the
        // span covers indices 10 to 13.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3fbe53")), time.length(),
                time.length() + grade.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts at the ￥ of the price and ends one character before the builder's end, so the
        // closing "）" keeps the default color.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3fbe53")),
                builder.length() - price.length(), builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTalkTime.setText(builder);
    }

    @Override
    public void loadDataFailed(String msg) {
        ToastUtil.makeText(msg);
    }

    @Override
    public void submitSucceed(String msg) {

    }

    @Override
    public void submitFailed(String msg) {

    }
}
