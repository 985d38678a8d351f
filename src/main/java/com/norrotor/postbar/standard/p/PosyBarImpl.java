/*
 * Presenter for the post wall. It fetches the bar items, the count of new post messages and a
 * single new post to show, and forwards each result to the view only while mView is set. The
 * isFirst flag makes the first getNewPost call on an instance return at once, so only later calls
 * reach the model. New posts arrive as a map keyed by string, and one entry is chosen from it at
 * random.
 */
package com.norrotor.postbar.standard.p;

import android.support.annotation.Nullable;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.templib.bean.BarModel;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.standard.c.PostBarContract;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 帖子墙
 */
public class PosyBarImpl extends PostBarContract.Presenter {

    /**
     * Starts true and is cleared by the first getNewPost call. Nothing sets it back, so the skip
     * happens once per presenter instance.
     */
    private boolean isFirst = true;

    @Override
    public void getPostBarItem(@Nullable String userID, @Nullable String fristEntrance) {

        mModel.getPostBarItem(userID, fristEntrance, new BaseCallBack<List<BarModel>>() {
            @Override
            public void callBack(List<BarModel> response) {
                if (mView != null) {
                    mView.loadPostBarItemSuccess(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.loadPostBarItemFail(msg);
                }

            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void getNewPost() {
        // the first call is skipped
        if (isFirst) {
            isFirst = false;
            return;
        }
        mModel.getNewPost(new BaseCallBack<Map<String, PostModel>>() {
            @Override
            public void callBack(Map<String, PostModel> data) {
                if (mView != null) {
                    // The keys are copied to an array so one can be picked by index. An empty map
                    // stops here and nothing reaches the view.
                    String[] list = data.keySet().toArray(new String[0]);
                    if (list.length == 0) {
                        return;
                    }
                    // show one randomly picked new post
                    Random random = new Random();
                    // nextInt(length) returns 0 to length-1; with 3 keys the index is 0, 1 or 2,
                    // so it is always in range once the empty case has returned.
                    String item = list[random.nextInt(list.length)];
                    // A key mapped to null is skipped, so nothing is shown when the picked entry
                    // has no post, even if other entries do.
                    if (data.get(item) != null) {
                        mView.showNewPost(item, data.get(item));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Failures use the same loadPostBarItemFail path as getPostBarItem, so the view
                // cannot tell which of the two requests failed.
                if (mView != null) {
                    mView.loadPostBarItemFail(msg);
                }

            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void getNewPostMsg(@Nullable String userID, @Nullable String fristEntrance) {
        mModel.getNewPostMsg(userID, fristEntrance, new BaseCallBack<Integer>() {
            @Override
            public void callBack(Integer count) {
                if (mView != null) {
                    mView.refreshNewPostMsg(count);
                }
            }

            @Override
            public void onError(String error) {
                if (mView != null) {
                    // On failure the view gets a count of 0 instead of an error message.
                    mView.refreshNewPostMsg(0);
                }

            }

            @Override
            public void onTaskIdOrTag(String string, int netTaskId) {
                addtak(string, netTaskId);
            }
        });
    }

}
