/*
 * Presenter that adds or edits a trip's temporary address and lists an expert's common addresses,
 * delegating each step to mModel. Every failure goes to the single doFailed method, while
 * successes go to step-specific view methods. Request tags are handed to addtak.
 */
package com.dravolin.expertmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.activity.standard.c.UpdateTemporaryAddrContract;

import java.util.List;

public class UpdateTemporaryAddrImpl extends UpdateTemporaryAddrContract.Presenter {
    @Override
    public void addAddr(String tripId, String tripAddr, String expertId, String locationLat, String locationLng, String appointmentTime) {
        mModel.addAddr(tripId, tripAddr, expertId, locationLat, locationLng, appointmentTime, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.addAddrSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                // Add, update and load all fail into doFailed, so only the message text tells the
                // view which step failed.
                if (mView != null)
                    mView.doFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void updateAddr(String tripId, String addrId, String tripAddr, String expertId, String locationLat, String locationLng, String appointmentTime) {
        mModel.updateAddr(tripId, addrId, tripAddr, expertId, locationLat, locationLng, appointmentTime, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.updateAddrSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.doFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void loadData(String expertId) {
        // The address list is fetched per user and expert, so an empty user id ends here with
        // doFailed.
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.doFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.loadData(userId, expertId, new BaseCallBack<List<ExpertAddrListModel>>() {
            @Override
            public void callBack(List<ExpertAddrListModel> data) {
                if (mView != null)
                    ((UpdateTemporaryAddrContract.View) mView).loadComAddrSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.doFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
