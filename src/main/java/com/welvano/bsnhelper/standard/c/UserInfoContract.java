/*
 * Defines the contract for managing a company's tags and products. The presenter takes the user's
 * actions, the model sends the requests and answers through a BaseCallBack<String>, and the view
 * receives either a specific success call or failed with a message.
 */
package com.welvano.bsnhelper.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;

/**
 * 用户信息
 */
public interface UserInfoContract {
    interface Model extends BaseModel {


        /**
         * The tag argument labels the request so that a repeat of it can be cancelled, and id
         * names the item to delete.
         */
        void deleteTag(String tag, String id, BaseCallBack<String> mCallback);

        void addTag(String refCompanyId, String tagName, BaseCallBack<String> mCallback);

        void deleteProduct(String tag, String id, BaseCallBack<String> mCallback);

        void addProduct(String refCompanyId, String title, String content, String imgUrl, BaseCallBack<String> mCallback);

        void updateProduct(String id, String title, String content, String imgUrl, BaseCallBack<String> mCallback);
    }

    interface View extends BaseView {
        void deleteTagSucceed();

        /**
         * Success calls for adds receive the server's data string together with the values the
         * user entered.
         */
        void addTagSucceed(String data, String tagName);

        void deleteProductSucceed();

        void addProductSucceed(String data, String title, String content, String imgUrl);

        void updateProductSucceed(String id, String title, String content, String imgUrl);

        /**
         * Every operation reports an error through this single method.
         */
        void failed(String msg);
    }

    /**
     * Presenter methods take only the values the user entered; the implementation supplies the
     * model's extra tag and company arguments.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void deleteTag(String id);

        public abstract void addTag(String tagName);

        public abstract void deleteProduct(String id);

        public abstract void addProduct(String title, String content, String imgUrl);

        public abstract void updateProduct(String id, String title, String content, String imgUrl);
    }
}
