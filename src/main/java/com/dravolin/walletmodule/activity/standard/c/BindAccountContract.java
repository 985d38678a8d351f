package com.dravolin.walletmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;

/**
 * Name: BindAccountContract
 * Description:    我要绑定契约接口
 */
public interface BindAccountContract {
    
    /**
     * Screen side of binding. Both fail callbacks carry the failure reason as text.
     */
    interface View extends BaseView {
        
        /**
         * 绑定账户成功
         */
        void bindAccountSuccess();
        
        /**
         * 绑定账户失败
         *
         * @param msg 失败原因
         */
        void bindAccountFail(String msg);
        
        /**
         * 解除绑定成功
         */
        void unBindAccountSuccess();
        
        /**
         * 解除绑定失败
         *
         * @param msg 失败原因
         */
        void unBindAccountFail(String msg);
    }
    
    /**
     * Network side of binding. Results come back only through the callback: a String on success,
     * or a message through onError.
     */
    interface Model extends BaseModel {
        
        /**
         * 绑定账户
         *
         * @param userID      用户ID
         * @param payPassword 支付密码
         * @param account     支付宝账户
         * @param name        姓名
         */
        void bindAccount(String userID, String payPassword, String account, String name, BaseCallBack<String> callBack);
        
        /**
         * 解除绑定
         *
         * @param userID      用户ID
         * @param payPassword 支付密码
         */
        void unBindAccount(String userID, String payPassword, BaseCallBack<String> callBack);
    }
    
    /**
     * Takes the same arguments as Model but without a callback, and reports results to View.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        
        /**
         * 绑定账户
         *
         * @param userID      用户ID
         * @param payPassword 支付密码
         * @param account     支付宝账户
         * @param name        姓名
         */
        public abstract void bingAccount(String userID, String payPassword, String account, String name);
        
        /**
         * 解除绑定
         *
         * @param userID      用户ID
         * @param payPassword 支付密码
         */
        public abstract void unBindAccount(String userID, String payPassword);
    }
}
