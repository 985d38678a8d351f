/*
 * Shows the details of one wallet transaction. The order ID, source type and title come from the
 * intent under the same keys that getBundle writes. initDate fetches the order through
 * GetOrderDetailModel, and parsingModel puts a fragment into the content frame according to the
 * order type. A local receiver for pay_success reacts when the shown order is paid. It may message
 * a demand's publisher and broadcast a refresh chosen by fromType, then closes the screen. A
 * missing order ID or a failed load shows an error dialog whose only way out is exiting.
 */
package com.dravolin.walletmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.activity.standard.m.GetOrderDetailModel;
import com.dravolin.walletmodule.activity.transaction.ConsumptionFragment;
import com.dravolin.walletmodule.activity.transaction.RechargeFragment;
import com.dravolin.walletmodule.activity.transaction.TransDetailBaseFragment;
import com.dravolin.walletmodule.activity.transaction.TransferFragment;
import com.dravolin.walletmodule.activity.transaction.WithdrawalsFragment;
import com.dravolin.walletmodule.model.TransactionDetailModel;

import okhttp3.Call;

/**
 * 交易记录详情       activity(类)
 */
@Route("WalletTransDetailActivity")
public class TransDetailActivity extends BaseAppCompatActivity {
    /**
     * Keys shared by getBundle and getIntentData; changing one side breaks the other.
     */
    public static final String BUNDLE_KEY_FROM_TYPE = "fromType";
    public static final String BUNDLE_KEY_ORDER_ID = "orderId";
    public static final String BUNDLE_KEY_TITLE = "titleStr";
    @BindView(R2.id.navigation_header)     //导航栏（头部）
            CustomToolBar headerNavigation;
    @BindView(R2.id.tv_hint_bg)             //提醒详情信息错误背景
            View hintBgView;
    //未完成
    public static final int ORDERSTATUS_UNFINISH = 1;
    //交易完成
    public static final int ORDERSTATUS_FINISH = 2;
    //退款待审核
    public static final int ORDERSTATUS_REFUND_REVIEWED = 3;
    //退款成功
    public static final int ORDERSTATUS_REFUND_SUCCESS = 4;
    //退款失败
    public static final int ORDERSTATUS_REFUND_FAIL = 5;
    //提现待审核
    public static final int ORDERSTATUS_WITHDRAWALS_REVIEWED = 6;
    //提现成功
    public static final int ORDERSTATUS_WITHDRAWALS_SUCCESS = 7;
    //提现失败
    public static final int ORDERSTATUS_WITHDRAWALS_FAIL = 8;
    //订单过期
    public static final int ORDERSTATUS_OVERDUE = 9;
    //充值订单
    public static final int ORDERTYPE_RECHARGE = 1;
    //消费订单
    public static final int ORDERTYPE_SPENDING = 4;
    //提现订单
    public static final int ORDERTYPE_WITHDRAWALS = 7;
    //用户转账
    public static final int ORDERTYPE_TRANSFER_USER = 10;
    //平台转账
    public static final int ORDERTYPE_TRANSFER_SYS = 13;
    /**
     * 0 doubles as "absent", because getIntentData defaults to 0 and initDate treats 0 as an
     * error.
     */
    private long orderID;
    /**
     * Matched by substring in the receiver: containing "Project" or "web" picks the refresh
     * broadcast; null or anything else picks neither.
     */
    private String fromType;
    private String title;
    /**
     * Created only when orderID is non-zero; kept so destoryPre can cancel its requests tagged
     * with this class.
     */
    private GetOrderDetailModel getOrderDetailModel;
    /**
     * Set only after the detail loads; until then any pay_success falls to the finish branch of
     * the receiver.
     */
    private TransactionDetailModel detailModel;

    /**
     * 将一些值放入bundle为之后使用
     *
     */
    public static Bundle getBundle(String fromType, long orderID, String titleStr) {
        // Writes the three values under the same keys getIntentData reads back.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_FROM_TYPE, fromType);
        bundle.putLong(BUNDLE_KEY_ORDER_ID, orderID);
        bundle.putString(BUNDLE_KEY_TITLE, titleStr);
        return bundle;
    }

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_transaction_detail;
    }

    @Override
    protected void destoryPre() {
        // Null when initDate hit the error path, since no model was created then.
        if (getOrderDetailModel != null)
            getOrderDetailModel.cancelHttp(TransDetailActivity.class);
        // Assumes initCustomFunction already ran initBroadCast; otherwise lbm and receiver are
        // still null here.
        lbm.unregisterReceiver(receiver);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderID = intent.getLongExtra(BUNDLE_KEY_ORDER_ID, 0);
            fromType = intent.getStringExtra(BUNDLE_KEY_FROM_TYPE);
            title = intent.getStringExtra(BUNDLE_KEY_TITLE);
        }
    }

    @Override
    protected void initDate() {
        // e.g. an intent without orderId yields 0, so the error dialog appears and no request is
        // made.
        if (orderID == 0) {
            dataErrorDialog();                //提示错误
        } else {
            headerNavigation.setNavTitle(title);                    //导航栏设置标题
            getOrderDetailModel = new GetOrderDetailModel();
            // The class doubles as the request tag later passed to cancelHttp; the ID goes as a
            // decimal string.
            getOrderDetailModel.getOrderDetail(
                    TransDetailActivity.class,
                    orderID + "",
                    new BaseCallBack<TransactionDetailModel>() {
                        @Override
                        public void callBack(TransactionDetailModel data) {
                            // The error background is hidden once data arrives, and detailModel is
                            // stored before parsingModel hands it to the fragment.
                            hintBgView.setVisibility(View.GONE);
                            detailModel = data;
                            parsingModel(data);                                    //解析实体类
                        }

                        @Override
                        public void onError(String errorMsg) {
                            dataErrorDialog();
                        }

                        @Override
                        public void onTaskIdOrTag(String tag, int taskId) {

                        }
                    }
            );
        }
    }

    private void parsingModel(TransactionDetailModel data) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTrans = fManager.beginTransaction();                //得到fragmanTransaction
        TransDetailBaseFragment fragment = null;
        // Type 1 picks recharge, 4 consumption, 7 withdrawals, and both 10 (user) and 13
        // (platform) pick the transfer fragment; any other type closes the screen without a
        // dialog.
        switch (data.getOrder().getOrderType()) {                                   //分类添加碎片ViewFragment
            case ORDERTYPE_RECHARGE:
                fragment = TransDetailBaseFragment.newInstance(RechargeFragment.class, detailModel);
                break;
            case ORDERTYPE_SPENDING:
                fragment = TransDetailBaseFragment.newInstance(ConsumptionFragment.class, detailModel);
                break;
            case ORDERTYPE_WITHDRAWALS:
                fragment = TransDetailBaseFragment.newInstance(WithdrawalsFragment.class, detailModel);
                break;
            case ORDERTYPE_TRANSFER_USER:
            case ORDERTYPE_TRANSFER_SYS:
                fragment = TransDetailBaseFragment.newInstance(TransferFragment.class, detailModel);
                break;
            default:
                finish();
                return;
        }
        if (fragment == null) {
            dataErrorDialog();
        } else {
            fTrans.replace(R.id.fl_content_view, fragment);
            // The detail arrives asynchronously, possibly after state was saved; this commit is
            // allowed then, at the cost of possibly losing the transaction on restore.
            fTrans.commitAllowingStateLoss();        //提交Fragman事务，让新的Fragment生效
        }
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {
        initBroadCast();
    }

    private LocalBroadcastManager lbm;
    private BroadcastReceiver receiver;

    protected void initBroadCast() {        //接收广播
        lbm = LocalBroadcastManager.getInstance(this);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is only registered for pay_success; the checks below compare the
                // broadcast orderNo with the loaded order's orderNo.
                if (intent.getAction().equals("pay_success")) {
                    String orderNo = intent.getStringExtra("orderNo");
                    // Independent of the next check, so both can run: a matching "demand_..."
                    // order with a fromType containing "Project" triggers the publisher message
                    // and the project refresh.
                    if (orderNo != null && orderNo.startsWith("demand_") && detailModel != null
                            && orderNo.equals(detailModel.getOrder().getOrderNo())) {
                        sendMessageToPublisher();
                    }
                    if (orderNo != null && detailModel != null
                            && orderNo.equals(detailModel.getOrder().getOrderNo())) {
                        if (fromType != null && fromType.contains("Project")) {
                            sendMessageToFrom();
                        } else if (fromType != null && fromType.contains("web")) {
                            sendMessageToWeb();
                        }
                    } else {
                        // A null orderNo, a different order, or an order that has not loaded yet
                        // all close this screen.
                        finish();
                    }
                }
            }
        };
        lbm.registerReceiver(receiver, new IntentFilter("pay_success"));
    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Broadcasts the refresh action locally, then closes this activity.
     */
    private void sendMessageToFrom() {
        Intent i = new Intent("date_request_date_content_refresh");
        lbm.sendBroadcast(i);
        //发送广播
        finish();                //关闭当前activity
    }

    private void sendMessageToWeb() {
        Intent i = new Intent("request_wb_refresh");
        lbm.sendBroadcast(i);
        finish();
    }

    private void sendMessageToPublisher() {
        String demandId = "";
        try {
            // demandId is the order name minus a prefix of that fixed length, e.g. "需求：123" gives
            // "123"; a shorter name throws and lands in the outer catch, which finishes.
            demandId = detailModel.getOrder().getOrderName().
                    substring("需求：".length());
            OkHttpUtils.get()
                    .url(HttpInterface.Waiter.GET_DEMAND_INFO)
                    .addParams("demandId", demandId)
                    .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                    .tag(this)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The greeting is sent only when status is present and equals 10001; otherwise
                    // the server's msg, or a generic error, is shown.
                    JSONObject jo = JSONObject.parseObject(response);
                    if (jo.containsKey("status") && jo.getInteger("status") == 10001) {
                        try {
                            jo = jo.getJSONObject("data").getJSONObject("demand");
                            String mMinDemandType = jo.getString("dtypeContext");
                            if (mMinDemandType.contains(">")) {
                                mMinDemandType = StringUtil.lastStringAfter(mMinDemandType, '>');
                            }
                            String userId = jo.getString("userFromId");
                            // The text embeds the demand ID and the demand type, which is cut
                            // after its last '>' when it has one; it is broadcast to userFromId as
                            // msgType "0".
                            String mAnswerSendMsg = String.format("您好，我已经响应了您%s号%s的需求。",
                                    jo.getString("demandId"), mMinDemandType);
                            Intent intent = new Intent("request_send_single_all_type_msg");         //发送信息广播
                            intent.putExtra("toId", userId);
                            intent.putExtra("msg", mAnswerSendMsg);
                            intent.putExtra("msgType", "0");
                            lbm.sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        if (jo.containsKey("msg")) {
                            ToastUtil.makeText(getActivity(), jo.getString("msg"));
                        } else {
                            ToastUtil.makeText(getActivity(), getString(R.string.error_connection_service_fail));
                        }
                    }
                    // Runs after every response, whatever its status; onError does nothing, so a
                    // network failure leaves the screen open.
                    finish();
                }
            });
        } catch (Exception e) {
            // Any exception while deriving the ID or building the request closes the screen at
            // once.
            finish();
        }
    }

    // 错误提示，点击退出
    private void dataErrorDialog() {
        // The dialog cannot be cancelled, so exiting through its button is the only way out.
        new MaterialDialog.Builder(getActivity()).title("错误")
                .content(getString(R.string.trans_detail_order_info_error)).cancelable(false)
                .positiveText("退出").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getActivity().finish();
            }
        }).show();
    }
}
