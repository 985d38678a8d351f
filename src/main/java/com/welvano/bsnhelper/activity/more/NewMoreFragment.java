/*
 * Builds the "more" tab: a header showing the user's avatar, name and verification marks by
 * permission level, plus a three-column grid of six action cards. Logged-in user-info changes
 * arrive through the UserInfoObserver registration and redraw the header. Pending counts travel by
 * local broadcast: onResume sends a request, and the receiver set up in initBroadCast writes the
 * returned numbers onto the card-holder and company cards. Most buttons check a permission on the
 * current level and open the login screen when it is not granted. A QR code of the user's business
 * id is encoded on an IO thread and shown full screen.
 */
package com.welvano.bsnhelper.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.activity.setting.AddNewByQRActivity;
import com.welvano.bsnhelper.activity.setting.ImageShower;
import com.welvano.bsnhelper.activity.setting.SettingsActivity;
import com.welvano.bsnhelper.adapter.MoreActionAdapter;
import com.welvano.bsnhelper.view.GridItemDecoration;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.QRCodeEncodeHelper;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.chatmodule.activity.friends.RolodexActivity;
import com.dorremex.companymodule.activity.CreateCompanySuccessActivity;
import com.dorremex.companymodule.activity.MyCompanyActivity;
import com.dorremex.companymodule.activity.MyCompanyApplyActivity;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NewMoreFragment extends BaseAppFragment implements UserInfoObserver {

    /**
     * itemTitles, itemIcons and itemActions are parallel arrays read by the same index in getDate,
     * so all three must keep the same length and order.
     */
    private static final String[] itemTitles = {
            "扫一扫",
            "钱包",
            "名片夹",
            "我的公司",
            "账号认证",
            "客服电话"
    };

    private static final int[] itemIcons = {
            R.drawable.icon_more_scan,
            R.drawable.icon_more_wallet,
            R.drawable.icon_more_contract,
            R.drawable.icon_more_company,
            R.drawable.icon_more_authentication,
            R.drawable.icon_more_service
    };

    /**
     * Action codes that the item click switch uses to pick a destination, so a card's action does
     * not depend on its grid position; code 3 is the card holder at index 2.
     */
    private static final int[] itemActions = {
            1,
            2,
            3,
            4,
            5,
            6
    };

    @BindView(R.id.ll_authentication_btn) View authenticationBtn;
    @BindView(R.id.iv_ver) View idcardAuthenticationImg;
    @BindView(R.id.iv_com_ver) View companyAuthenticationImg;
    @BindView(R.id.img_more_head) ImageView userHeadView;
    @BindView(R.id.tv_user_name) TextView userNameView;
    @BindView(R.id.img_self_info_btn) View selfInfoBtn;

    @BindView(R.id.img_qr_code_show_btn) View qrCodeShowBtn;

    @BindView(R.id.rl_content) RecyclerView cardGridView;

    @BindView(com.norrotor.postbar.R.id.tv_right_btn) View settingBtn;

    private MoreActionAdapter mAdapter;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager lbm;

    private BadgeCountDB2 badgeCountDB2;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered here and removed in destoryPre, so userInfoChange can redraw the header
            // while the fragment exists.
            GlobalVar.getUserInfoManger().registerObserver(this);
        }

        @Override
        protected int setLayout() {
        return R.layout.fragment_new_more;
    }

        @Override
        public void onResume() {
            super.onResume();
            // lbm is created in initDate, so this needs initDate to have run first; the answer
            // arrives as response_get_to_do_count_all at the receiver built in initBroadCast.
            lbm.sendBroadcast(new Intent("request_get_to_do_count_all"));
        }

        private void refreshView(){
            // CI shows only the ID mark, BM and BOSS show both marks, GUEST shows the verify
            // button with a default avatar, and any other level shows the login prompt text
            // instead of a name.
            switch (GlobalVar.getUserInfo().getLevelPermission()) {
                case CI:
                    // INVISIBLE keeps the verify button's layout space, so the header does not
                    // shift between levels, while GONE on the marks removes their space.
                    authenticationBtn.setVisibility(View.INVISIBLE);
                    idcardAuthenticationImg.setVisibility(View.VISIBLE);
                    companyAuthenticationImg.setVisibility(View.GONE);
                    ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), userHeadView);
                    userNameView.setText(GlobalVar.getUserInfo().getRegName());
                    break;
                case BM:
                case BOSS:
                    authenticationBtn.setVisibility(View.INVISIBLE);
                    idcardAuthenticationImg.setVisibility(View.VISIBLE);
                    companyAuthenticationImg.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), userHeadView);
                    userNameView.setText(GlobalVar.getUserInfo().getRegName());
                    break;
                case GUEST:
                    authenticationBtn.setVisibility(View.VISIBLE);
                    userHeadView.setImageResource(com.norrotor.postbar.R.drawable.icon_default_person_more);
                    idcardAuthenticationImg.setVisibility(View.GONE);
                    companyAuthenticationImg.setVisibility(View.GONE);
                    userNameView.setText(GlobalVar.getUserInfo().getRegName());
                    break;
                default:
                    authenticationBtn.setVisibility(View.INVISIBLE);
                    userHeadView.setImageResource(com.norrotor.postbar.R.drawable.icon_default_person_more);
                    idcardAuthenticationImg.setVisibility(View.GONE);
                    companyAuthenticationImg.setVisibility(View.GONE);
                    userNameView.setText("点击登陆账号\n享用完整功能");
                    break;
            }
        }

        @Override
        protected void destoryPre() {
            // Undoes both registrations made in initBroadCast and onCreate so neither the receiver
            // nor the observer keeps calling into this fragment.
            lbm.unregisterReceiver(mReceiver);
            GlobalVar.getUserInfoManger().unRegisterObserver(this);
        }

        @Override
        protected void initDate() {
            lbm = LocalBroadcastManager.getInstance(getActivity());
            badgeCountDB2 = new BadgeCountDB2();
            mAdapter = new MoreActionAdapter(getActivity());
            // Three columns place the six cards in two rows of three.
            cardGridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            cardGridView.setAdapter(mAdapter);
            final RecyclerView.ItemDecoration decoration = new GridItemDecoration(getActivity());
            cardGridView.addItemDecoration(decoration);
        }

        @Override
        protected void getDate() {
            refreshView();
            // Builds a fresh bean list on each getDate call and hands it to the adapter, replacing
            // any earlier items.
            List<MoreActionAdapter.CardItemBean> beanList = new ArrayList<>();
            for (int i = 0; i < itemTitles.length; i++) {
                MoreActionAdapter.CardItemBean bean = new MoreActionAdapter.CardItemBean();
                bean.setIcon(itemIcons[i]);
                bean.setTitle(itemTitles[i]);
                bean.setAction(itemActions[i]);
                beanList.add(bean);
            }
            mAdapter.update(beanList);
        }

        @Override
        protected void initCustomer() {
        }

        @Override
        protected void initBroadCast() {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("response_get_to_do_count_all")) {
                        // A missing newContact extra defaults to 0, so the card shows "0"; a count
                        // of 4 becomes "4".
                        String newContactCount = "" + intent.getIntExtra("newContact", 0);
                        // This is read as a string and is null when the sender left it out; it
                        // goes to the adapter unchanged.
                        String company_issues_count = intent.getStringExtra("company_issues_count");

                        // 更新名片夹更新数目
                        mAdapter.updateNumb(2, newContactCount);

                        //更新我的公司待办件数
                        mAdapter.updateNumb(3, company_issues_count);
                    }
                }
            };
            lbm.registerReceiver(mReceiver, new IntentFilter("response_get_to_do_count_all"));
        }

        @Override
        protected void bindEvent() {
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SettingsActivity.class);
                    startActivity(intent);
                }
            });


            qrCodeShowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Levels that may not show a QR code go to login instead of encoding one.
                    if (GlobalVar.getUserInfo().getLevelPermission().canShowQRCode()){
                        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(final Subscriber<? super Bitmap> subscriber) {
                                // 生成二维码图片
                                Bitmap bitmap = null;
                                try {
                                    BitMatrix result = null;
                                    try {
                                        // Encodes the user's business id, after
                                        // QRCodeEncodeHelper.contentEncode, as a 300 by 300 QR
                                        // matrix.
                                        result = QRCodeEncodeHelper.encode(
                                                QRCodeEncodeHelper.contentEncode(GlobalVar.getUserInfo().getRefBusinessId()),
                                                BarcodeFormat.QR_CODE,
                                                300, 300
                                        );
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                    // Without a matrix the generator logs and returns, so nothing
                                    // is emitted to the subscriber.
                                    if (result == null) {
                                        XLog.e("GenQRCode failed!");
                                        return;
                                    }
                                    bitmap = QRCodeEncodeHelper.createBitmap(result);
                                } catch (Exception e) {

                                }
                                // bitmap stays null if createBitmap threw, and that null reaches
                                // onNext, which shows the failure toast.
                                subscriber.onNext(bitmap);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Bitmap>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                if (bitmap == null) {
                                    ToastUtil.makeText(null, "二维码获取失败");
                                } else {
                                    Intent intent = new Intent(getActivity(), ImageShower.class);
                                    // The Bitmap is passed as a Parcelable extra, together with an
                                    // empty image name, for ImageShower to display.
                                    intent.putExtra("photo", bitmap);
                                    intent.putExtra("imgname", "");
                                    startActivity(intent);
                                }
                            }
                        });
                    }else {
                        toLoginActivity();
                    }
                }
            });

            selfInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.getUserInfo().getLevelPermission().canToUserInfo()){
                        RouterService.goToPersonalDataActivity(getActivity(), GlobalVar.getUserInfo().getRefBusinessId());
                    }else {
                        toLoginActivity();
                    }
                }
            });

            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.getUserInfo().getLevelPermission().canToUserInfo()){
                        RouterService.goToPersonalDataActivity(getActivity(), GlobalVar.getUserInfo().getRefBusinessId());
                    }else {
                        toLoginActivity();
                    }
                }
            });

            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the EMPTY level reacts here; the name text of a logged-in user does
                    // nothing on click.
                    if (GlobalVar.getUserInfo().getLevelPermission() == LevelUtl.LevelPermission.EMPTY){
                        toLoginActivity();
                    }
                }
            });

            authenticationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalVar.getUserInfo().getLevelPermission().canToAccountAuthentication()){
                        startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    }else {
                        toLoginActivity();
                    }
                }
            });


            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    // The switch keys on the bean's action code rather than its position.
                    MoreActionAdapter.CardItemBean bean = mAdapter.getItemBean(position);
                    switch (bean.getAction()) {
                        case 3: // 名片夹
                            if (GlobalVar.getUserInfo().getLevelPermission().canToPersonCard()) {
                                startActivity(new Intent(getActivity(), RolodexActivity.class));
                            } else {
                                toLoginActivity();
                            }
                            break;
                        case 1: // 扫一扫
                            startActivity(new Intent(getActivity(), AddNewByQRActivity.class));
                            break;
                        case 4: // 我的公司
                            if (GlobalVar.getUserInfo().getLevelPermission().canToMyCompany()) {
                                toMyCompany();
                            } else {
                                toLoginActivity();
                            }
                            break;
                        case 2: // 钱包
                            if (GlobalVar.getUserInfo().getLevelPermission().canToWallet()){
                                RouterService.goToWalletMainActivity(getActivity());
                            }else {
                                toLoginActivity();
                            }
                            break;
                        case 5: // 账号认证
                            if (GlobalVar.getUserInfo().getLevelPermission().canToAccountAuthentication()){
                                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                            }else {
                                toLoginActivity();
                            }
                            break;
                        case 6: // 客服电话
                            // The negative button opens the dialler, and the positive button has
                            // no callback of its own.
                            new MaterialDialog.Builder(getActivity())
                                    .content(getString(com.norrotor.postbar.R.string.regist_chat_custom_service) + "\n" + getString(com.norrotor.postbar.R.string.regist_custom_tel_num_2))
                                    .negativeText(getString(com.norrotor.postbar.R.string.regist_call_tel))
                                    .positiveText(getString(com.norrotor.postbar.R.string.regist_call_later))
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // ACTION_DIAL only fills in the dialler with the
                                            // number from the string resource; the user still has
                                            // to place the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(com.norrotor.postbar.R.string.regist_custom_tel_num_3)));
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            });
        }


        private void toMyCompany() {
            Intent intent = new Intent();
            // GUEST is sent to identity verification with a toast, CI is routed by the stored
            // companyStatus, and every other level opens the company page with its pending count.
            if (GlobalVar.getUserInfo().getLevelPermission() == LevelUtl.LevelPermission.GUEST){
                intent.setClass(getActivity(), AuthenticationActivity.class);
                ToastUtil.makeText(getActivity(),"请先认证身份证");
            }else if (GlobalVar.getUserInfo().getLevelPermission() == LevelUtl.LevelPermission.CI){
                final YL_SettingDB settingDB = new YL_SettingDB(getActivity());
                String status = settingDB.select("companyStatus");
                // Status "0" opens the company-created page and "2" opens verification; any other
                // value opens the company application page.
                if(status.equals("0")){
                    intent.setClass(getActivity(), CreateCompanySuccessActivity.class);
                }else if(status.equals("2")){
                    intent.setClass(getActivity(), AuthenticationActivity.class);
                }else{
                    intent.setClass(getActivity(), MyCompanyApplyActivity.class);
                }
            }else {
                intent.setClass(getActivity(), MyCompanyActivity.class);
                intent.putExtra("count", getCompanyIssuseCountFromDB());
            }
            startActivity(intent);
            // After leaving for the company screens, the stored pending count is cleared and the
            // company card shows "0".
            badgeCountDB2.cleanSingleValue("company_issues_count");
            mAdapter.updateNumb(3, "0");
        }

        /**
         * Returns the stored company pending count, or "0" when the value is missing or the lookup
         * throws.
         */
        private String getCompanyIssuseCountFromDB() {
            // 拿到数据库存储的待办件数
            String applyFirendCount = "0";
            try {
                applyFirendCount = badgeCountDB2.getValueByKey("company_issues_count");
                if (applyFirendCount == null) applyFirendCount = "0";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return applyFirendCount;
        }


        private void toLoginActivity() {
            startActivity(new Intent(getActivity(), NewLoginActivity.class));
        }


        /**
         * Called through the observer registration whenever user info changes, so the header
         * follows login, logout and level changes.
         */
        @Override
        public void userInfoChange() {
            refreshView();
        }
}
