/*
 * Contract for loading the TemporaryAddrModel entries of one trip, keyed only by tripId. The
 * presenter forwards tripId to the Model and hands the BaseCallBack result to the View, either as
 * the list or as a failure message.
 */
package com.dravolin.expertmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.TemporaryAddrModel;

import java.util.List;

public interface TemporaryAddressContract {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void loadData(String tripId);
    }

    interface Model extends BaseModel {
        void loadData(String tripId,BaseCallBack<List<TemporaryAddrModel>> mCallback);
    }

    interface View extends BaseView {
        void loadDataSucceed(List<TemporaryAddrModel> datas);
        void loadDataFailed(String msg);
    }
}
