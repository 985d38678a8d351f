/*
 * MVP contract for loading and editing the user's profile. The Presenter receives each request
 * from the screen, and the Model fetches or uploads through a BaseCallBack. The View gets one
 * succeed or failed call for each kind of request: load, name upload and image upload.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.UserModel;

public interface EditPersonalDataContract {

    interface View extends BaseView {

        void loadDataSucceed(UserModel model);

        void loadDataFailed(String errorInfo);

        void uploadNameSucceed();

        void uploadNameFailed(String errorInfo);

        void uploadImgSucceed(String imgUrl);

        void uploadImgFailed(String errorInfo);
    }

    interface Model extends BaseModel {
        /**
         * Each Model method reports through its BaseCallBack; the name and cover uploads give back
         * a String, and uploadImgSucceed also takes a String image URL.
         */
        void getDataInfo(String userId, BaseCallBack<UserModel> callBack);
        void getNameInfo(String userId, String userName, BaseCallBack<String> callBack);
        void getUploadInfo(String userId, String userCover, BaseCallBack<String> callBack);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * These Presenter methods take no user id, unlike the Model methods, so the id the Model
         * needs does not come from the caller.
         */
        public abstract void getDataInfo();
        public abstract void getNameInfo(String userName);
        public abstract void getUploadInfo(String userCover);
    }
}
