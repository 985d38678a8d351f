/*
 * Loads the post list of one bar in pages of ten. A refresh starts from the beginning, and a load
 * fetches the next page after a given timestamp. Both methods call the same model method with the
 * logged-in user id, the bar id and the boutique status. They differ only in the timestamp sent
 * and in which pair of view methods gets the result. Tags from the model go to addtak.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.bean.PostBarDetailBean;
import com.norrotor.postbar.standard.c.PostBarDetailContract;

public class PostBarDetailImpl extends PostBarDetailContract.Presenter {
    // 每次加载的条数
    private static final String speed = "10";

    /**
     * Results go to refreshSuccess and refreshFail, kept apart from the paging callbacks below.
     */
    @Override
    public void refreshDataInfo(String barId, String boutiqueStatus) {
        // 时间戳传 0 即为刷新
        mModel.getDataInfo(GlobalVar.getUserInfo().getRefBusinessId(), barId, boutiqueStatus, "0", speed,
                new BaseCallBack<PostBarDetailBean>() {
                    @Override
                    public void callBack(PostBarDetailBean data) {
                        if (null != mView) {
                            mView.refreshSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (null != mView) {
                            mView.refreshFail(errorMsg);
                        }
                    }

                    @Override
                    public void onTaskIdOrTag(String tag, int taskId) {
                        addtak(tag, taskId);
                    }
                });
    }

    /**
     * Sends the caller's timestamp in place of "0" with the same page size, and reports through
     * loadSuccess and loadFail; passing "0" here would request the same first page a refresh gets.
     */
    @Override
    public void loadDataInfo(String barId, String boutiqueStatus, String timestamp) {
        // Neither method checks the user id; the value from GlobalVar goes to the model as read.
        mModel.getDataInfo(GlobalVar.getUserInfo().getRefBusinessId(), barId, boutiqueStatus, timestamp, speed,
                new BaseCallBack<PostBarDetailBean>() {
                    @Override
                    public void callBack(PostBarDetailBean data) {
                        if (null != mView) {
                            mView.loadSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (null != mView) {
                            mView.loadFail(errorMsg);
                        }
                    }

                    @Override
                    public void onTaskIdOrTag(String tag, int taskId) {
                        addtak(tag, taskId);
                    }
                });
    }
}
