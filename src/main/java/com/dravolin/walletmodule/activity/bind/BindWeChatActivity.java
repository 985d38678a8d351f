/*
 * Screen that shows the WeChat account bound to the wallet user, with its nickname and avatar, and
 * lets the user unbind it after entering the pay password. initDate creates a presenter with a
 * WeChat model and sets up the image loader options. getDate renders from cached detail, or asks
 * the controller to load it. Tapping the avatar opens it in a photo viewer, and the unbind button
 * opens a password dialog whose confirm button calls the presenter; the unbind callbacks refresh
 * the wallet detail and close the screen once their dialog is dismissed.
 */
package com.dravolin.walletmodule.activity.bind;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravolin.walletmodule.R;
import com.dravolin.walletmodule.activity.standard.c.BindAccountContract;
import com.dravolin.walletmodule.activity.standard.m.WechatAccountBindModel;
import com.dravolin.walletmodule.activity.standard.p.BindAccountPresenter;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;

public class BindWeChatActivity extends BaseAppCompatActivity implements BindAccountContract.View {

    @BindView(R.id.img_head)
    ImageView headView;
    @BindView(R.id.tv_nick_name)
    TextView nickNameView;
    @BindView(R.id.tv_unbind_btn)
    TextView unBindBtn;

    /**
     * Universal Image Loader singleton, plus the display options built once in initDate for the
     * avatar.
     */
    private ImageLoader mLoader;
    private DisplayImageOptions mOptions;

    private BindAccountPresenter mPresenter;
    private WalletDetailController walletDetailController;

    @Override
    protected int setLayout() {
        return R.layout.wallet_activity_wxbind_info;
    }

    @Override
    protected void destoryPre() {
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }

    @Override
    protected void initDate() {
        walletDetailController = WalletDetailController.getSingleton();
        mPresenter = new BindAccountPresenter();
        mPresenter.setVM(this, new WechatAccountBindModel());
        mLoader = ImageLoader.getInstance();
        // Empty or failed URIs show the default head icon. Images are cached in memory and on
        // disc, scaled with EXACTLY, and decoded as RGB_565, which takes two bytes per pixel.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_person_head_default)
                .showImageOnFail(R.drawable.icon_person_head_default)
                .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void getDate() {
        if (walletDetailController.isWalletUserExist()) {//钱包账户是否存在
            rendererView();
        } else {
            walletDetailController.requestWalletDetail();
        }
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty avatar URL opens the viewer; it is passed as a one-element
                // array under the "urls" extra.
                if (!StringUtil.isEmpty(walletDetailController.getUserDetailBean().getWeixinHead())) {
                    Intent intent = new Intent(BindWeChatActivity.this, RotatePhotoActivity.class);
                    String[] urls = {walletDetailController.getUserDetailBean().getWeixinHead()};

                    intent.putExtra("urls", urls);
                    BindWeChatActivity.this.startActivity(intent);
                }
            }
        });
        unBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });
    }

    /**
     * The input callback does nothing; the password is read from the dialog's edit text when the
     * positive button is pressed.
     */
    private void showPasswordDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.wallet_enter_the_password))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(R.string.wallet_enter_the_pay_password, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The guard skips the whole action if the dialog has no input field.
                        if (dialog.getInputEditText() != null) {
                            String password = dialog.getInputEditText().getText().toString();
                            // An empty password gets a toast and no request; otherwise the
                            // untrimmed text goes to unBindAccount with the user id as a string.
                            if (StringUtil.isEmpty(password)) {
                                ToastUtil.makeText(getString(R.string.wallet_enter_the_pay_password));
                            } else {
                                mPresenter.unBindAccount(walletDetailController.getUserDetailBean().getUserId() + "", password);
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * The nickname is set directly; when the avatar URL counts as empty, "" is passed so the
     * loader falls back to the showImageForEmptyUri default.
     */
    private void rendererView() {
        nickNameView.setText(walletDetailController.getUserDetailBean().getWeixinNickname());
        mLoader.displayImage(StringUtil.isEmpty(walletDetailController.getUserDetailBean().getWeixinHead()) ? "" : walletDetailController.getUserDetailBean().getWeixinHead(), headView, mOptions);
    }


    @Override
    public void bindAccountSuccess() {

    }

    @Override
    public void bindAccountFail(String msg) {

    }

    @Override
    public void unBindAccountSuccess() {
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        // However the success dialog is dismissed, its listener finishes the activity.
        new MaterialDialog.Builder(getActivity())
                .content(R.string.wx_bind_activity_unbind_success)
                .positiveText(R.string.confirm).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindWeChatActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void unBindAccountFail(String msg) {
        // Failure also refreshes the detail, shows the presenter's message as content, and closes
        // the screen when the dialog is dismissed.
        walletDetailController.requestWalletDetail();//更新钱包账户信息
        new MaterialDialog.Builder(getActivity())
                .title(R.string.wallet_unbind_account_fail)
                .content(msg)
                .positiveText(R.string.exit).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BindWeChatActivity.this.finish();
            }
        }).show();
    }
}
