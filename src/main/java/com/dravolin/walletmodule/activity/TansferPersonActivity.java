/*
 * Lets the user send money from their wallet balance to one other user. The recipient's ID comes
 * from the launching intent. The recipient's avatar and name are looked up in the friend-list
 * database, then the chat-user database, and only then fetched over the network. The activity
 * observes the shared WalletDetailController singleton for the balance: onResume uses the cached
 * detail or requests it, and updateUserDetail delivers the result to refreshView. The confirm
 * button checks the amount against that balance, asks for the pay password and posts the transfer.
 * On success it returns both order IDs and the amount through the result intent and finishes.
 */
package com.dravolin.walletmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.toolsfinal.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.ChatUserDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.YLCustomer;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.common.CommonDialog;
import com.dravolin.walletmodule.common.MoneyInputFilter;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.dravolin.walletmodule.view.WalletStyleThreeItem;
import com.dravolin.walletmodule.view.WalletStyleTwoItem;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *用账户余额转给好友
 */
@Route("WalletTansferPersonActivity")
public class TansferPersonActivity extends BaseAppCompatActivity implements WalletDetailObserver {

    /**
     * Intent extra key read in initDate; the value is the recipient's user ID.
     */
    private static final String BUNDLE_KEY_USER_ID = "bundle_key_user_id";

    @BindView(R2.id.iv_head)
    ImageView headView;
    @BindView(R2.id.tv_name)
    TextView nameView;
    @BindView(R2.id.item_transfer_money)
    WalletStyleTwoItem moneyItem;
    @BindView(R2.id.item_transfer_instruction)
    WalletStyleTwoItem instructionItem;
    @BindView(R2.id.item_pay_way_balance)
    WalletStyleThreeItem payWayBalanceItem;
    @BindView(R2.id.tv_confirm_btn)
    TextView confirmBtn;

    /**
     * Shared singleton holding the wallet balance; registered as observer in initDate and
     * unregistered in destoryPre, so updateUserDetail stops arriving after teardown.
     */
    private WalletDetailController walletDetailController;
    /**
     * Recipient ID, null when the intent lacks the extra; used for both local lookups, the web
     * profile request, the toUserId parameter and as a key into the transfer response.
     */
    private String userID;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_tansfer_person;
    }

    @Override
    protected void destoryPre() {
        walletDetailController.unRegisterObserver(this);
    }

    @Override
    protected void initDate() {
        if (getIntent() != null) {
            userID = getIntent().getStringExtra(BUNDLE_KEY_USER_ID);
        }
        walletDetailController = WalletDetailController.getSingleton();
        walletDetailController.registerObserver(this);
        // Keyboard limited to digits with a decimal point; MoneyInputFilter adds its own limits on
        // what can be typed.
        moneyItem.setContentInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyItem.setContentFilters(new InputFilter[]{new MoneyInputFilter()});
    }

    @Override
    protected void getDate() {

        showHead();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The amount is trimmed so whitespace-only input counts as empty, while the
                // instruction is sent untrimmed as the notify parameter.
                final String price = moneyItem.getContentText().trim();
                String instruction = instructionItem.getContentText();
                if (price.isEmpty()) {
                    CommonDialog.hintMsg(getActivity(), R.string.wallet_hint_transfer_money);
                } else if (Double.parseDouble(price) > walletDetailController.getUserDetailBean().getTotalBalance()) {
                    // Reached when the parsed amount exceeds the cached total balance, e.g. 50.5
                    // against a balance of 40 shows this hint and no password dialog.
                    CommonDialog.hintMsg(getActivity(), R.string.assess_balance_not_enough);
                } else {
                    // The sender is the logged-in user's refBusinessId, and the recipient name is
                    // whatever showHead put into nameView, which is empty if the web lookup
                    // failed.
                    showPassWordDialog(price, instruction, userID, GlobalVar.getUserInfo().
                            getRefBusinessId(), nameView.getText().toString());
                }

            }
        });
    }

    /**
     * 显示密码输入框
     */
    private void showPassWordDialog(final String price, final String msg, final String userIds, final String refBusinessId,
                                    final String names) {
        // onInput is left empty, so the password is only read when the positive button is pressed;
        // dismissing the dialog sends nothing.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.wallet_enter_the_password))
                .inputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(R.string.wallet_enter_the_pay_password, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Read at confirm time; an empty password is still passed to transfer
                        // unchanged.
                        String payPassword = dialog.getInputEditText().getText().toString();
                        transfer(price, msg, userIds, refBusinessId, payPassword, names);
                    }
                })
                .show();
    }

    /**
     * Puts both order IDs and the amount into the result only when price is non-empty, but
     * finishes in every case, so an empty price closes the screen without a result from here.
     */
    public void setResult(long myOrderId, long toOrderId, String price) {
        if (!price.isEmpty()) {
            Intent i = new Intent();
            i.putExtra("myOrderId", myOrderId);
            i.putExtra("toOrderId", toOrderId);
            i.putExtra("price", price);
            setResult(Activity.RESULT_OK, i);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Depends on initDate having set walletDetailController; with no cached wallet user it
        // requests the detail, whose answer comes back through updateUserDetail.
        if (walletDetailController.isWalletUserExist()) {
            refreshView(walletDetailController.getUserDetailBean());
        } else
            walletDetailController.requestWalletDetail(); // 发请求
    }


    /**
     * 转帐的接口
     */
    private void transfer(String price, String msg, final String userIds, String fromId, String payPassword, String names) {
        // An empty sender ID shows the failure toast and posts nothing.
        if (fromId.isEmpty()) {
            ToastUtil.makeText(getActivity(), getString(R.string.assess_send_money_fail));
        } else {
            // Cancels any request still pending under this tag before posting a new one with the
            // same tag. desc is always sent empty; the user's instruction travels as notify.
            OkHttpUtils.getInstance().cancelTag("demand_aeesee_pay_money");
            OkHttpUtils.post()
                    .url(HttpInterface.Pay.ORDER_TRANSFER_SINGLE)
                    .addParams("fromUserId", fromId)
                    .addParams("fromUserName", GlobalVar.getUserInfo().getRegName())
                    .addParams("toUserId", userIds)
                    .addParams("toUserName", names)
                    .addParams("amount", price)
                    .addParams("passwordPay", payPassword)
                    .addParams("desc", "")
                    .addParams("notify", msg)
                    .tag("demand_aeesee_pay_money")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only status 10001 takes the success path. Any other status shows the
                            // server's msg and keeps the screen open.
                            int staus = jo.getInt("status");
                            String xmsg = jo.getString("msg");
                            if (staus == 10001) {
                                xmsg = TansferPersonActivity.this.getString(R.string.assess_send_money_success);

                                // data is keyed by user ID: the sender's refBusinessId gives
                                // myOrderId and the recipient's ID gives toOrderId, e.g.
                                // {"A":123,"B":456} with sender A and recipient B yields 123 and
                                // 456.
                                JSONObject data = jo.getJSONObject("data");
                                setResult(data.getLong(GlobalVar.getUserInfo()
                                                .getRefBusinessId()), data.getLong(userIds),
                                        moneyItem.getContentText());
                            }
                            ToastUtil.makeText(xmsg);
                        } catch (JSONException e) {
                            // A missing key or malformed body ends here with the generic
                            // connection-error toast.
                            e.printStackTrace();
                            ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                        }
                    } else {
                        ToastUtil.makeText(getString(R.string.error_connection_service_fail));
                    }
                }
            });

        }
    }

    /**
     * Lookup order: friend list, then chat users, and the network only when both return null.
     */
    private void showHead() {
        FriendshipListDB2 db = new FriendshipListDB2(getActivity());
        YLCustomer ylCustomer = db.getYLCustomer(userID);
        if (ylCustomer != null) {
            loadHeadImg(ylCustomer.getImgUrl());
            nameView.setText(ylCustomer.getCustomerName());
        } else {
            ChatUserDB2 db2 = new ChatUserDB2(getActivity());
            YLCustomer ylCustomer1 = db2.getYLCustomer(userID);
            if (ylCustomer1 != null) {
                loadHeadImg(ylCustomer1.getImgUrl());
                nameView.setText(ylCustomer1.getCustomerName());
            } else {
                requestHeadFromWeb();
            }

        }
    }

    /**
     * Sends userID as userBids and reads the first element of the data array. Network errors and
     * parse failures both blank the avatar and name.
     */
    private void requestHeadFromWeb() {
        OkHttpUtils.post().url(HttpInterface.Welvano.GET_USER_MORE_INFO)
                .addParams("userBids", userID)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadHeadImg("");
                nameView.setText("");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject data = jo.getJSONArray("data").getJSONObject(0);
                    loadHeadImg(data.getString("userImg"));
                    nameView.setText(data.getString("userName"));

                } catch (JSONException e) {
                    loadHeadImg("");
                    nameView.setText("");
                }
            }
        });
    }

    private void loadHeadImg(String path) {
        ImageLoaderHelper.displayHeadImage(path, headView);
    }


    @Override
    public void updateUserDetail(WalletUserDetailBean userDetailBean) {
        refreshView(userDetailBean);
    }

    private void refreshView(WalletUserDetailBean bean) {
        // A null bean means the balance could not be loaded; the dialog cannot be cancelled and
        // its only button finishes the activity.
        if (bean == null) {
            new MaterialDialog.Builder(getActivity()).title(R.string.fail).content("获取余额失败，无法支付").cancelable(false)
                    .positiveText(R.string.exit).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    TansferPersonActivity.this.finish();
                }
            }).show();
        } else {
            payWayBalanceItem.setHint("当前余额: ￥" + bean.getTotalBalance());
            // With no pay password on the wallet, the user is prompted to set one; the screen
            // stays open.
            if (StringUtils.isEmpty(bean.getPasswordPay())) {
                CommonDialog.setPasswordDialog(getActivity());
            }
        }
    }

}
