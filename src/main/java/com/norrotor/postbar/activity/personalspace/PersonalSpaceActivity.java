/*
 * Shows a user's personal space: a header with portrait, name and message-count badge above three
 * tabbed fragment pages for posts, comments and messages. The base activity's hooks build the tabs
 * and pages (initDate), create a presenter linked to this view and a new model and request data
 * (getDate), and attach listeners (bindEvent). Loaded data comes back through the contract's view
 * callbacks, loadDataSucceed or loadDataFailed. The app bar's state turns pull-to-refresh on or
 * off in all three fragments, and an OK result from the edit screen reloads the data.
 */
package com.norrotor.postbar.activity.personalspace;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.flyco.tablayout.widget.MsgView;
import com.dorremex.appcontroller.adapter.ViewPagerAdapter;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.listener.AppBarStateChangeListener;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.PersonalSpaceBean;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.standard.c.PersonalSpaceContract;
import com.norrotor.postbar.standard.m.PersonalSpaceModel;
import com.norrotor.postbar.standard.p.PersonalSpaceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route("PersonalSpaceActivity")
public class PersonalSpaceActivity extends BaseAppCompatActivity implements PersonalSpaceContract.View {
    /**
     * bean
     */
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Request code for the edit screen; onActivityResult reloads data only when this code comes
     * back with RESULT_OK.
     */
    private static final int RESULT_REFRESH = 0x11;

    /**
     * view
     */
    @BindView(R2.id.iv_portrait) RoundImageView ivPortrait;
    @BindView(R2.id.tv_name) TextView tvName;
    @BindView(R2.id.tv_edit_btn) TextView editBtn;
    @BindView(R2.id.tab_title) TabLayout mTabTitle;
    @BindView(R2.id.vp) ViewPager mVp;
    @BindView(R2.id.app_bar) AppBarLayout mAppBarLayout;
    /**
     * Badge with the message count; loadDataSucceed shows or hides it, and selecting the messages
     * page hides it.
     */
    @BindView(R2.id.mv_message) MsgView mvMessage;

    /**
     * fragment
     */
    private MyPostFragment mPostFragment;
    private MyCommentFragment mCommentFragment;
    /**
     * Kept as fields, besides being in the fragments list, so the app-bar listener and
     * loadDataSucceed can reach each fragment's mTflController and update method directly.
     */
    private MyMessageFragment mMessageFragment;

    /**
     * impl
     */
    private PersonalSpaceImpl mImpl;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_personal_space;
    }

    @Override
    protected void destoryPre() {
        // mImpl is only created in getDate, so it can still be null when teardown runs.
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        //添加tabs
        String[] title = {"我的帖子", "我评论的", "我的消息"};
        Collections.addAll(tabs, title);
        //设置tabs为固定样式
        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
        //设置tab的title
        for (int i = 0; i < 3; i++) {
            // The bound 3 must match the title array length, or tabs.get throws or titles are
            // skipped.
            mTabTitle.addTab(mTabTitle.newTab().setText(tabs.get(i)));
        }
        //创建fragment
        mPostFragment = new MyPostFragment();
        mCommentFragment = new MyCommentFragment();
        mMessageFragment = new MyMessageFragment();
        // Insertion order must match the tab titles, since the adapter pairs fragments and titles
        // by index: page 0 is posts, page 2 is messages.
        fragments.add(mPostFragment);
        fragments.add(mCommentFragment);
        fragments.add(mMessageFragment);
        //设置adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        mVp.setAdapter(adapter);
        //setupWithViewPager放在setAdapter后
        mTabTitle.setupWithViewPager(mVp);
        //保留当前页两侧的页面，3个页面都保持加载
        mVp.setOffscreenPageLimit(2);
    }

    /**
     * The presenter needs setVM before getDataInfo, so it has a view and a model to work with.
     */
    @Override
    protected void getDate() {
        //创建
        mImpl = new PersonalSpaceImpl();
        //关联vm层
        mImpl.setVM(this, new PersonalSpaceModel());
        //loaddata
        mImpl.getDataInfo();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        //编辑
        editBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Opened for a result so that onActivityResult can refresh the header and post
                // list after editing.
                startActivityForResult(new Intent(PersonalSpaceActivity.this, EditPersonalDataActivity.class), RESULT_REFRESH);
            }
        });
        //设置监听器，当appbarlayout状态改变时，改变ptr的enable值
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully expanded state enables pull-to-refresh; collapsed and in-between
                // both disable it, so a pull refreshes a list only when the header is fully open.
                if (state == State.EXPANDED) {
                    //展开状态
                    mPostFragment.mTflController.setEnabled(true);
                    mCommentFragment.mTflController.setEnabled(true);
                    mMessageFragment.mTflController.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mPostFragment.mTflController.setEnabled(false);
                    mCommentFragment.mTflController.setEnabled(false);
                    mMessageFragment.mTflController.setEnabled(false);
                } else {
                    //中间状态
                    mPostFragment.mTflController.setEnabled(false);
                    mCommentFragment.mTflController.setEnabled(false);
                    mMessageFragment.mTflController.setEnabled(false);
                }
            }
        });
        //viewpager监听事件
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the messages fragment by list order; the badge stays hidden until
                // a later successful load sets it again.
                if (position == 2) {
                    //选中tab为我的消息，此时隐藏消息数量
                    mvMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, leaves the screen as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case RESULT_REFRESH:
                    //编辑完成返回
                    //重新刷新页面，得到刷新后数据
                    mImpl.getDataInfo();
                    break;
            }
        }
    }
    /**
     * -------------------------------------数据加载回调------------------------------------
     */
    @Override
    public void loadDataSucceed(PersonalSpaceBean data) {
        //头像
        ImageLoaderHelper.displayHeadPortrait(data.getUser().getHeadImage(), ivPortrait);
        //用户名
        tvName.setText(data.getUser().getNickname());
        //显示消息数量
        int num = data.getMessageNum();
        // Examples: 0 or a negative count hides the badge, 5 shows "5", 99 shows "99", and 100 or
        // more shows "99+".
        if (num > 0) {
            mvMessage.setVisibility(View.VISIBLE);
            if (num < 100) {
                mvMessage.setText(String.valueOf(num));
            } else {
                mvMessage.setText("99+");
            }
        } else {
            mvMessage.setVisibility(View.GONE);
        }
        //加载我的帖子列表
        mPostFragment.update(data.getPosts());
    }

    @Override
    public void loadDataFailed(String msg) {
        // Only a toast is shown; the header and lists keep whatever they showed before.
        ToastUtil.makeText(msg);
    }
}
