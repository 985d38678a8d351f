/*
 * Presenter for a post detail screen. Each public method passes its ids to the model along with a
 * BaseCallBack whose callBack and onError forward the result or error message to the view. Every
 * forward first checks that mView is not null, so a result that arrives after the view is gone is
 * dropped. Most callbacks also hand the request tag and task id to addtak; the callbacks of
 * appendPlayTime and deletePost leave onTaskIdOrTag empty. Comment requests report errors through
 * requestCommentsError, news and post deletion through their own view methods, and the rest
 * through requestActionError.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.bean.PostInfoModel;
import com.dorremex.templib.bean.NewsContentBean;
import com.norrotor.postbar.standard.c.PostContract;

import java.util.List;

/**
 * 帖子详情实现类
 */
public class PostImpl extends PostContract.Presenter {
    /**
     * Loads the post for the given user and activity id. The model's PostInfoModel goes to
     * setPostInfo and a failure message goes to requestActionError.
     */
    @Override
    public void getPostInfo(String userID, String refActivityID) {

        mModel.getPostInfo(userID, refActivityID, new BaseCallBack<PostInfoModel>() {

            @Override
            public void onError(String error) {
                if (mView != null) {
                    mView.requestActionError(error);
                }
            }

            @Override
            public void callBack(PostInfoModel postInfoModel) {
                if (mView != null) {
                    mView.setPostInfo(postInfoModel);
                }
            }


            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }


    /**
     * Asks for essence status for the post and passes the model's Boolean to the view unchanged,
     * so the view must tell true from false itself.
     */
    @Override
    public void applyForEssence(String refActivityID) {
        mModel.applyForEssence(refActivityID, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean result) {
                if (mView != null) {
                    mView.applyForEssenceResult(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.requestActionError(msg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void appendPlayTime(String refActivityID) {
        mModel.appendPlayTime(refActivityID, new BaseCallBack<Boolean>() {
            // A successful result is ignored here, so only a failure ever reaches the view.
            @Override
            public void callBack(Boolean result) {

            }


            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.requestActionError(msg);
                }
            }

            // Left empty, so this request's tag and task id are not passed to addtak.
            @Override
            public void onTaskIdOrTag(String tag, int taskID) {

            }
        });
    }

    @Override
    public void refreshCommentList(String refActivityId) {
        // A refresh always asks for page 0. It uses the same model call as loadMoreCommentList,
        // but its list goes to refreshComments rather than loadMoreComments.
        mModel.refreshCommitList(refActivityId, 0, new BaseCallBack<List<CommentModel>>() {
            @Override
            public void callBack(List<CommentModel> list) {
                if (mView != null) {
                    mView.refreshComments(list);
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.requestCommentsError(msg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void loadMoreCommentList(String refActivityId, int currentPage) {
        // The caller's page number is passed unchanged and the presenter keeps no page state, so
        // the caller must advance currentPage. For example, page 2 makes the same call as a
        // refresh, with 2 in place of 0.
        mModel.refreshCommitList(refActivityId, currentPage, new BaseCallBack<List<CommentModel>>() {
            @Override
            public void callBack(List<CommentModel> list) {
                if (mView != null) {
                    mView.loadMoreComments(list);
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.requestCommentsError(msg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void deleteMyComment(String commentID, boolean isParent) {
        mModel.deleteMyComment(commentID, isParent, new BaseCallBack<Boolean>() {
            // The Boolean from the model is not checked, so any successful callback triggers
            // delectCommentSuccess, even one that carries false.
            @Override
            public void callBack(Boolean bool) {
                if (mView != null) {
                    mView.delectCommentSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.requestActionError(msg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {
                addtak(tag, taskID);
            }
        });
    }

    @Override
    public void getNewsInfo(String refActivityID) {
        // News errors go to getNewsInfoError rather than requestActionError, so the view handles
        // them apart from other action failures.
        mModel.getNewsInfo(refActivityID, new BaseCallBack<NewsContentBean>() {
            @Override
            public void callBack(NewsContentBean bean) {
                if (mView != null) {
                    mView.getNewsInfoSuccessed(bean);
                }
            }

            @Override
            public void onError(String error) {
                if (mView != null) {
                    mView.getNewsInfoError(error);
                }
            }

            @Override
            public void onTaskIdOrTag(String string, int netTaskId) {
                addtak(string, netTaskId);
            }
        });
    }

    @Override
    public void deletePost(String userId, String postId) {
        mModel.deletePost(userId, postId, new BaseCallBack<String>() {
            // The returned string is ignored; the view is only told that the delete succeeded.
            @Override
            public void callBack(String data) {
                if (mView != null) {
                    mView.deletePostSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.deletePostFail(msg);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskID) {

            }
        });
    }
}
