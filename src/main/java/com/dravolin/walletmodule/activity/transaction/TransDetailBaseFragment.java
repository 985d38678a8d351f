/*
 * Base for the transaction detail fragments: it carries one TransactionDetailModel through the
 * fragment arguments and hands it to the subclass's updateView. newInstance creates a subclass and
 * stores the model in a Bundle. initDate reads the model back into the field, and getDate renders
 * only if that produced a model, so initDate has to run before getDate. The class also maps a
 * payment type code to an icon and a display name, and formats times with one shared pattern. The
 * other BaseAppFragment hooks are left empty.
 */
package com.dravolin.walletmodule.activity.transaction;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.common.PaymentType;
import com.dravolin.walletmodule.model.TransactionDetailModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Fragment基类
 */

public abstract class TransDetailBaseFragment extends BaseAppFragment {
    /**
     * newInstance and initDate must both use this same key, or the model is lost between them.
     */
    private static final String BUNDLE_KEY_TRANSACTION_DETAIL_BEAN = "bundle_key_transaction_detail_bean";

    /**
     * Null until initDate reads the arguments, and it stays null when the bundle lacks the key.
     */
    private TransactionDetailModel model = null;

    /**
     * One formatter per fragment instance, used only by getTransTime.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    /**
     * Needs a subclass with an accessible no-argument constructor. If reflection fails, the stack
     * trace is printed and null is returned, so callers must check the result. The model travels
     * through putSerializable.
     */
    public static <T extends TransDetailBaseFragment> T newInstance(Class<T> clazz, TransactionDetailModel model) {
        try {
            T t = clazz.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY_TRANSACTION_DETAIL_BEAN, model);
            t.setArguments(bundle);
            return t;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public TransactionDetailModel getDetailModel() {
        return model;
    }


    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // If the arguments are missing, an error toast is shown and the host activity is closed,
        // instead of rendering an empty screen.
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastUtil.makeText(getActivity(), getString(R.string.trans_detail_order_info_error));
            getActivity().finish();
        } else {
            // A bundle without the key gives null here, and getDate then skips rendering.
            model = (TransactionDetailModel) bundle.getSerializable(BUNDLE_KEY_TRANSACTION_DETAIL_BEAN);
        }
    }

    @Override
    protected void getDate() {
        // The null check keeps updateView from being called at all, because the subclasses use the
        // model without checking it.
        if (model != null) {
            updateView(model);
        }
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Called only from getDate, and only with a non-null model; implementations fill their bound
     * views from it.
     */
    protected abstract void updateView(TransactionDetailModel model);

    //根据支付方式获取支付图标
    protected Drawable getPayIcon(int type) {
        // Any type other than the three known ones leaves this null, so the caller gets no icon.
        Drawable drawable = null;
        if (type == PaymentType.ALIPAY.getPayType()) {
            drawable = getResources().getDrawable(R.drawable.wallet_icon_alipay);
        } else if (type == PaymentType.WECHAT.getPayType()) {
            drawable = getResources().getDrawable(R.drawable.wallet_icon_wechatpay);
        } else if (type == PaymentType.BALANCE.getPayType()) {
            drawable = getResources().getDrawable(R.drawable.wallet_icon_balancepay);
        }
        return drawable;
    }

    //根据支付方式获取支付方式名称
    protected String getPayName(int type) {
        // Starts empty, so an unknown type gives an empty name rather than null.
        String name = "";
        if (type == PaymentType.ALIPAY.getPayType()) {
            name = getString(R.string.wallet_alipay);
        } else if (type == PaymentType.WECHAT.getPayType()) {
            name = getString(R.string.wallet_wechatpay);
        } else if (type == PaymentType.BALANCE.getPayType()) {
            name = getString(R.string.wallet_balance);
        }

        return name;
    }

    /**
     * Passes the time to TimeUtils with the shared yyyy/MM/dd HH:mm formatter, so every subclass
     * shows times in the same format.
     */
    protected String getTransTime(long time) {
        return TimeUtils.milliseconds2String(time, simpleDateFormat);
    }
}
