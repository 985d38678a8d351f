/*
 * Binds TransactionModel rows from the base adapter's list into white cards with margins. Each
 * card shows an icon, a title, a formatted time, an amount, the payment method and a status. The
 * constructor builds shared resources once: three payment drawables with fixed 20dp bounds, and
 * one image-loader option set per order-type icon. onCreateViewHolder inflates the card, and
 * MViewHolder caches its child views. mBindViewHolder picks the option set by order type, loads
 * the remote image through the shared ImageLoader, then fills each text view.
 */
package com.dravolin.walletmodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.TransDetailActivity;
import com.dravolin.walletmodule.common.PaymentType;
import com.dravolin.walletmodule.model.TransactionModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 *  交易的适配
 *
 * ==================================================
 */

public class TransAdapter extends BaseRecyclerAdapter<TransactionModel, TransAdapter.MViewHolder> {

    /**
     * One instance of each icon is shared by every bound row; the row's pay type chooses which one
     * is used.
     */
    private Drawable aliPayDrawable;
    private Drawable wechatPayDrawable;
    private Drawable balanceDrawable;

    private ImageLoader mLoader;
    /**
     * Per-order-type loader options. They differ only in the placeholder drawable shown when the
     * image URI is empty or loading fails.
     */
    private DisplayImageOptions img_options_recharge;
    private DisplayImageOptions img_options_consumption;
    private DisplayImageOptions img_options_withdraw;
    private DisplayImageOptions img_options_transfer;


    public TransAdapter(Context context) {
        this(context, null);

    }

    public TransAdapter(Context context, List<TransactionModel> listData) {
        super(context, listData);

        // A square 20dp on each side, converted to pixels, used as the bounds of all three payment
        // icons.
        Rect rect = new Rect(0, 0, SizeUtils.dp2px(getContext(), 20), SizeUtils.dp2px(getContext(), 20));

        // Context.getDrawable exists from API 21 on; older versions go through Resources instead.
        if (Build.VERSION.SDK_INT >= 21) {
            aliPayDrawable = getContext().getDrawable(R.drawable.wallet_icon_alipay);
            wechatPayDrawable = getContext().getDrawable(R.drawable.wallet_icon_wechatpay);
            balanceDrawable = getContext().getDrawable(R.drawable.wallet_icon_balancepay);
        } else {
            aliPayDrawable = getContext().getResources().getDrawable(R.drawable.wallet_icon_alipay);
            wechatPayDrawable = getContext().getResources().getDrawable(R.drawable.wallet_icon_wechatpay);
            balanceDrawable = getContext().getResources().getDrawable(R.drawable.wallet_icon_balancepay);
        }
        // setCompoundDrawables draws each drawable at its own bounds, which default to an empty
        // rectangle, so without these calls the icons would not appear.
        aliPayDrawable.setBounds(rect);
        wechatPayDrawable.setBounds(rect);
        balanceDrawable.setBounds(rect);

        mLoader = ImageLoader.getInstance();
        img_options_recharge = getImgOption(R.drawable.wallet_icon_trans_recharge);

        img_options_consumption = getImgOption(R.drawable.wallet_icon_trans_consumption);

        img_options_withdraw = getImgOption(R.drawable.wallet_icon_trans_withdraw);

        img_options_transfer = getImgOption(R.drawable.wallet_icon_trans_transfer);
    }

    /**
     * The given resource serves as both the empty-URI image and the failure image. Results are
     * cached in memory and on disk. RGB_565 drops alpha, which halves bitmap memory.
     * resetViewBeforeLoading(false) keeps a recycled view's old image until the new one arrives.
     */
    private DisplayImageOptions getImgOption(@DrawableRes int drawId) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(drawId)
                .showImageOnFail(drawId)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void mBindViewHolder(MViewHolder holder, int position) {
        TransactionModel transactionModel = getItemBean(position);

        DisplayImageOptions options;
        // Unknown order types fall to the transfer icon, so every row gets an option set.
        switch (transactionModel.getOrderType()) {
            case TransDetailActivity.ORDERTYPE_RECHARGE: //充值
                options = img_options_recharge;
                break;
            case TransDetailActivity.ORDERTYPE_SPENDING: //消费
                options = img_options_consumption;
                break;
            case TransDetailActivity.ORDERTYPE_WITHDRAWALS: //提现
                options = img_options_withdraw;
                break;
            case TransDetailActivity.ORDERTYPE_TRANSFER_USER://转账
            case TransDetailActivity.ORDERTYPE_TRANSFER_SYS://转账
            default: //转账
                options = img_options_transfer;
                break;
        }

        // A null or blank path is passed as an empty URI, so the loader shows the order-type
        // placeholder rather than requesting a URL made of the base prefix alone.
        if (transactionModel.getImg() == null || transactionModel.getImg().trim().isEmpty()) {
            mLoader.displayImage("", holder.iconView, options);

        } else {
            // Relative image paths are joined to the attachment base from HttpInterface.
            mLoader.displayImage(HttpInterface.Attach.PIC_ATTACH + transactionModel.getImg(), holder.iconView, options);
        }

        String text = transactionModel.getOrderName();
        int orderType = transactionModel.getOrderType();
        // Only user-to-user transfers with a non-empty counterpart name get the name appended,
        // e.g. order name "Transfer" and other name "Ann" give "Transfer:Ann".
        if (orderType == TransDetailActivity.ORDERTYPE_TRANSFER_USER && !transactionModel.getOtherName().isEmpty()) {
            text += ":" + transactionModel.getOtherName();
        }
        holder.titleView.setText(text);
        // Created times are shown to the minute, formatted in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        holder.subTitleView.setText(TimeUtils.milliseconds2String(transactionModel.getCreatedTime(), sdf));
        // The amount is rounded to two decimals with a yuan suffix, e.g. 12.5 becomes "12.50元".
        holder.priceView.setText(String.format(Locale.getDefault(), "%.2f元", transactionModel.getAmount()));

        // These defaults matter on recycled holders: a pay type matching no PaymentType code
        // clears both the text and the icon left by an earlier row.
        Drawable payDrawable = null;
        String payInfo = "";
        if (transactionModel.getPayType() == PaymentType.ALIPAY.getPayType()) {
            payInfo = getContext().getString(R.string.alipay);
            payDrawable = aliPayDrawable;
        } else if (transactionModel.getPayType() == PaymentType.WECHAT.getPayType()) {
            payInfo = getContext().getString(R.string.wechat_pay);
            payDrawable = wechatPayDrawable;
        } else if (transactionModel.getPayType() == PaymentType.BALANCE.getPayType()) {
            payInfo = getContext().getString(R.string.balance);
            payDrawable = balanceDrawable;
        }
        holder.payInfoView.setText(payInfo);
        holder.payInfoView.setCompoundDrawables(payDrawable, null, null, null);

        holder.statusView.setText(transactionModel.getOrderStatusStr());
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the inflater build RecyclerView layout
        // params. If none come back, full-width, wrap-height params are made so the margins can
        // still be set.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wallet_item_transaction, parent, false);
        view.setBackgroundColor(0xffffffff);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // An 8dp margin on every side spaces the cards apart. The params are set back on the view
        // so the change takes effect.
        lp.setMargins(SizeUtils.dp2px(getContext(), 8), SizeUtils.dp2px(getContext(), 8), SizeUtils.dp2px(getContext(), 8), SizeUtils.dp2px(getContext(), 8));
        view.setLayoutParams(lp);
        return new MViewHolder(view);
    }

    /**
     * Caches the six child views of the item layout so binding skips findViewById; the outer
     * adapter reads the fields directly.
     */
    protected class MViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView priceView;
        private TextView payInfoView;
        private TextView statusView;

        MViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            payInfoView = (TextView) itemView.findViewById(R.id.tv_pay_way);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
