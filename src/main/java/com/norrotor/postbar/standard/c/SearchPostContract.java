/*
 * MVP contract for searching posts by keyword. The first search and load-more each have their own
 * success and failure View methods, and both are served by the Model's single searchPost call.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.PostModel;

import java.util.List;

public interface SearchPostContract {

    interface View extends BaseView {

        void searchSuccess(List<PostModel> data);

        void searchFail(String message);

        void loadMoreSuccess(List<PostModel> data);

        void loadMoreFail(String message);
    }

    interface Model extends BaseModel {

        /**
         * Presenter.searchPost has no period, while loadMorePost takes one from the caller; s is
         * supplied by neither Presenter method.
         */
        void searchPost(String keyWord, String userId, long period, String s, BaseCallBack<List<PostModel>> callBack);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void searchPost(String keyWord, String userId);

        public abstract void loadMorePost(String keyWord, String userId, long period);
    }
}
