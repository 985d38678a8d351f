/*
 * Presenter that reads the logged-in user's ids from GlobalVar, calls the matching model method
 * and forwards each callback to the view. Every request tag the model reports is registered
 * through addtak. mView is checked before each view call, so a callback that fires when no view is
 * set does nothing.
 */
package com.welvano.bsnhelper.activity.demand.standard.p;

import com.welvano.bsnhelper.activity.demand.standard.c.DemandCompanyProfileContract;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.ReportDetailBean;

public class DemandCompanyProfileImpl extends DemandCompanyProfileContract.Presenter {

    @Override
    public void getProfileInfo() {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        String companyId = GlobalVar.getUserInfo().getCompanyId();
        // Only the user id is validated. An empty userId fails at once without any request, while
        // an empty companyId is still sent.
        if (StringUtil.isEmpty(userId)) {
            if (mView != null) {
                mView.loadDataFailed("当前用户信息有误,请重新登录");
            }
        } else {
            mModel.getProfileInfo(userId, companyId, new BaseCallBack<ReportDetailBean>() {

                @Override
                public void callBack(ReportDetailBean data) {
                    if (mView != null) {
                        mView.loadDataSuccessed(data);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (mView != null) {
                        mView.loadDataFailed(errorMsg);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int id) {
                    // The model calls this before sending the request, so the tag is recorded even
                    // if the request later fails.
                    addtak(tag, id);
                }
            });
        }
    }

    @Override
    public void applyFactoryVerify() {

        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        String companyId = GlobalVar.getUserInfo().getCompanyId();
        if (StringUtil.isEmpty(userId)) {
            if (mView != null) {
                mView.loadVerifyFailed("当前用户信息有误,请重新登录");
            }
        } else {
            mModel.applyFactoryVerify(userId, companyId, new BaseCallBack<String>() {

                @Override
                public void callBack(String data) {
                    // The verification response string is discarded; reaching this callback is
                    // itself the success signal.
                    if (mView != null) {
                        mView.loadVerifySuccessed();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (mView != null) {
                        mView.loadVerifyFailed(errorMsg);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int id) {
                    addtak(tag, id);
                }
            });
        }
    }

}
