/*
 * Presenter for post search. Both methods call the model's searchPost with the type, the keyword
 * and the fixed string speed. They differ only in the createTime they pass and in which view
 * callbacks receive the outcome. A fresh search passes 0L, while loading more passes a createTime
 * supplied by the caller, so the caller must keep that value between requests.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.standard.c.SearchPostContract;

import java.util.List;

/**
 * 搜索贴单文
 */
public class SearchPostPresenter extends SearchPostContract.Presenter {

    private final String speed = "10";

    @Override
    public void searchPost(String type, String keyWord) {
        // A createTime of 0L starts a fresh search. Its results and errors go to searchSuccess and
        // searchFail.
        mModel.searchPost(type, keyWord, 0L, speed, new BaseCallBack<List<PostModel>>() {
            @Override
            public void callBack(List<PostModel> selfSelectionList) {
                if (mView != null) {
                    mView.searchSuccess(selfSelectionList);
                }
            }

            @Override
            public void onError(String error) {
                if (mView != null) {
                    mView.searchFail(error);
                }
            }

            @Override
            public void onTaskIdOrTag(String string, int netTaskId) {
                addtak(string, netTaskId);
            }
        });
    }

    @Override
    public void loadMorePost(String type, String keyWord, long createTime) {
        // Results and errors go to loadMoreSuccess and loadMoreFail, so the view can append them
        // rather than treat them as a new search.
        mModel.searchPost(type, keyWord, createTime, speed, new BaseCallBack<List<PostModel>>() {
            @Override
            public void callBack(List<PostModel> selfSelectionList) {
                if (mView != null) {
                    mView.loadMoreSuccess(selfSelectionList);
                }
            }

            @Override
            public void onError(String error) {
                if (mView != null) {
                    mView.loadMoreFail(error);
                }
            }

            @Override
            public void onTaskIdOrTag(String string, int netTaskId) {
                addtak(string, netTaskId);
            }
        });
    }


}
