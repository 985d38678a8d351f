/*
 * Declares the MVP contract for showing a company profile report and requesting factory
 * verification. The presenter's argument-free methods drive the model, which takes user and
 * company ids and replies through a BaseCallBack. Results reach the view through paired success
 * and failure methods.
 */
package com.welvano.bsnhelper.activity.demand.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.ReportDetailBean;

public interface DemandCompanyProfileContract {

    interface View extends BaseView {

        void loadDataSuccessed(ReportDetailBean bean);

        void loadDataFailed(String errorMsg);

        /**
         * Success carries no payload, although the model's verification callback receives a
         * String.
         */
        void loadVerifySuccessed();

        void loadVerifyFailed(String errorMsg);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        abstract public void getProfileInfo();

        abstract public void applyFactoryVerify();

    }

    interface Model extends BaseModel {

        void getProfileInfo(String userId, String companyId, BaseCallBack<ReportDetailBean> mCallback);

        void applyFactoryVerify(String userId, String companyId, BaseCallBack<String> mCallback);

    }
}
