/*
 * MVP contract for a user's paged list of posts: the Presenter asks the Model for PostModel
 * entries, and the View gets either the list or an error string.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.PostModel;

import java.util.List;

public interface MyPostContract {
    interface View extends BaseView {

        void loadDataSucceed(List<PostModel> data);

        void loadDataFailed(String errorInfo);

    }

    interface Model extends BaseModel {
        /**
         * The Presenter passes user id, page number and page size, but this call also needs type
         * and s, so those two are not given by the caller.
         */
        void getDataInfo(String userId, String pageNum, String pageSize, String type, String s, BaseCallBack<List<PostModel>> callBack);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDataInfo(String userId, String pageNum, String pageSize);
    }
}
