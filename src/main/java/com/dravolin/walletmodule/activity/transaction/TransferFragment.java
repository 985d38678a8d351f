/*
 * Shows the detail of a transfer order. updateView formats the amount and time, then fills the
 * account row in one of two ways. For a user-to-user transfer, it titles the row by the sign of
 * the amount and shows the other party's name and id. For any other order type, it shows the
 * payment method with its icon. The description, status and order numbers follow the same rules as
 * in the other detail fragments.
 */
package com.dravolin.walletmodule.activity.transaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.R2;
import com.dravolin.walletmodule.activity.TransDetailActivity;
import com.dravolin.walletmodule.model.TransactionDetailModel;
import com.dravolin.walletmodule.view.WalletStyleFourItem;

import java.util.Locale;

/**
 * 转账订单详情
 */

public class TransferFragment extends TransDetailBaseFragment {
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
    public TransferFragment() {

    }

    @Override
    protected int setLayout() {
        return R.layout.wallet_fragment_transfer_detail;
    }

    @Override
    protected void updateView(TransactionDetailModel detailModel) {
        // The sign of this amount picks the account row's title below. The amount is printed as it
        // is, so a negative value keeps its minus: -20 gives "-20.00元".
        float money = detailModel.getOrder().getAmount();
        priceItem.setHint(String.format(Locale.getDefault(), "%.2f元", money));
        timeItem.setHint(getTransTime(detailModel.getOrder().getCreatedTime()));

        //订单类型 10 为转账
        if (detailModel.getOrder().getOrderType() == TransDetailActivity.ORDERTYPE_TRANSFER_USER) {
            String account = "";
            // Zero counts as incoming, since only a strictly negative amount picks the outgoing
            // title.
            if (money < 0) {
                //转出
                account = getString(R.string.transfer_fragment_to_account);
            } else {
                //转入
                account = getString(R.string.transfer_fragment_from_account);
            }
            String toAccount = detailModel.getOrder().getOtherName();
            String toAccountId = detailModel.getOrder().getOtherId();
            //对方信息为空，不填充
            if (toAccount != null && !toAccount.isEmpty() && toAccountId != null && !toAccountId.isEmpty()) {
                accountItem.setVisibility(View.VISIBLE);
                accountItem.setTitle(account);
                accountItem.setHint(detailModel.getOrder().getOtherName() + "(" + detailModel.getOrder().getOtherId() + ")");
            } else {
                accountItem.setVisibility(View.GONE);
            }
        } else {
            // Orders that are not user transfers always use the outgoing title and show the
            // payment method. Visibility is set explicitly here, so the row shows whatever the
            // layout's default is.
            String account = getString(R.string.transfer_fragment_to_account);
            accountItem.setVisibility(View.VISIBLE);
            accountItem.setTitle(account);
            accountItem.setHintIcon(getPayIcon(detailModel.getOrderPay().getPayType()));
            accountItem.setHint(getPayName(detailModel.getOrderPay().getPayType()));
        }

        String desStr = detailModel.getOrder().getDescription();
        if (desStr == null || desStr.isEmpty()) {
            describeItem.setVisibility(View.GONE);
        } else {
            describeItem.setVisibility(View.VISIBLE);
            describeItem.setHint(desStr);
        }

        statusView.setText(detailModel.getOrder().getOrderStatusStr());
        orderOneView.setText(String.format(getString(R.string.wallet_order_with_num), detailModel.getOrder().getOrderNo()));
        // The external number comes from the payment record; when it is absent, the view keeps the
        // visibility set in the layout.
        String orderTwoStr = detailModel.getOrderPay().getOrderNoOut();

        if (orderTwoStr != null && !orderTwoStr.isEmpty()) {
            orderTwoView.setText(String.format(getString(R.string.wallet_pay_order_with_num), orderTwoStr));
            orderTwoView.setVisibility(View.VISIBLE);
        }
    }
}
