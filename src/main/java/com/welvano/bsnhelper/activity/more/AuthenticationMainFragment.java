/*
 * Shows the user's verification progress as two rows, identity and company, driven by the current
 * level permission and values read from the settings database. The fragment registers as a
 * user-info observer in onCreate and unregisters in destoryPre. In between, every userInfoChange
 * re-runs refreshView, so the rows update after AuthenticationIdCardFragment saves new data.
 * Tapping the identity row pushes the ID form onto the back stack. Tapping the company row either
 * warns the user or opens a menu, depending on the level.
 */
package com.welvano.bsnhelper.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.activity.webview.LogoutWebActivity;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.companymodule.activity.CreateCompanyActivity;
import com.dorremex.companymodule.activity.MyCompanyApplyActivity;

import java.util.Map;

public class AuthenticationMainFragment extends BaseAppFragment implements UserInfoObserver {


    @BindView(R.id.navigation_header)
    CustomToolBar headerNavigation;

    //身份证认证布局
    private LinearLayout idCardLayout;
    //身份认证标题
    private TextView idCardTitleView;
    //用户姓名
    private TextView nameView;
    //身份证号
    private TextView idCardView;

    //公司认证布局
    private LinearLayout companyLayout;
    //公司认证状态图片
    private ImageView companyStatusImg;
    //公司认证标题
    private TextView companyTitleView;
    //公司认证公司名
    private TextView companyNameView;

    private TextView companyHintView;

    /**
     * Holds the level read by the most recent refreshView; the company-row click handler branches
     * on it.
     */
    private LevelUtl.LevelPermission userPermission;

    /**
     * Created in onCreate; refreshView reads its full key/value map on every call.
     */
    private YL_SettingDB settingDb;

    private MenuPopWindow popWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingDb = new YL_SettingDB(getActivity());
        // This registration is paired with the unregister in destoryPre. Dropping either side
        // would leave the observer list holding this fragment or never notifying it.
        GlobalVar.getUserInfoManger().registerObserver(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_authentication_main;
    }

    @Override
    protected void destoryPre() {
        GlobalVar.getUserInfoManger().unRegisterObserver(this);
    }

    @Override
    protected void initDate() {
        initView(getCurrentView());
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    private void initView(View view) {
        idCardLayout = (LinearLayout) view.findViewById(R.id.layout_authentication_id_card);
        idCardTitleView = (TextView) view.findViewById(R.id.id_card_top_title);
        // This id comes from another module's R class, not the app's own.
        nameView = (TextView) view.findViewById(com.dorremex.basemoudle.R.id.tv_name);
        idCardView = (TextView) view.findViewById(R.id.tv_id_card);

        companyLayout = (LinearLayout) view.findViewById(R.id.layout_authentication_company);
        companyStatusImg = (ImageView) view.findViewById(R.id.company_authentication_status_img);
        companyTitleView = (TextView) view.findViewById(R.id.company_top_title);
        companyNameView = (TextView) view.findViewById(R.id.company_name);
        companyHintView = (TextView) view.findViewById(R.id.red_hint);

        refreshView();
    }

    /**
     * Re-reads both the settings map and the level on each call, and sets every text, visibility
     * and enabled state per branch. Calling it again fully redraws from current data.
     */
    private void refreshView() {
        Map<String, String> setMap = settingDb.selectAllMap();
        userPermission = GlobalVar.getUserInfo().getLevelPermission();

        //设置公司认证状态图片
        companyStatusImg.setImageResource(com.norrotor.postbar.R.drawable.postbar_icon_authentication_company);
        // CI means identity verified but no company yet. BOSS and BM mean the company is verified
        // too. Any other level shows both steps as still to do.
        switch (userPermission) {
            case CI:
                idCardTitleView.setText("已实名认证");
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(GlobalVar.getUserInfo().getRegName());
                idCardView.setVisibility(View.VISIBLE);
                idCardView.setText(setMap.get("regCID"));
                idCardLayout.setEnabled(false);
                // "0" means under review, "1" verified, and "2" rejected, with the reason shown in
                // the name line. Any other value, including a missing key (null), falls through to
                // the "step two" prompt.
                String companyStatus = setMap.get("companyStatus");
                if ("0".equals(companyStatus)) {
                    companyTitleView.setText("正在审核您提交的资料");
                    companyNameView.setVisibility(View.INVISIBLE);
                    companyHintView.setVisibility(View.INVISIBLE);
                    companyLayout.setEnabled(false);
                } else if ("1".equals(companyStatus)) {
                    companyTitleView.setText("企业已认证");
                    companyNameView.setVisibility(View.VISIBLE);
                    companyNameView.setText(setMap.get("CompanyName"));
                    companyHintView.setVisibility(View.INVISIBLE);
                    companyLayout.setEnabled(false);
                } else if ("2".equals(companyStatus)) {
                    companyTitleView.setText("企业认证未通过 >");
                    companyNameView.setVisibility(View.VISIBLE);
                    companyNameView.setText(setMap.get("reason"));
                    companyHintView.setVisibility(View.INVISIBLE);
                    companyStatusImg.setImageResource(R.drawable.company_icon_authentication_company_fail);
                    // Only the rejected state and the not-started state leave the company row
                    // clickable.
                    companyLayout.setEnabled(true);
                } else {
                    companyTitleView.setText("第二步，企业认证 >");
                    companyNameView.setVisibility(View.INVISIBLE);
                    companyHintView.setVisibility(View.INVISIBLE);
                    companyLayout.setEnabled(true);
                }
                break;
            case BOSS:
            case BM:
                idCardTitleView.setText("已实名认证");
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(setMap.get("RegName"));
                idCardView.setVisibility(View.VISIBLE);
                idCardView.setText(setMap.get("regCID"));
                companyTitleView.setText("企业已认证");
                companyNameView.setVisibility(View.VISIBLE);
                companyNameView.setText(setMap.get("CompanyName"));
                companyHintView.setVisibility(View.INVISIBLE);
                idCardLayout.setEnabled(false);
                companyLayout.setEnabled(false);
                break;
            // Both rows stay enabled here. The company-row handler then shows the hint to GUEST
            // users and does nothing for any other level that lands in this branch.
            default:
                idCardTitleView.setText("第一步，实名认证 >");
                nameView.setVisibility(View.INVISIBLE);
                idCardView.setVisibility(View.INVISIBLE);
                idCardLayout.setEnabled(true);
                companyLayout.setEnabled(true);
                companyTitleView.setText("第二步，企业认证 >");
                companyNameView.setVisibility(View.INVISIBLE);
                companyHintView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void bindEvent() {
        // Opens a web page in LogoutWebActivity, with a fixed "Url" extra and a title from a
        // string resource.
        headerNavigation.setRightTextBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LogoutWebActivity.class);
                intent.putExtra("Url", "http://mp.weixin.qq.com/s?__biz=MzAwMjczNDA2Mw==&mid=502377815&idx=1&sn=98ca91b3ad9215bcab1e59ad005492a1&chksm=02c0efd735b766c1ecb6d147a3ceb42e731f094f62d9d91458dd694f7d1d4e82c54900eb3756&mpshare=1&scene=1&srcid=1020rkio6239zzqkJYake3Em#wechat_redirect");
                intent.putExtra("Title", getString(com.norrotor.postbar.R.string.regist_member_service_lisence));
                startActivity(intent);
            }
        });

        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r,
                        R.anim.fragment_in_r_to_l, R.anim.fragment_out_l_to_r);
                // The ID form is added on top, not swapped in, using the same container and back
                // stack. Its popBackStack after success therefore reveals this screen again, with
                // the slide animations played in reverse.
                fragmentTransaction.add(getContainer().getId(), new AuthenticationIdCardFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GUEST sees the red hint and a toast. CI gets the company menu. Every other level
                // does nothing.
                if (userPermission == LevelUtl.LevelPermission.GUEST) {
                    companyHintView.setVisibility(View.VISIBLE);
                    ToastUtil.makeText(getActivity(), "请先完成实名认证");
                } else if (userPermission == LevelUtl.LevelPermission.CI) {
                    companyHintView.setVisibility(View.INVISIBLE);
                    getPopWindow().showPopWindow(getView(), Gravity.BOTTOM);
                }
            }
        });
    }


    /**
     * Built once and reused. Menu position 0 opens company creation, position 1 opens the request
     * to join a verified company, and any other position is ignored.
     */
    private MenuPopWindow getPopWindow() {
        if (popWindow == null) {
            popWindow = new MenuPopWindow.Builder(getActivity())
                    .addItem(new PopMenuModel("认证公司"))
                    .addItem(new PopMenuModel("加入已经认证公司"))
                    .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(View contentView, int position) {
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(getActivity(), CreateCompanyActivity.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(getActivity(), MyCompanyApplyActivity.class));
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick(View contentView) {

                        }
                    }).build();
        }
        return popWindow;
    }


    /**
     * Called by the user-info manager after registerObserver, for example after
     * AuthenticationIdCardFragment saves a new grade. It redraws from the updated data.
     */
    @Override
    public void userInfoChange() {
        refreshView();
    }
}
