/*
 * Loads posts for a target user, ten at a time, and passes the list or the error message to the
 * view.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.standard.c.MyPostContract;

import java.util.List;

public class MyPostImpl extends MyPostContract.Presenter {

    @Override
    public void getDataInfo(String targetId, String isAnonymity, String timestamp) {
        // The id is passed on as read, with no empty check here, so an empty id still reaches the
        // model.
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        // The caller's target id, anonymity flag and timestamp go through unchanged, followed by
        // the fixed page size "10".
        mModel.getDataInfo(userId, targetId, isAnonymity, timestamp,"10", new BaseCallBack<List<PostModel>>() {
            @Override
            public void callBack(List<PostModel> data) {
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
                // The model's tag and task id are handed to addtak.
                addtak(tag, taskId);
            }
        });
    }
}
