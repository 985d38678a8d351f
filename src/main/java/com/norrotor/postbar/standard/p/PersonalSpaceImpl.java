/*
 * Loads the current user's personal space data and sends it, or an error message, to the view. An
 * empty user id from GlobalVar stops the call early with a fixed re-login message on
 * loadDataFailed.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.templib.bean.PersonalSpaceBean;
import com.norrotor.postbar.standard.c.PersonalSpaceContract;

public class PersonalSpaceImpl extends PersonalSpaceContract.Presenter {

    @Override
    public void getDataInfo() {
        String userId = GlobalVar.getUserInfo().getRefBusinessId();

        if (StringUtil.isEmpty(userId)) {
            mView.loadDataFailed("当前用户信息有误,请重新登录");
            return;
        }

        // The model receives only the user id, and the result arrives as a PersonalSpaceBean.
        mModel.getDataInfo(userId, new BaseCallBack<PersonalSpaceBean>() {
            @Override
            public void callBack(PersonalSpaceBean data) {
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
                // The model's request tag and task id go to addtak.
                addtak(tag, taskId);
            }
        });
    }
}
