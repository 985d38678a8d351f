/*
 * MVP contract for a paged list of CommentModel entries fetched per user; the View is told of
 * either the loaded list or an error message.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.appcontroller.bean.CommentModel;

import java.util.List;

public interface MyMessageContract {

    interface Model extends BaseModel {
        /**
         * Paging values are strings, and Presenter.getDataInfo takes only a user id, so page
         * number and size are not chosen by the caller.
         */
        void getDataInfo(String userId, String pageNum, String pageSize, BaseCallBack<List<CommentModel>> callBack);
    }

    interface View extends BaseView {
        void loadDataSucceed(List<CommentModel> data);
        void loadDataFailed(String errorInfo);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDataInfo(String userId);
    }
}
