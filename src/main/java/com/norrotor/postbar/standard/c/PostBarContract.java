/*
 * Adds a new-post counter and a featured new post to the post bar item contract. View and Model
 * inherit the item-list calls. The Presenter extends BasePresenter directly, so it declares
 * getPostBarItem again itself.
 */
package com.norrotor.postbar.standard.c;

import android.support.annotation.Nullable;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.templib.bean.PostModel;

import java.util.Map;

public interface PostBarContract {

    interface View extends PostBarItemContract.View{

        void refreshNewPostMsg(Integer replyCount);

        void showNewPost(String bartips, PostModel postModel);

    }

    interface Model extends PostBarItemContract.Model{

        /**
         * User id and type may be null; the count comes back as an Integer, the same type
         * refreshNewPostMsg takes.
         */
        void getNewPostMsg(@Nullable String userId, @Nullable String type, BaseCallBack<Integer> callBack);

        /**
         * The result is a String-keyed map of PostModel, while showNewPost takes one String and
         * one PostModel.
         */
        void getNewPost(BaseCallBack<Map<String, PostModel>> callBack);

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getPostBarItem(@Nullable String postType, @Nullable String postBarId);

        public abstract void getNewPostMsg(@Nullable String postType, @Nullable String postBarId);

        public abstract void getNewPost();
    }
}
