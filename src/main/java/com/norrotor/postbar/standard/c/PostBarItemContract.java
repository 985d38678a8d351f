/*
 * MVP contract for fetching a list of BarModel entries, filtered by optional post type and s, and
 * handing the View either the list or an error message.
 */
package com.norrotor.postbar.standard.c;

import android.support.annotation.Nullable;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.mvp.BaseModel;
import com.dorremex.appcontroller.base.mvp.BasePresenter;
import com.dorremex.appcontroller.base.mvp.BaseView;
import com.dorremex.templib.bean.BarModel;

import java.util.List;

public interface PostBarItemContract {

    interface View extends BaseView{
        void loadPostBarItemSuccess(List<BarModel> barModel);
        void loadPostBarItemFail(String errorMsg);
    }

    interface Model extends BaseModel{

        /**
         * Both filters may be null; PostBarContract.Model extends this interface, so its
         * implementations must provide this call as well.
         */
        void getPostBarItem(@Nullable String postType, @Nullable String s, BaseCallBack<List<BarModel>> callBack);

    }

    abstract class Presenter extends BasePresenter<View, Model>{

        public abstract void getPostBarItem(@Nullable String postType, @Nullable String s);

    }
}
