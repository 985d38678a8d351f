/*
 * Keeps one shared, cached copy of the logged-in user's wallet detail and pushes each change of it
 * to registered observers. requestWalletDetail asks UserDetailModel for the detail that belongs to
 * the user's business id. A success stores the returned bean; an error clears it to null and shows
 * a toast. Either way, observers are notified with the current value. getUserDetailBean and
 * isWalletUserExist only read that cache, so they reflect the last finished request and nothing
 * newer.
 */
package com.dravolin.walletmodule.common.userdetail;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dravolin.walletmodule.activity.standard.m.UserDetailModel;
import com.dravolin.walletmodule.model.WalletUserDetailBean;

public class WalletDetailController {
    private static WalletDetailController singleton;

    private final WalletDateObservers dateObservers=new WalletDateObservers();
    private UserDetailModel userDetailModel=new UserDetailModel();
    private WalletUserDetailBean userDetailBean=null;

    /**
     * The instance is created lazily on the first call; the re-check inside the lock stops two
     * racing threads from each building one.
     */
    public static WalletDetailController getSingleton(){
        if(singleton==null) {
            synchronized (WalletDetailController.class) {
                if (singleton == null) {
                    singleton = new WalletDetailController();
                }
            }
        }
        return singleton;
    }

    public void registerObserver(WalletDetailObserver observer){
        dateObservers.registerObserver(observer);
    }
    public void unRegisterObserver(WalletDetailObserver observer){
        dateObservers.unregisterObserver(observer);
    }

    private void notifyDataSetChanged(){
        dateObservers.notifyChanged(userDetailBean);
    }

    public void requestWalletDetail(){
        userDetailModel.requestUserDetail(getClass(), GlobalVar.getUserInfo().getRefBusinessId(),
                new BaseCallBack<WalletUserDetailBean>() {
                    @Override
                    public void callBack(WalletUserDetailBean data) {
                        userDetailBean=data;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The cache is cleared instead of kept, so data from an earlier success is
                        // not reported after a failed refresh.
                        userDetailBean=null;
                        notifyDataSetChanged();
                        ToastUtil.makeText("暂时无法获取钱包信息，请稍后再试");
                    }

                    @Override
                    public void onTaskIdOrTag(String tag, int taskId) {

                    }
                });
    }


    public WalletUserDetailBean getUserDetailBean() {
        return userDetailBean;
    }

    private void updateWalletDetail(WalletUserDetailBean detailBean){
        userDetailBean=detailBean;
        notifyDataSetChanged();
    }

    /**
     * True only when a bean is cached and its userId is non-zero; before any request or after an
     * error it is false.
     */
    public boolean isWalletUserExist(){
        return getUserDetailBean()!=null&&getUserDetailBean().getUserId()!=0;
    }
}
