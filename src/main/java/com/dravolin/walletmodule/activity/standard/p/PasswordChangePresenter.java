/*
 * Sends set, change and recovery requests for the payment password to the model, each through its
 * own BaseCallBack. A result maps to a success call on the view, an error maps to a fail call that
 * carries the message, and the task tag and id are handed to addtak. setPassword and
 * updatePassword report through the same pair of view methods, so the view cannot tell which one
 * finished from the callback alone, while forgotPassword has its own pair. Every view call is
 * skipped when mView is null.
 */
package com.dravolin.walletmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dravolin.walletmodule.activity.standard.c.PasswordContract;

public class PasswordChangePresenter extends PasswordContract.Presenter {
    @Override
    public void setPassword(String userID, String password) {
        mModel.setPassword(userID, password, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.setPasswordSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.setPasswordFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }

    @Override
    public void updatePassword(String userID, final String oldPassword, final String newPassword) {
        mModel.updatePassword(userID, oldPassword, newPassword, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.setPasswordSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.setPasswordFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }

    @Override
    public void forgotPassword(String userID, String IDCard) {
        // The ID card value is passed through unchanged; this presenter does no checking of it
        // before the request.
        mModel.forgotPassword(userID, IDCard, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.forgotPasswordSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.forgotPasswordFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }
}
