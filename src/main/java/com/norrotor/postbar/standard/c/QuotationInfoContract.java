/*
 * MVP contract for quotation data keyed by a code. It covers three requests, each with its own
 * succeed and failed View method: paged info rows, line chart points and metadata. The Presenter
 * takes numeric time and paging values, and the Model takes them as strings.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.InfoMetaDataBean;

import java.util.List;

public interface QuotationInfoContract {

    interface View extends BaseView{

        /**
         * Info success keeps the BaseObjectBean wrapper around the string list, whereas the line
         * chart result is a bare string list.
         */
        void loadInfoSucceed(BaseObjectBean<List<String>> model);
        void loadInfoDataFailed(String errorInfo);

        void loadLineChartSucceed(List<String> model);
        void loadLineChartFailed(String errorInfo);

        void loadMetaDataSucceed(InfoMetaDataBean metaData);
        void loadMetaDataFailed(String errorMsg);

    }

    interface Model extends BaseModel {

        /**
         * All values reach the Model as strings, while Presenter.loadInfo receives pageNum and
         * endTime as long and period and count as int, so the Presenter converts them before this
         * call.
         */
        void loadInfo(String code, String startTime, String pageNum, String endTime, BaseCallBack<BaseObjectBean<List<String>>> callBack);

        void loadLineChart(String code, String startTime, String endTime, BaseCallBack<List<String>> callBack);

        void loadMetaData(String code, BaseCallBack<InfoMetaDataBean> callBack);

    }

    abstract class Presenter extends BasePresenter<View,Model>{

        /**
         * Takes six values, but the Model call needs only code, startTime, pageNum and endTime.
         */
        public abstract void loadInfo(String code, String startTime, long pageNum, int period, long endTime, int count);

        /**
         * Each base time and day count gives one date: Model.loadLineChart takes the begin and end
         * dates as strings.
         */
        public abstract void loadLineChart(String code, long period, int pageNum, long endTime, int period1);

        /**
         * Needs only the code; the result is an InfoMetaDataBean or an error message.
         */
        public abstract void loadMetaData(String code);

    }
}
