package com.dravolin.walletmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;

/**
 * Name: PasswordContract
 * Description:     密码管理逻辑集合
 */
public interface PasswordContract {
    
    /**
     * There is no callback for updatePassword, so its outcome has to reach the screen through the
     * callbacks shown here.
     */
    interface View extends BaseView {
        
        /**
         * 设置密码成功
         */
        void setPasswordSuccess();
        
        /**
         * 设置密码失败
         *
         * @param msg 失败原因
         */
        void setPasswordFail(String msg);
        
        /**
         * 忘记密码成功
         */
        void forgotPasswordSuccess();
        
        /**
         * 忘记密码失败
         */
        void forgotPasswordFail(String msg);
    }
    
    /**
     * Each call reports through its callback. forgotPassword identifies the user by the identity
     * card number instead of a password.
     */
    interface Model extends BaseModel {
        
        /**
         * 设置密码
         *
         * @param userID   用户ID
         * @param password 密码
         */
        void setPassword(String userID, String password, BaseCallBack<String> callBack);
        
        /**
         * 更新密码
         *
         * @param userID      用户ID
         * @param oldPassword 旧密码
         * @param newPassword 新密码
         */
        void updatePassword(String userID, String oldPassword, String newPassword, BaseCallBack<String> callBack);
        
        /**
         * 忘记密码
         *
         * @param userID 用户ID
         * @param IDCard 身份证号码
         */
        void forgotPassword(String userID, String IDCard, BaseCallBack<String> callBack);
        
    }
    
    /**
     * Mirrors Model without the callbacks. Results go to View, which has no callback for
     * updatePassword.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        
        /**
         * 设置密码
         *
         * @param userID   用户ID
         * @param password 密码
         */
        public abstract void setPassword(String userID, String password);
        
        /**
         * 更新密码
         *
         * @param userID      用户ID
         * @param oldPassword 旧密码
         * @param newPassword 新密码
         */
        public abstract void updatePassword(String userID, String oldPassword, String newPassword);
    
        /**
         * 忘记密码
         *
         * @param userID 用户ID
         * @param IDCard 身份证号码
         */
        public abstract void forgotPassword(String userID, String IDCard);
    
    }
}
