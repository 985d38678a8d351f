/*
 * MVP contract for loading a PersonalSpaceBean for the current screen and handing the View either
 * the data or an error string.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.PersonalSpaceBean;

public interface PersonalSpaceContract {

    interface View extends BaseView {

        void loadDataSucceed(PersonalSpaceBean data);

        void loadDataFailed(String errorInfo);

    }

    interface Model extends BaseModel {
        void getDataInfo(String userId, BaseCallBack<PersonalSpaceBean> callBack);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Takes no arguments, while Model.getDataInfo needs a user id, so the id does not come
         * from the caller.
         */
        public abstract void getDataInfo();
    }
}
