/*
 * MVP contract for a post detail screen: post info, its comment list, comment and post deletion,
 * essence requests, play-time counting and news content. The Presenter receives screen actions,
 * calls the Model with a BaseCallBack, and reports to the View through paired success and error
 * methods. Comment refresh and load-more share one Model call.
 */
package com.norrotor.postbar.standard.c;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.bean.PostInfoModel;
import com.dorremex.templib.bean.NewsContentBean;

import java.util.List;

/*
    帖子细节的合同类
 */
public interface PostContract {

    interface View extends BaseView{
        void setPostInfo(PostInfoModel postInfoModel);
        void requestCommentsError(String errorMsg);
        void requestActionError(String errorMsg);
        void delectCommentSuccess();
        /**
         * Takes a boolean, matching the Boolean result that Model.applyForEssence returns.
         */
        void applyForEssenceResult(boolean islogin);
        /**
         * Refresh and load-more results go to separate methods, so the View can tell whether to
         * replace or extend the list.
         */
        void refreshComments(List<CommentModel> data);
        void loadMoreComments(List<CommentModel> data);
        /*
            新闻相关
         */
        void getNewsInfoError(String msg);
        void getNewsInfoSuccessed(NewsContentBean bean);
        /**
         * Post deletion has its own failure method, apart from requestActionError and
         * requestCommentsError.
         */
        void deletePostSuccess();
        void deletePostFail(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void getPostInfo(String postId, String userId);
        public abstract void appendPlayTime(String postId);
        /**
         * isMe also appears among Model.deleteMyComment's parameters.
         */
        public abstract void deleteMyComment(String commentId, boolean isMe);
        public abstract void refreshCommentList(String postId);
        /**
         * refreshCommentList takes no page number, yet the Model offers only refreshCommitList
         * with a pageNum, so both list calls rely on that one method and the refresh path must
         * pick the page itself.
         */
        public abstract void loadMoreCommentList(String postId,int pageNum);
        public abstract void applyForEssence(String postId);
        public abstract void getNewsInfo(String postId);
        public abstract void deletePost(String postId,String userId);
    }


    interface Model extends BaseModel{
        /**
         * Each Model call answers through a BaseCallBack; play time, comment deletion and essence
         * requests return a Boolean, and post deletion returns a String.
         */
        void getPostInfo(String postId, String userId, BaseCallBack<PostInfoModel> callBack);
        void appendPlayTime(String postId, BaseCallBack<Boolean> callBack);
        void deleteMyComment(String commentId, boolean isMe, BaseCallBack<Boolean> callBack);
        void refreshCommitList(String postId, int pageNum, BaseCallBack<List<CommentModel>> callBack);
        void applyForEssence(String postId, BaseCallBack<Boolean> callBack);
        void getNewsInfo(String postId, BaseCallBack<NewsContentBean> callBack);
        void deletePost(String postId,String userId,BaseCallBack<String> callBack);
    }
}
