/*
 * Forwards account bind and unbind requests to the model and sends each asynchronous outcome back
 * to the view. Each call builds its own BaseCallBack: a result calls the matching success method
 * on the view, an error passes its message to the matching fail method, and the task tag and id go
 * to addtak. The null checks on mView mean a callback that arrives while no view is set does
 * nothing.
 */
package com.dravolin.walletmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dravolin.walletmodule.activity.standard.c.BindAccountContract;

public class BindAccountPresenter extends BindAccountContract.Presenter {
    @Override
    public void bingAccount(String userID, String payPassword, String account, String name) {
        mModel.bindAccount(userID, payPassword, account, name, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.bindAccountSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.bindAccountFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }

    @Override
    public void unBindAccount(String userID, String payPassword) {
        mModel.unBindAccount(userID, payPassword, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.unBindAccountSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.unBindAccountFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }
}
