/*
 * Shows the detail of a recharge order taken from a TransactionDetailModel. The base fragment
 * supplies the model and calls updateView. This class only picks the layout and fills the bound
 * rows. They show the amount and time, the pay method from the order's payment record, an optional
 * description, the status and the order numbers.
 */
package com.dravolin.walletmodule.activity.transaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.model.TransactionDetailModel;
import com.dravolin.walletmodule.view.WalletStyleFourItem;

import java.util.Locale;

/**
 * 充值订单详情
 *
 */

public class RechargeFragment extends TransDetailBaseFragment {
    @BindView(R2.id.item_transaction_price)
    WalletStyleFourItem priceItem;
    @BindView(R2.id.item_transaction_time)
    WalletStyleFourItem timeItem;
    @BindView(R2.id.item_transaction_account)
    WalletStyleFourItem transactionAccountItem;
    @BindView(R2.id.item_transaction_describe)
    WalletStyleFourItem describeItem;
    @BindView(R2.id.tv_order_status)
    TextView statusView;
    @BindView(R2.id.tv_order_one)
    TextView orderOneView;
    @BindView(R2.id.tv_order_two)
    TextView orderTwoView;

    @Override
    protected int setLayout() {
        return R.layout.wallet_fragment_recharge_detail;
    }

    @Override
    protected void updateView(TransactionDetailModel detailModel) {
        // The amount is shown with two decimals and the 元 suffix, using the device locale; for
        // example, 12.5 becomes "12.50元".
        priceItem.setHint(String.format(Locale.getDefault(), "%.2f元", detailModel.getOrder().getAmount()));
        timeItem.setHint(getTransTime(detailModel.getOrder().getCreatedTime()));

        // The icon and the name come from the same pay type code; an unknown code gives a null
        // icon and an empty name.
        transactionAccountItem.setHintIcon(getPayIcon(detailModel.getOrderPay().getPayType()));
        transactionAccountItem.setHint(getPayName(detailModel.getOrderPay().getPayType()));

        String desStr = detailModel.getOrder().getDescription();
        // A null or empty description hides the whole row instead of showing a blank hint.
        if (desStr == null || desStr.isEmpty()) {
            describeItem.setVisibility(View.GONE);
        } else {
            describeItem.setVisibility(View.VISIBLE);
            describeItem.setHint(desStr);
        }

        statusView.setText(detailModel.getOrder().getOrderStatusStr());
        orderOneView.setText(String.format(getString(R.string.wallet_order_with_num), detailModel.getOrder().getOrderNo()));
        String orderTwoStr = detailModel.getOrderPay().getOrderNoOut();

        // The external pay order number is shown only when it is present; otherwise the view keeps
        // the visibility set in the layout.
        if (orderTwoStr != null && !orderTwoStr.isEmpty()) {
            orderTwoView.setText(String.format(getString(R.string.wallet_pay_order_with_num), orderTwoStr));
            orderTwoView.setVisibility(View.VISIBLE);
        }
    }

}
