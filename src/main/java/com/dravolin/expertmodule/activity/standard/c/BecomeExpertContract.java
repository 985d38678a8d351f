/*
 * Defines the MVP contract for submitting and editing an expert profile. The view calls a
 * Presenter method, the presenter calls the matching Model method with a BaseCallBack, and the
 * callback's outcome reaches one of the View's succeed or failed methods. The Model methods also
 * take a backgroundImgUrl that the presenter methods lack, so a presenter implementation has to
 * supply it itself.
 */
package com.dravolin.expertmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;

public interface BecomeExpertContract {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void submitInfo(String userId,
                                        String  introduction, String specializesField, String appointmentAddress, String estimatedTime);
        /**
         * Takes the same fields as submitInfo plus a trailing expertId, which the Model forwards
         * as a request parameter.
         */
        public abstract void editInfo(String userId,
                                      String  introduction, String specializesField, String appointmentAddress, String estimatedTime,String expertId);
    }

    interface Model extends BaseModel {
        void submitInfo(String userId,
                        String  introduction, String specializesField, String appointmentAddress, String estimatedTime, String backgroundImgUrl,
                        BaseCallBack<String> mCallback);
        void editInfo(String userId,
                      String  introduction, String specializesField, String appointmentAddress, String estimatedTime,String backgroundImgUrl,String expertId,
                      BaseCallBack<String> mCallback);
    }

    interface View extends BaseView {
        void submitSucceed(String msg);
        void submitFailed(String msg);
        void editDataSucceed(String msg);
        void editDataFailed(String msg);
    }
}
