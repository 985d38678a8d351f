/*
 * Pages a transaction list from the model in fixed pages of speedSize rows and passes each page,
 * or the error, to the view. refreshList requests with 0 where loadMore passes the caller's
 * dataSize, and both reset canLoadMore from the size of the page that comes back. loadMore will
 * not request while that flag is false. deleteData removes one order by its id and reports back
 * the list index the caller gave, so the view knows which row to drop.
 */
package com.dravolin.walletmodule.activity.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dravolin.walletmodule.activity.standard.c.TransactionListContract;
import com.dravolin.walletmodule.model.TransactionModel;

import java.util.List;

public class TransactionListPresenter extends TransactionListContract.Presenter {
    /**
     * Starts false, so loadMore only reports "no more data" until a refresh has returned a full
     * page.
     */
    private boolean canLoadMore = false;
    private static final int speedSize = 10;

    @Override
    public void loadMore(String userID, int dataSize) {
        // With the flag false no request is made, and the view gets the fail callback with a fixed
        // message instead of success.
        if(!canLoadMore){
            if(mView != null){
                mView.loadMoreFail("没有更多数据了");
            }
            return;
        }
        ToastUtil.makeText("正在加载数据...");
        mModel.requestData(userID, dataSize, speedSize, new BaseCallBack<List<TransactionModel>>() {
            @Override
            public void callBack(List<TransactionModel> data) {
                // A short page ends paging: with speedSize 10, a reply of 10 rows allows another
                // loadMore, while a reply of 7 or 0 rows stops it.
                canLoadMore = data.size() == speedSize;
                if(mView != null){
                    mView.loadMoreSuccess(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.loadMoreFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }

    @Override
    public void refreshList(String userID) {
        mModel.requestData(userID, 0, speedSize, new BaseCallBack<List<TransactionModel>>() {
            @Override
            public void callBack(List<TransactionModel> data) {
                // A refresh resets the flag as well, so a list that had reached its end can page
                // again after a refresh returns a full page.
                canLoadMore = data.size() == speedSize;
                if (mView != null) {
                    mView.refreshSuccess(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.refreshFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }

    @Override
    public void deleteData(String userID, final int index, final String orderID) {
        mModel.deleteOrder(userID, orderID, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if(mView != null){
                    mView.deleteOrderSuccess(index);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(mView != null){
                    mView.deleteOrderFail(errorMsg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }
        });
    }
}
