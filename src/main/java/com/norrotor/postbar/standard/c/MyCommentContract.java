/*
 * MVP contract for a paged list of a user's comments: the Presenter asks the Model for
 * CommentModel entries, and the View gets either the list or an error string.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.appcontroller.bean.CommentModel;

import java.util.List;

public interface MyCommentContract {

    interface Model extends BaseModel {
        /**
         * Paging values are strings, and Presenter.getDataInfo takes only a user id, so page
         * number, page size and s are not chosen by the caller.
         */
        void getDataInfo(String userId, String pageNum, String pageSize, String s, BaseCallBack<List<CommentModel>> callBack);
    }

    interface View extends BaseView {
        void loadDataSucceed(List<CommentModel> data);
        void loadDataFailed(String errorInfo);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDataInfo(String userId);
    }
}
