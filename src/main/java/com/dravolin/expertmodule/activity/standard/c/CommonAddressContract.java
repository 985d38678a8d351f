/*
 * Contract for listing, deleting and adding an expert's saved addresses. The Presenter methods
 * take only userId and address data, but each Model method also needs an expertId, so the
 * presenter implementation must supply it. Each Model result comes back through a BaseCallBack,
 * and the presenter turns it into one of the View's paired succeed or failed calls.
 */
package com.dravolin.expertmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.ExpertAddrListModel;

import java.util.List;

public interface CommonAddressContract {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void loadData(String userId);
        public abstract void delete(String userId,String expertAddrId);
        /**
         * postion, latitude and longitude line up, in that order, with the Model's address, lat
         * and lng parameters.
         */
        public abstract void addAddr(String userId,String expertAddrId,String postion,String latitude,String longitude);
    }

    interface Model extends BaseModel {
        void loadData(String userId,String expertId,BaseCallBack<List<ExpertAddrListModel>> mCallback);
        void delete(String userId,String expertId,String expertAddrId,BaseCallBack<String> mCallback);
        void addAddr(String userId,String expertId,String expertAddrId,String address,String lat,String lng,BaseCallBack<String> mCallback);
    }

    interface View extends BaseView {
        void loadDataSucceed(List<ExpertAddrListModel> datas);
        void loadDataFailed(String msg);
        void deleteAddrSucceed(String msg);
        void deleteAddrFailed(String msg);
        void addAddrSucceed(String msg);
        void addAddrFailed(String msg);
    }
}
