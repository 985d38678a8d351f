/*
 * Hub screen that lists the wallet user's Alipay and WeChat bindings, with a bound or unbound hint
 * on each row. It registers as an observer of the shared WalletDetailController in initDate and
 * unregisters in destoryPre. getDate either renders from detail already loaded or asks the
 * controller to load it, and updateUserDetail re-renders when new detail arrives. Row taps lead to
 * BindAlipayActivity, BindWeChatActivity or a web introduction page, but only once the wallet user
 * exists.
 */
package com.dravolin.walletmodule.activity.bind;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import cn.finalteam.toolsfinal.StringUtils;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.dravolin.walletmodule.view.WalletStyleOneItem;

public class BindIdActivity extends BaseAppCompatActivity implements WalletDetailObserver {


    @BindView(R.id.item_alipay)
    WalletStyleOneItem alipayItem;
    @BindView(R.id.item_wechatpay)
    WalletStyleOneItem wechatpayItem;

    private boolean isBindAli = false;
    /**
     * Set by refreshView; it decides whether a WeChat tap opens the bound-account screen or the
     * introduction page.
     */
    private boolean isBindWechat = false;

    public WalletDetailController walletDetailController;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_bind_id;
    }

    @Override
    protected void destoryPre() {
        // Unregistering stops the singleton from calling back into this activity after it is torn
        // down.
        walletDetailController.unRegisterObserver(this);
    }

    @Override
    protected void initDate() {
        walletDetailController = WalletDetailController.getSingleton();
        walletDetailController.registerObserver(this);
    }

    @Override
    protected void getDate() {
        // When no wallet user exists yet, the hints keep their layout values until
        // updateUserDetail runs with the loaded detail.
        if (walletDetailController.isWalletUserExist()) {//钱包账户是否存在
            refreshView();
        } else {
            walletDetailController.requestWalletDetail();
        }
    }

    /**
     * A row counts as bound when its id string is not empty; both rows use the same pair of bound
     * and unbound hint strings.
     */
    private void refreshView() {
        isBindAli = !StringUtils.isEmpty(walletDetailController.getUserDetailBean().getAlipayId());//是否绑定支付宝
        alipayItem.setHint(isBindAli ? getString(R.string.bind_activity_binded) : getString(R.string.bindid_activity_unbind));
        isBindWechat = !StringUtils.isEmpty(walletDetailController.getUserDetailBean().getWeixinOpenId());//是否绑定ID
        wechatpayItem.setHint(isBindWechat ? getString(R.string.bind_activity_binded) : getString(R.string.bindid_activity_unbind));
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        alipayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check keeps BindAlipayActivity from opening before the user detail it reads
                // has loaded; until then a toast asks the user to wait.
                if (walletDetailController.isWalletUserExist()) {
                    Intent intent = new Intent(BindIdActivity.this, BindAlipayActivity.class);
                    BindIdActivity.this.startActivity(intent);
                } else {
                    ToastUtil.makeText("正在获取绑定状态，请稍后");
                }

            }
        });

        wechatpayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (walletDetailController.isWalletUserExist()) {
                    // A bound WeChat account opens the detail and unbind screen. An unbound one
                    // opens an introduction page in a web view, with its URL taken from a string
                    // resource, because no binding happens on this screen.
                    if (isBindWechat) {
                        Intent intent = new Intent(BindIdActivity.this, BindWeChatActivity.class);
                        BindIdActivity.this.startActivity(intent);
                    } else {
                        String url = getString(R.string.bindid_activity_bind_html);
                        RouterService.goToBSNWebview(getActivity(), getString(R.string.bindid_activity_bind_introduce), url);
                    }
                } else {
                    ToastUtil.makeText("正在获取绑定状态，请稍后");
                }

            }
        });
    }


    @Override
    public void updateUserDetail(WalletUserDetailBean userDetailBean) {
        XLog.e("updateUserDetail=====>BindIdActivity");
        // A null bean puts the null placeholder on both rows instead of reading the detail.
        if (userDetailBean == null) {
            alipayItem.setHint(getString(R.string.wallet_null));
            wechatpayItem.setHint(getString(R.string.wallet_null));
        } else {
            refreshView();
        }
    }
}
