/*
 * Shows the detail of a withdrawal order from a TransactionDetailModel handed over by the base
 * fragment. Unlike the recharge and transfer views, this one takes the account row and the
 * external order number from the model's withdrawal record, not from its payment record. The
 * amount, time, description, status and order number follow the same rules as in the sibling
 * fragments.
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
 * 提现详情
 *
 */

public class WithdrawalsFragment extends TransDetailBaseFragment {
    @BindView(R2.id.item_transaction_price)
    WalletStyleFourItem priceItem;
    @BindView(R2.id.item_transaction_time)
    WalletStyleFourItem timeItem;
    @BindView(R2.id.item_transaction_account)
    WalletStyleFourItem accountItem;
    @BindView(R2.id.item_transaction_describe)
    WalletStyleFourItem describeItem;
    @BindView(R2.id.tv_order_status)
    TextView statusView;
    @BindView(R2.id.tv_order_one)
    TextView orderOneView;
    @BindView(R2.id.tv_order_two)
    TextView orderTwoView;


    /**
     * A public no-argument constructor is required, because newInstance creates the fragment by
     * reflection.
     */
    public WithdrawalsFragment() {

    }

    @Override
    protected int setLayout() {
        return R.layout.wallet_fragment_withdrawals_detail;
    }

    @Override
    protected void updateView(TransactionDetailModel detailModel) {
        // The amount is shown with two decimals and the 元 suffix, using the default locale; for
        // example, 100 becomes "100.00元".
        priceItem.setHint(String.format(Locale.getDefault(), "%.2f元", detailModel.getOrder().getAmount()));
        timeItem.setHint(getTransTime(detailModel.getOrder().getCreatedTime()));

        // The account type goes through the same pay-type lookups as a payment method, so it must
        // use the same codes; any other code gives no icon and an empty name.
        accountItem.setHintIcon(getPayIcon(detailModel.getOrderWithdraw().getAccountType()));
        accountItem.setHint(getPayName(detailModel.getOrderWithdraw().getAccountType()));

        String desStr = detailModel.getOrder().getDescription();
        // A null or empty description hides the row instead of showing a blank hint.
        if (desStr == null || desStr.isEmpty()) {
            describeItem.setVisibility(View.GONE);
        } else {
            describeItem.setVisibility(View.VISIBLE);
            describeItem.setHint(desStr);
        }

        statusView.setText(detailModel.getOrder().getOrderStatusStr());
        orderOneView.setText(String.format(getString(R.string.wallet_order_with_num), detailModel.getOrder().getOrderNo()));
        // Read from the withdrawal record; when it is absent, the view keeps the visibility set in
        // the layout.
        String orderTwoStr = detailModel.getOrderWithdraw().getOrderNoOut();

        if (orderTwoStr != null && !orderTwoStr.isEmpty()) {
            orderTwoView.setText(String.format(getString(R.string.wallet_pay_order_with_num), orderTwoStr));
            orderTwoView.setVisibility(View.VISIBLE);
        }
    }

}
