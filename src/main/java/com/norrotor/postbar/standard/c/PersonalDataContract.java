/*
 * MVP contract for viewing another user's space and for removing a friend or an approval. Requests
 * go from the Presenter to the Model, and results come back through a BaseCallBack to the View.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.SpaceModel;

public interface PersonalDataContract {

    interface View extends BaseView {

        void loadDataSucceed(SpaceModel model);

        /**
         * One failed callback serves all three requests, so the call alone does not tell the View
         * which request failed.
         */
        void failed(String errorInfo);

        void deleteFriendSucceed();

        void deleteApproveSucceed();
    }

    interface Model extends BaseModel {

        /**
         * The Presenter receives only friendId, so userId and type are added before this call is
         * made.
         */
        void getDataInfo(String userId, String friendId, String type, BaseCallBack<SpaceModel> callBack);

        void deleteFriend(String userId, String friendId, BaseCallBack<String> callBack);

        void deleteApprove(String userId, String postId, BaseCallBack<String> callBack);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDataInfo(String friendId);

        public abstract void deleteFriend(String friendId);

        public abstract void deleteApprove(String postId);
    }
}
