/*
 * Drives a profile page: it loads the data for a target and removes an approval or a friend link
 * for that target. Each action builds a BaseCallBack that sends success to its own view method.
 * All failures share the view's failed method, including the empty-id check in the two delete
 * methods. Request tags from the model are passed to addtak.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.SpaceModel;
import com.norrotor.postbar.standard.c.PersonalDataContract;

public class PersonalDataImpl extends PersonalDataContract.Presenter {

    @Override
    public void getDataInfo(String targetId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();
        // randomStr comes from the same global user info and is sent only with the profile load,
        // not with the deletes.
        String randomStr = GlobalVar.getUserInfo().getRandomStr();

        // This load has no empty-id check, so the id goes to the model as read.
        mModel.getDataInfo(userId, targetId, randomStr, new BaseCallBack<SpaceModel>() {
            @Override
            public void callBack(SpaceModel data) {
                if (null != mView) {
                    mView.loadDataSucceed(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    // Load errors use failed, the same method as delete errors, so the call alone
                    // does not tell the view which action failed.
                    mView.failed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void deleteApprove(String targetId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.failed("当前用户信息有误,请重新登录");
            return;
        }

        // The argument order differs from getDataInfo: the target id comes first and the user id
        // second.
        mModel.deleteApprove(targetId, userId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (null != mView) {
                    // The model's string result is dropped; only success is signalled.
                    mView.deleteApproveSucceed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.failed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }

    @Override
    public void deleteFriend(String targetId) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.failed("当前用户信息有误,请重新登录");
            return;
        }

        // Same order as deleteApprove: target id first, then user id.
        mModel.deleteFriend(targetId, userId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (null != mView) {
                    mView.deleteFriendSucceed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.failed(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
