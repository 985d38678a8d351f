/*
 * Expert personal center fragment: two rows open the my-data and common-address pages, and a
 * toggle switches whether the expert receives requests. On load the presenter's ExpertInfoModel
 * sets the toggle from its working state. Each user toggle is sent through
 * ReceiveApplyImpl.submitInfo as "1" or "0". The isOpen and isSucceed fields are shared by the
 * toggle listener and the callbacks. isSucceed is lowered whenever the code itself moves the
 * toggle, so that change is not submitted again.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.togglebutton.IOSToggleButton;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.templib.bean.ExpertInfoModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.standard.c.ReceiveApplyContract;
import com.dravolin.expertmodule.activity.standard.m.ReceiveApplyModel;
import com.dravolin.expertmodule.activity.standard.p.ReceiveApplyImpl;
import com.dravolin.expertmodule.common.BundleKeyConstant;

/**  专家个人中心页面
 */
public class ImExpertFragment extends BaseAppFragment implements ReceiveApplyContract.View {
    /**
     * The expert id travels in the fragment arguments, which initDate reads back.
     */
    public static ImExpertFragment newInstance(String expertId) {
        ImExpertFragment fragment = new ImExpertFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeyConstant.EXPERT_ID, expertId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.ll_my_data)
    LinearLayout llMyData;
    @BindView(R2.id.ll_common_address)
    LinearLayout llCommonAddress;
    @BindView(R2.id.tb_receive)
    IOSToggleButton tbReceive;

    private ReceiveApplyImpl mImpl;
    private String expertId;
    /**
     * Last known state of the toggle; submitFailed inverts it to roll the switch back.
     */
    private boolean isOpen;
    /**
     * Gate for the toggle listener: false means the next change was made by code, not the user,
     * and must not be submitted.
     */
    private boolean isSucceed;

    @Override
    protected int setLayout() {
        return R.layout.expert_fragment_im_expert;
    }

    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        expertId = getArguments().getString(BundleKeyConstant.EXPERT_ID);
        // Starts true so the first toggle by the user is submitted.
        isSucceed = true;
    }

    @Override
    protected void getDate() {
        mImpl = new ReceiveApplyImpl();
        mImpl.setVM(this, new ReceiveApplyModel());
        // The profile reply arrives in loadDataSucceed or loadDataFailed.
        mImpl.getDataInfo(expertId);
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        llMyData.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                startActivity(MyDataActivity.getMyDataIntent(getActivity(), expertId));
            }
        });
        llCommonAddress.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                startActivity(CommonAddressActivity.getAddressIntent(getActivity(), expertId));
            }
        });
        tbReceive.setOnToggleChanged(new IOSToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // 提交失败后回滚开关时不再重复提交
                if (isSucceed) {
                    // isOpen is recorded before the request so that submitFailed can invert it;
                    // the server receives "1" for on and "0" for off.
                    if (on) {
                        isOpen = true;
                        mImpl.submitInfo("1", expertId);
                    } else {
                        isOpen = false;
                        mImpl.submitInfo("0", expertId);
                    }
                }
                // Raising the flag after every change means one lowered flag skips exactly one
                // toggle event.
                isSucceed = true;
            }
        });
    }

    @Override
    public void loadDataSucceed(ExpertInfoModel bean) {
        // The flag is lowered while the toggle is set, so if setToggleOn or setToggleOff fires
        // onToggle, that call skips submission; a working state of 1 means on, any other value
        // off.
        isSucceed = false;
        if (bean.getWorkingState() == 1) {
            isOpen = true;
            tbReceive.setToggleOn();
        } else {
            isOpen = false;
            tbReceive.setToggleOff();
        }
        isSucceed = true;
    }

    @Override
    public void loadDataFailed(String msg) {
        ToastUtil.makeText(msg);
    }

    /**
     * Nothing to do, because the toggle already shows the state the user chose.
     */
    @Override
    public void submitSucceed(String msg) {

    }

    @Override
    public void submitFailed(String msg) {
        ToastUtil.makeText(msg);
        // Example: the user turns the switch on, isOpen becomes true and "1" is sent; on failure
        // isOpen flips to false and the toggle is set off, and with isSucceed false no "0" is
        // submitted for that change.
        isSucceed = false;
        isOpen = !isOpen;
        if (isOpen) {
            tbReceive.setToggleOn();
        } else {
            tbReceive.setToggleOff();
        }
    }
}
