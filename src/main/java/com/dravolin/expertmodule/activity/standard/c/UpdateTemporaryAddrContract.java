/*
 * Contract for a screen that loads an expert's saved addresses, then either updates a trip's
 * address or adds a new saved one. Unlike the other contracts, its View has no failure method per
 * operation: every failed load, update or add goes through doFailed. A View implementation
 * therefore cannot tell from that callback alone which call failed.
 */
package com.dravolin.expertmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.ExpertAddrListModel;

import java.util.List;

public interface UpdateTemporaryAddrContract {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void loadData(String userId);
        public abstract void updateAddr(String userId,String expertId,String expertAddrId,String postion,String latitude,String longitude,String tripId);
        public abstract void addAddr(String userId,String expertId,String expertAddrId,String postion,String latitude,String longitude);
    }

    interface Model extends BaseModel {
        void loadData(String userId,String expertId,BaseCallBack<List<ExpertAddrListModel>> mCallback);
        /**
         * Takes the same address fields as addAddr, plus a trailing tripId.
         */
        void updateAddr(String userId,String expertId,String expertAddrId,String address,String lat,String lng,String tripId,BaseCallBack<String> mCallback);
        void addAddr(String userId,String expertId,String expertAddrId,String address,String lat,String lng,BaseCallBack<String> mCallback);
    }

    interface View extends BaseView {
        void loadComAddrSucceed(List<ExpertAddrListModel> datas);
        void updateAddrSucceed(String msg);
        void doFailed(String msg);
        void addAddrSucceed(String msg);
    }
}
