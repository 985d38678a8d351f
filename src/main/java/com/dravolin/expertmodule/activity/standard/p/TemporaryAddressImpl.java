/*
 * Presenter that loads the temporary addresses for a given user id and forwards the list, error
 * text or request tag to the view and addtak.
 */
package com.dravolin.expertmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.templib.bean.TemporaryAddrModel;
import com.dravolin.expertmodule.activity.standard.c.TemporaryAddressContract;

import java.util.List;

public class TemporaryAddressImpl extends TemporaryAddressContract.Presenter {
    @Override
    public void loadData(String userId) {
        mModel.loadData(userId, new BaseCallBack<List<TemporaryAddrModel>>() {
            @Override
            public void callBack(List<TemporaryAddrModel> data) {
                if (mView != null)
                    ((TemporaryAddressContract.View) mView).loadDataSucceed(data);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null)
                    mView.loadDataFailed(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {
                addtak(tag, taskId);
            }
        });
    }
}
