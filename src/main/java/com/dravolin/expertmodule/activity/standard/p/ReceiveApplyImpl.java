/*
 * Presenter that loads an expert's info and submits the Available setting for an expert. Each
 * action first checks that GlobalVar holds a non-empty business id for the logged-in user.
 * Results, errors and request tags are then relayed from the mModel callback to the view and
 * addtak.
 */
package com.dravolin.expertmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.ExpertInfoModel;
import com.dravolin.expertmodule.activity.standard.c.ReceiveApplyContract;

public class ReceiveApplyImpl extends ReceiveApplyContract.Presenter {
    @Override
    public void getDataInfo(String expertId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.loadDataFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.getDataInfo(userId, expertId, new BaseCallBack<ExpertInfoModel>() {
            @Override
            public void callBack(ExpertInfoModel data) {
                // On success the view receives the ExpertInfoModel the model produced, with no
                // checks here.
                if (mView != null)
                    mView.loadDataSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.loadDataFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void submitInfo(String Available, String ExpertId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.submitFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.submitInfo(userId, Available, ExpertId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.submitSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.submitFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
