/*
 * Pager adapter with two fixed pages: position 0 builds a MyAppointmentListFragment with empty
 * arguments, and any other position builds an AppointmentMeListFragment whose arguments carry the
 * expert id given to the constructor.
 */
package com.dravolin.expertmodule.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravolin.expertmodule.activity.trip.AppointmentMeListFragment;
import com.dravolin.expertmodule.activity.trip.MyAppointmentListFragment;

/**
 * 约服页面：0 我的预约，1 预约我的（需要专家id）
 */
public class AppointmentVpAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 2;

    private final String expertID;

    public AppointmentVpAdapter(FragmentManager fm, String expertID) {
        super(fm);
        this.expertID = expertID;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 falls through to the second page, so getCount must stay 2.
        if (position == 0) {
            return MyAppointmentListFragment.newInstance(new Bundle());
        }
        return AppointmentMeListFragment.newInstance(AppointmentMeListFragment.getArgs(expertID));
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
