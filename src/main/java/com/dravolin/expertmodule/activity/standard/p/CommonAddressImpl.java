/*
 * Presenter for an expert's common addresses: loading, deleting and adding them. Each method first
 * takes the logged-in user's business id from GlobalVar. If that id is empty, it calls the
 * matching failure method on the view with a re-login message and stops. Otherwise it calls the
 * same-named mModel method with the id prepended, then routes the result, error text and request
 * tag to the view and addtak.
 */
package com.dravolin.expertmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.ExpertAddrListModel;
import com.dravolin.expertmodule.activity.standard.c.CommonAddressContract;

import java.util.List;

public class CommonAddressImpl extends CommonAddressContract.Presenter {
    @Override
    public void loadData(String expertId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.loadDataFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.loadData(userId, expertId, new BaseCallBack<List<ExpertAddrListModel>>() {
            @Override
            public void callBack(List<ExpertAddrListModel> data) {
                if (mView != null)
                    ((CommonAddressContract.View) mView).loadDataSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.loadDataFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                // The tag and task id the model reports are handed to addtak unchanged.
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void delete(String expertId, String expertAddrId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.deleteAddrFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.delete(userId, expertId, expertAddrId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.deleteAddrSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.deleteAddrFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void addAddr(String expertId, String expertAddrId, String expertAddress, String locationLat, String locationLng) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        if (StringUtil.isEmpty(userId)) {
            mView.addAddrFailed("当前用户信息有误,请重新登录");
            return;
        }
        mModel.addAddr(userId, expertId, expertAddrId, expertAddress, locationLat, locationLng, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null)
                    mView.addAddrSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.addAddrFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
