/*
 * Hosts two appointment lists in a ViewPager under a two-tab header and keeps tab and page
 * selection in step. initDate reads an expert ID and a trip status from the arguments, hands the
 * ID to the pager adapter, builds the tabs, and shows a dot on tab 1 when the status is 2 or 3.
 * bindEvent wires both directions: selecting a tab moves the pager, and swiping the pager selects
 * the tab. Each direction hides the dot the first time index 1 is reached. isShowPoint is the flag
 * both listeners share, so the dot is hidden at most once.
 */
package com.dravolin.expertmodule.activity.trip;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.templib.bean.TabEntity;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.adapter.AppointmentVpAdapter;
import com.dravolin.expertmodule.common.BundleKeyConstant;

import java.util.ArrayList;

/**
 * 约服（我的预约/预约我的）
 **/
public class MainTripFragment extends BaseAppFragment {
    /**
     * The selected tab index is used directly as the pager page index.
     */
    @BindView(R.id.tb_appointment_tab)
    CommonTabLayout tabLayout;//约服类型tab
    @BindView(R.id.vp_appointment_container)
    ViewPager containerVp;//约服类型vp

    //fragment是否显示小红点
    private boolean isShowPoint = false;

    /**
     * Both keys written here are read back in initDate.
     */
    public static Bundle getArg(String expertID, int tripChangeState) {
        Bundle args = new Bundle();
        args.putString(BundleKeyConstant.EXPERT_ID, expertID);
        args.putInt(BundleKeyConstant.TRIP_STATUS, tripChangeState);
        return args;
    }

    public static MainTripFragment newInstance(Bundle args) {
        MainTripFragment fragment = new MainTripFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_main_trip;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        //专家id，显示预约我的列表需要
        final String expertID;
        final int tripStatus;
        // Without arguments the fragment falls back to an empty ID and status 0, which shows no
        // dot.
        if (getArguments() != null) {
            expertID = getArguments().getString(BundleKeyConstant.EXPERT_ID, "");
            // A missing status key reads as 0, as Bundle.getInt does by default.
            tripStatus = getArguments().getInt(BundleKeyConstant.TRIP_STATUS);
        } else {
            expertID = "";
            tripStatus = 0;
        }

        // The child fragment manager keeps the pages nested inside this fragment.
        containerVp.setAdapter(new AppointmentVpAdapter(getChildFragmentManager(), expertID));
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        //初始化tab
        mTabEntities.add(new TabEntity(getString(R.string.expert_my_appointment), R.drawable.expert_icon_add_pic, R.drawable.expert_icon_add_pic));
        mTabEntities.add(new TabEntity(getString(R.string.expert_appointment_me), R.drawable.expert_icon_add_pic, R.drawable.expert_icon_add_pic));
        // The order of the entries fixes the indices; the dot logic targets the second entry,
        // index 1.
        tabLayout.setTabData(mTabEntities);

        if (tripStatus == 2 || tripStatus == 3) {
            isShowPoint = true;
            // The dot shown here on index 1 is the one the listeners later hide with hideMsg(1).
            tabLayout.showDot(1);
        }
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //隐藏小红点
                if (isShowPoint && position == 1) {
                    // The flag is cleared first, so later selections of tab 1 skip the hide call.
                    isShowPoint = false;
                    tabLayout.hideMsg(1);
                }
                // Moving the pager also fires its page listener, which sets the same tab again.
                containerVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //fragment是否显示小红点
                if (isShowPoint && position == 1) {
                    isShowPoint = false;
                    tabLayout.hideMsg(1);
                }
                // Keeps the header on the same index when the user swipes between pages.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page.
        containerVp.setCurrentItem(0);
    }
}
