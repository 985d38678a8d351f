/*
 * Shows a company's order-intention and factory-inspection report and lets the user ask for an
 * inspection. It acts as the View of DemandCompanyProfileContract. initDate sets the fixed texts
 * and creates the presenter, wired to this activity and a new model. getDate asks the presenter
 * for profile data, and the presenter reports back through loadDataSuccessed/Failed and
 * loadVerifySuccessed/Failed. The apply button's text doubles as its state: loadDataSuccessed sets
 * it from applyStatus, and the click handler reads it back to decide whether to call
 * applyFactoryVerify. destoryPre releases the presenter.
 */
package com.welvano.bsnhelper.activity.demand.reportdetail;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.activity.demand.standard.c.DemandCompanyProfileContract;
import com.welvano.bsnhelper.activity.demand.standard.m.DemandCompanyProfileModel;
import com.welvano.bsnhelper.activity.demand.standard.p.DemandCompanyProfileImpl;
import com.welvano.bsnhelper.view.ReportDetailView;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.templib.bean.FactoryInspectionBean;
import com.dorremex.templib.bean.ProfileIntentionBean;
import com.dorremex.templib.bean.ReportDetailBean;

import java.util.List;

/**
 * 接单意向与验厂报告
 */

public class DemandReportDetailActivity extends BaseAppCompatActivity implements DemandCompanyProfileContract.View {
    /**
     * Created in initDate; getDate and the apply click handler both use it afterwards.
     */
    private DemandCompanyProfileImpl mDemandCompanyProfileImpl;

    /**
     * Title-bar views are looked up with ids from the postbar module's R class, and the remaining
     * views with ids from the app's own R class.
     */
    @BindView(com.norrotor.postbar.R.id.ll_img_title_left)
    ImageView mLlImgTitleLeft;
    @BindView(com.norrotor.postbar.R.id.ll_ll_tv_title_center)
    TextView mLlLlTvTitleCenter;
    @BindView(com.norrotor.postbar.R.id.ll_tv_title_right)
    TextView mLlTvTitleRight;
    @BindView(R.id.tv_intention)
    TextView tvIntention;
    @BindView(R.id.ll_intention)
    ReportDetailView intentionView;
    @BindView(R.id.tv_inspection)
    TextView tvInspection;
    @BindView(R.id.tv_inspection_time)
    TextView tvInspectionTime;
    @BindView(R.id.ll_inspection)
    ReportDetailView inspectionView;
    @BindView(R.id.tv_no_inspection)
    TextView tvNoInspection;
    @BindView(R.id.tv_apply)
    TextView applyBtn;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    @Override
    protected int setLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void destoryPre() {
        // The null check covers the case where the activity is torn down before initDate has
        // created the presenter.
        if (mDemandCompanyProfileImpl != null) {
            mDemandCompanyProfileImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        mLlLlTvTitleCenter.setText("接单意向与验厂报告");
        mLlTvTitleRight.setText("纠错");
        tvIntention.setText("接单意向（如需修改，请联系你的业务员）");
        tvInspection.setText("验厂信息");
        mDemandCompanyProfileImpl = new DemandCompanyProfileImpl();
        // Wires the presenter to this view and a new model. The presenter must be set up this way
        // before getProfileInfo or applyFactoryVerify is called.
        mDemandCompanyProfileImpl.setVM(this, new DemandCompanyProfileModel());
    }


    @Override
    protected void getDate() {
        mDemandCompanyProfileImpl.getProfileInfo();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mLlImgTitleLeft.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                finish();
            }
        });

        // Opens a dialog that shows the customer-service line; its positive button starts
        // ACTION_DIAL, which opens the dialer with the number filled in but does not place the
        // call.
        mLlTvTitleRight.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                new MaterialDialog.Builder(DemandReportDetailActivity.this)
                        .content(getString(com.norrotor.postbar.R.string.regist_chat_custom_service) + "\n" + getString(com.norrotor.postbar.R.string.regist_custom_tel_num_2))
                        .positiveText(com.norrotor.postbar.R.string.regist_call_tel)
                        .negativeText(com.norrotor.postbar.R.string.regist_call_later)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3)));
                                startActivity(intent);
                            }
                        }).show();
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text must match one of the three strings set in loadDataSuccessed or
                // loadVerifySuccessed exactly. For example, "申请验厂" or "申请重新验厂" sends the verify
                // request, the pending text only disables the button, and any other text does
                // nothing.
                String text = applyBtn.getText().toString();
                if ("申请验厂".equals(text)) {
                    applyBtn.setEnabled(true);
                    mDemandCompanyProfileImpl.applyFactoryVerify();
                } else if ("已申请，请等待验厂人员与您联系".equals(text)) {
                    applyBtn.setEnabled(false);
                } else if ("申请重新验厂".equals(text)) {
                    applyBtn.setEnabled(true);
                    mDemandCompanyProfileImpl.applyFactoryVerify();
                }
            }
        });
    }

    @Override
    public void loadDataSuccessed(ReportDetailBean bean) {
        // Hides the loading overlay; loadDataFailed shows it again with the failure icon.
        flContent.setVisibility(View.GONE);
        List<ProfileIntentionBean> intentionBean = bean.getProfile();
        List<FactoryInspectionBean> inspectionBean = bean.getFactoryInspection();
        int applyStatus = bean.getApplyStatus();

        // Each intention item is added as a picture row when its type is "photo" and as a text row
        // otherwise.
        if (intentionBean.size() > 0) {
            for (int i = 0; i < intentionBean.size(); i++) {
                String title = intentionBean.get(i).getTitle();
                String comment = intentionBean.get(i).getComment();
                if ("photo".equals(intentionBean.get(i).getType())) {
                    intentionView.setDataPic(title, comment);
                } else {
                    intentionView.setDataText(title, comment);
                }
            }
        }

        // An empty inspection list shows the "no inspection" text and hides the inspection view.
        if (inspectionBean.size() > 0) {
            tvNoInspection.setVisibility(View.GONE);
            inspectionView.setVisibility(View.VISIBLE);
            // 第一项为验厂时间
            tvInspectionTime.setText(inspectionBean.get(0).getComment());
            // Item 0 was already used as the inspection time, so rows start at index 1. For
            // example, three items give the time from item 0 and rows from items 1 and 2, while a
            // single item gives the time and no rows.
            for (int j = 1; j < inspectionBean.size(); j++) {
                String title = inspectionBean.get(j).getTitle();
                String comment = inspectionBean.get(j).getComment();
                if ("photo".equals(inspectionBean.get(j).getType())) {
                    inspectionView.setDataPic(title, comment);
                } else {
                    inspectionView.setDataText(title, comment);
                }
            }
        } else {
            tvNoInspection.setVisibility(View.VISIBLE);
            inspectionView.setVisibility(View.GONE);
        }

        // Status 0 means not applied, 1 means applied and pending, and 2 means apply again. Any
        // other value leaves the button as the layout defined it.
        if (applyStatus == 0) {
            applyBtn.setEnabled(true);
            applyBtn.setText("申请验厂");
            applyBtn.setTextColor(getResources().getColor(com.dorremex.basemoudle.R.color.text_hint_default));
        } else if (applyStatus == 1) {
            applyBtn.setEnabled(false);
            applyBtn.setText("已申请，请等待验厂人员与您联系");
            applyBtn.setTextColor(getResources().getColor(com.dorremex.easysdk.R.color.white));
            // Only the pending state changes the background colour; states 0 and 2 set just the
            // text colour.
            applyBtn.setBackgroundColor(getResources().getColor(com.norrotor.postbar.R.color.secondary));
        } else if (applyStatus == 2) {
            applyBtn.setEnabled(true);
            applyBtn.setText("申请重新验厂");
            applyBtn.setTextColor(getResources().getColor(com.dorremex.basemoudle.R.color.text_hint_default));
        }
    }

    @Override
    public void loadDataFailed(String msg) {
        // Shows the message, then makes the overlay visible with the failure image in place of the
        // loading one.
        ToastUtil.makeText(this, msg);
        flContent.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.drawable.icon_home_loading_failed);
    }

    @Override
    public void loadVerifySuccessed() {
        // Puts the button into the same look and text as applyStatus 1, so a later click takes the
        // branch that only disables it.
        applyBtn.setEnabled(false);
        applyBtn.setText("已申请，请等待验厂人员与您联系");
        applyBtn.setTextColor(getResources().getColor(com.dorremex.easysdk.R.color.white));
        applyBtn.setBackgroundColor(getResources().getColor(com.norrotor.postbar.R.color.secondary));
    }

    @Override
    public void loadVerifyFailed(String msg) {
        // Only shows the message; the button keeps its text, so the user can tap it again to
        // retry.
        ToastUtil.makeText(this, msg);
    }
}
