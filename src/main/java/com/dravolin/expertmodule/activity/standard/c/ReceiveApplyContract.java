/*
 * Contract for loading an expert's info record and submitting a workingState change for it. The
 * presenter receives only userId and the state, while both Model methods also take expertId and
 * reply through a BaseCallBack. The View then gets either the loaded ExpertInfoModel or a message
 * for each outcome.
 */
package com.dravolin.expertmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.ExpertInfoModel;

public interface ReceiveApplyContract {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getDataInfo(String userId);
        public abstract void submitInfo(String userId,String workingState);
    }

    interface Model extends BaseModel {
        void getDataInfo(String userId,String expertId,BaseCallBack<ExpertInfoModel> mCallback);
        void submitInfo(String userId,String workingState,String expertId,BaseCallBack<String> mCallback);
    }

    interface View extends BaseView {
        void loadDataSucceed(ExpertInfoModel dataM);
        void loadDataFailed(String msg);
        void submitSucceed(String msg);
        void submitFailed(String msg);
    }
}
