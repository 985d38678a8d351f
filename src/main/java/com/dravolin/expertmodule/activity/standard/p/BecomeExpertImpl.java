/*
 * Presenter that submits or edits an expert profile. Each method reads the logged-in user's
 * business id from GlobalVar and fails fast to the view when it is empty. Otherwise it hands the
 * form values to mModel with a callback that maps success and failure onto the view's matching
 * methods and passes the request tag to addtak.
 */
package com.dravolin.expertmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dravolin.expertmodule.activity.standard.c.BecomeExpertContract;

public class BecomeExpertImpl extends BecomeExpertContract.Presenter {

    @Override
    public void submitInfo(String specialty, String servicings, String expertAddrId, String useTime, String content) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        // An empty id ends the call here, before mModel is touched, and the view gets a message
        // asking the user to log in again.
        if (StringUtil.isEmpty(userId)) {
            mView.submitFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.submitInfo(userId, specialty, servicings, expertAddrId, useTime, content, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                // The null check lets a result that arrives after mView is cleared be dropped
                // instead of throwing.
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

    @Override
    public void editInfo(String specialty, String servicings, String expertAddress, String useTime, String content, String expertId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.editDataFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.editInfo(userId, specialty, servicings, expertAddress, useTime, content, expertId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.editDataSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.editDataFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
