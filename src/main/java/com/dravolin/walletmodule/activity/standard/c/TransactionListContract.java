package com.dravolin.walletmodule.activity.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dravolin.walletmodule.model.TransactionModel;

import java.util.List;

/**
 * Name: TransactionListContract
 * Description: 交易记录表契约类
 */
public interface TransactionListContract {
    
    /**
     * Refresh and load-more results arrive through separate callbacks. deleteOrderSuccess returns
     * the list position that was passed to deleteData, so the view can drop that row from its
     * adapter.
     */
    interface View extends BaseView {
        
        /**
         * 加载更多成功
         *
         * @param date 数据
         */
        void loadMoreSuccess(List<TransactionModel> date);
        
        /**
         * 加载更多失败
         */
        void loadMoreFail(String msg);
        
        /**
         * 刷新成功
         *
         * @param date 数据
         */
        void refreshSuccess(List<TransactionModel> date);
        
        /**
         * 刷新失败
         */
        void refreshFail(String msg);
        
        /**
         * 删除订单成功
         *
         * @param position 位置 用于回收adapter自身数据
         */
        void deleteOrderSuccess(int position);
        
        /**
         * 删除订单失败
         *
         * @param msg 失败原因
         */
        void deleteOrderFail(String msg);
    }
    
    /**
     * pageNo and pageSize go to the server as given, with no range check here.
     */
    interface Model extends BaseModel {
        
        /**
         * 获取数据
         *
         * @param userId    用户ID
         * @param pageNo    页数
         * @param pageSize  一页数据大小
         * @param callBack  返回回调
         */
        void requestData(String userId, int pageNo, int pageSize, BaseCallBack<List<TransactionModel>> callBack);
        
        /**
         * 删除订单
         *
         * @param userId    用户id
         * @param orderId   订单id
         * @param callBack  返回回调
         */
        void deleteOrder(String userId, String orderId, BaseCallBack<String> callBack);
    }
    
    /**
     * refreshList takes no page number, so the implementation picks the page to fetch. In
     * deleteData, only userId and orderId reach the model. The position is kept just to be handed
     * back through deleteOrderSuccess.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        
        /**
         * 加载更多
         *
         * @param userId   用户ID
         * @param pageNo   页数
         */
        public abstract void loadMore(String userId, int pageNo);
        
        /**
         * 刷新数据
         *
         * @param userId   用户ID
         */
        public abstract void refreshList(String userId);
        
        /**
         * 删除数据
         *
         * @param userId   用户ID
         * @param position 位置
         * @param orderId  订单ID
         */
        public abstract void deleteData(String userId, int position, String orderId);
    }
}
