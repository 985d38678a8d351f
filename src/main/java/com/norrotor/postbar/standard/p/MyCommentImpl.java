/*
 * Loads one page of the current user's comments, ten per page, and passes the list or an error
 * message to the view. An empty user id stops the call with a fixed re-login message before any
 * request.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.norrotor.postbar.standard.c.MyCommentContract;

import java.util.List;

public class MyCommentImpl extends MyCommentContract.Presenter {

    @Override
    public void getDataInfo(String currentPage) {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.loadDataFailed("当前用户信息有误,请重新登录");
            return;
        }

        // The user id fills the first two arguments, followed by the caller's page and the fixed
        // page size "10"; for example currentPage "2" asks for that page of ten.
        mModel.getDataInfo(userId, userId,currentPage,"10", new BaseCallBack<List<CommentModel>>() {
            @Override
            public void callBack(List<CommentModel> data) {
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
                // The model's tag and task id go to addtak on the base presenter.
                addtak(tag, taskId);
            }
        });
    }
}
