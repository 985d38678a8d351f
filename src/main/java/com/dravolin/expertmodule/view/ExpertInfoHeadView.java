/*
 * Header view that fills an inflated expert-profile layout from an ExpertModel in one call.
 * updateExpertInfo loads both images through ImageLoaderHelper and fills the nested
 * ExpertUserInfoItemView with name, level label and company position, all in white. It then
 * formats price, estimated meeting time and meeting count into Chinese display strings.
 */
package com.dravolin.expertmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.model.ExpertModel;

import java.text.DecimalFormat;
import java.util.Locale;

public class ExpertInfoHeadView extends LinearLayout {
    private ImageView expertCoverView;
    private TextView expertAddressView;
    private TextView priceView;
    private TextView meetTimeView;
    private TextView haveMeetNumberView;
    private TextView expertIntroductionView;
    private ExpertUserInfoItemView userInfoView;

    public ExpertInfoHeadView(Context context) {
        this(context, null);
    }

    public ExpertInfoHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpertInfoHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.expert_view_expert_info, this);
        initView(view);
    }

    private void initView(View view) {
        expertCoverView = view.findViewById(R.id.img_expert_cover);
        expertAddressView = view.findViewById(R.id.tv_expert_address);
        priceView = view.findViewById(R.id.tv_meet_price);
        meetTimeView = view.findViewById(R.id.tv_meet_time);
        haveMeetNumberView = view.findViewById(R.id.tv_have_meet_number);
        expertIntroductionView = view.findViewById(R.id.tv_expert_introduction);
        userInfoView = view.findViewById(R.id.view_user_info);
    }


    /**
     * bean must be non-null, and every field is set unconditionally, so a second call replaces all
     * values; level and sub text pass through setTextWithGone, so an empty position hides that
     * label.
     */
    public void updateExpertInfo(ExpertModel bean) {
        ImageLoaderHelper.displayExpertImageCover(bean.getBackgroundImgUrl(), expertCoverView);
        ImageLoaderHelper.displayHeadImage(bean.getHeadImgUrl(), userInfoView.getHeadView());
        userInfoView.setName(bean.getName());
        userInfoView.setLevelText("行家 LV" + bean.getGrade());
        userInfoView.setSubText(bean.getCompanyPosition());
        userInfoView.setTextColor(Color.WHITE);

        expertAddressView.setText(bean.getAppointmentAddress());
        // The pattern "#0.00" always keeps two decimals and at least one integer digit, so 0.5
        // shows as 0.50 and 120 as 120.00.
        priceView.setText("￥" + new DecimalFormat("#0.00").format(bean.getTotalPrice()) + "元/次");
        meetTimeView.setText(getMeetTime(bean.getEstimatedTime()));
        // The default locale is passed explicitly, so the %d digits follow the device locale.
        haveMeetNumberView.setText(String.format(Locale.getDefault(), "%d人见过", bean.getMeetingsNum()));
        expertIntroductionView.setText(bean.getIntroduction());
    }

    /**
     * Truncates rather than rounds. Hours are mills / 3,600,000, and minutes come from the
     * remainder only when it is at least one minute. For example, 5,400,000 ms gives 1 hour with a
     * 1,800,000 remainder, so 30 minutes. By contrast, 3,630,000 ms leaves 30,000 ms and shows
     * only the hour, and 0 still prints 0 hours.
     */
    private StringBuilder getMeetTime(long mills) {
        StringBuilder meetTime = new StringBuilder("大约");
        int hours = (int) (mills / (1000 * 60 * 60));
        meetTime.append(hours).append("小时");
        long m = mills % (1000 * 60 * 60);
        if (m >= 60 * 1000) {
            long minutes = m / (1000 * 60);
            meetTime.append((int) minutes).append("分钟");
        }
        return meetTime;
    }
}
