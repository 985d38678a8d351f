/*
 * Loads the list of bars for a user and passes it, or the error message, to the view. It reads
 * nothing from GlobalVar: the caller supplies the user id and random string, and either may be
 * null.
 */
package com.norrotor.postbar.standard.p;

import android.support.annotation.Nullable;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.templib.bean.BarModel;
import com.norrotor.postbar.standard.c.PostBarItemContract;

import java.util.List;

public class PostBarItemImpl extends PostBarItemContract.Presenter {

    @Override
    public void getPostBarItem(@Nullable String userId, @Nullable String randomStr) {
        // Both nullable values go to the model unchanged, so how a null is handled is decided
        // there.
        mModel.getPostBarItem(userId, randomStr, new BaseCallBack<List<BarModel>>() {
            @Override
            public void callBack(List<BarModel> data) {
                if (null != mView) {
                    mView.loadPostBarItemSuccess(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != mView) {
                    mView.loadPostBarItemFail(errorMsg);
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
