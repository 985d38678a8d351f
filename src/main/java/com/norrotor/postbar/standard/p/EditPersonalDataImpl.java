/*
 * Drives the edit-profile screen through three actions: loading the current user's data, changing
 * the name and uploading a head image, each through the model with a BaseCallBack. Every method
 * reads the user id from GlobalVar. When that id is empty, the method stops with a fixed re-login
 * message on the view's failure method for that action. Otherwise results and errors go to the
 * matching success or failure method, and the model's request tag is passed to addtak.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.UserModel;
import com.norrotor.postbar.standard.c.EditPersonalDataContract;

public class EditPersonalDataImpl extends EditPersonalDataContract.Presenter {

    @Override
    public void getDataInfo() {
        // The id is read from the global user info at call time, so it follows whoever is logged
        // in when the method runs.
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            // Returning here means no model request is made without an id.
            mView.loadDataFailed("当前用户信息有误,请重新登录");
            return;
        }

        mModel.getDataInfo(userId, new BaseCallBack<UserModel>() {
            @Override
            public void callBack(UserModel data) {
                // When mView is null the result is dropped and nothing else happens.
                if (null != mView) {
                    mView.loadDataSucceed(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.loadDataFailed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                // Hands the model's tag and task id to addtak from the base presenter.
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void getNameInfo(String name) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.uploadNameFailed("当前用户信息有误,请重新登录");
            return;
        }

        mModel.getNameInfo(userId, name, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (null != mView) {
                    // The string the model returns is not used; only success is reported to the
                    // view.
                    mView.uploadNameSucceed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.uploadNameFailed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void getUploadInfo(String headImage) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.uploadImgFailed("当前用户信息有误,请重新登录");
            return;
        }

        mModel.getUploadInfo(userId, headImage, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (null != mView) {
                    // Unlike the name change, the model's string result is passed on to the view.
                    mView.uploadImgSucceed(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.uploadImgFailed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
