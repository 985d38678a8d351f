/*
 * Connects the user-info view to the model. Each action calls the matching model method with a
 * BaseCallBack that turns success into the view's specific success call, errors into failed, and
 * the reported request tag into addtak. The two add actions first read the company id from the
 * global user info; when it is empty they call failed and send nothing. Every callback checks
 * mView for null, so a reply that arrives after mView has been cleared is ignored.
 */
package com.welvano.bsnhelper.standard.p;

import com.welvano.bsnhelper.standard.c.UserInfoContract;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.easylinkingutils.utils.StringUtil;

public class UserInfoImpl extends UserInfoContract.Presenter {
    @Override
    public void deleteTag(String id) {
        // The item id doubles as the request tag. Deleting tags 5 and 7 in a row keeps both
        // requests, while deleting 5 twice cancels the first.
        mModel.deleteTag(id, id, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null) {
                    // The server's data is not used; a successful reply alone triggers the view
                    // update.
                    mView.deleteTagSucceed();
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                // Each request tag goes to addtak along with the id the model supplied, which is 0
                // for every call in the model.
                addtak(tag, id);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.failed(errorMsg);
                }
            }
        });
    }

    @Override
    public void addTag(final String tagName) {
        // getUserInfo() is dereferenced directly, so it must return a user here.
        String companyId = GlobalVar.getUserInfo().getCompanyId();
        // An empty companyId stops the add before any request is made. The view gets a prompt
        // through failed, and no tag reaches addtak.
        if (StringUtil.isEmpty(companyId)) {
            mView.failed("请在认证公司后重试");
        } else {
            mModel.addTag(companyId, tagName, new BaseCallBack<String>() {
                @Override
                public void callBack(String data) {
                    if (mView != null) {
                        // tagName is the value captured from the call, and it is passed together
                        // with the server's data.
                        mView.addTagSucceed(data, tagName);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int id) {
                    addtak(tag, id);
                }

                @Override
                public void onError(String errorMsg) {
                    if (mView != null) {
                        mView.failed(errorMsg);
                    }
                }
            });
        }

    }

    @Override
    public void deleteProduct(String id) {
        // Uses the same id-as-tag scheme as deleteTag.
        mModel.deleteProduct(id, id, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null) {
                    mView.deleteProductSucceed();
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.failed(errorMsg);
                }
            }
        });
    }

    @Override
    public void addProduct(final String title, final String content, final String imgUrl) {
        String companyId = GlobalVar.getUserInfo().getCompanyId();
        if (StringUtil.isEmpty(companyId)) {
            // Same empty-company check as addTag, but with a message asking the user to log in
            // again.
            mView.failed("当前用户信息有误,请重新登录");
        } else {
            mModel.addProduct(companyId, title, content, imgUrl, new BaseCallBack<String>() {
                @Override
                public void callBack(String data) {
                    if (mView != null) {
                        // The view receives the server's data plus the three values captured from
                        // the call.
                        mView.addProductSucceed(data, title, content, imgUrl);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int id) {
                    addtak(tag, id);
                }

                @Override
                public void onError(String errorMsg) {
                    if (mView != null) {
                        mView.failed(errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void updateProduct(final String id, final String title, final String content, final String imgUrl) {
        // No company check is made here; the product id alone identifies what to change.
        mModel.updateProduct(id, title, content, imgUrl, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                if (mView != null) {
                    // The reply's data is ignored, and the view gets back exactly the id and
                    // values that were sent.
                    mView.updateProductSucceed(id, title, content, imgUrl);
                }
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {
                addtak(tag, id);
            }

            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.failed(errorMsg);
                }
            }
        });
    }
}
