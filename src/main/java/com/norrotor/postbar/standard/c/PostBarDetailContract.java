/*
 * MVP contract for a post bar detail page with two request paths. The Model offers only
 * getDataInfo, so both refreshDataInfo and loadDataInfo are served by it. Results go to
 * refreshSuccess or refreshFail, or to loadSuccess or loadFail.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.PostBarDetailBean;

public interface PostBarDetailContract {

    interface View extends BaseView {
        void refreshSuccess(PostBarDetailBean data);

        void refreshFail(String errorInfo);

        void loadSuccess(PostBarDetailBean data);

        void loadFail(String errorInfo);
    }

    interface Model extends BaseModel {
        /**
         * Paging values are strings; refresh passes a type but no page values, while load passes
         * page values but no type.
         */
        void getDataInfo(String userId, String s, String pageNum, String pageSize, String type, BaseCallBack<PostBarDetailBean> callBack);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void refreshDataInfo(String postBarId, String postType);

        public abstract void loadDataInfo(String postBarId, String pageNum, String pageSize);
    }
}
