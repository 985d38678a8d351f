/*
 * Shows the current user's company: it loads the member list from the server, shows the first
 * entry as the boss and the rest as staff, and shows either the boss or the staff action panel.
 * getDate and pull-to-refresh both call getDateFromWeb, whose response goes through
 * analyseMyCompany into initHeadView and then setListAdapter. The parsed bean and the member list
 * are shared fields that later click handlers read, so the company buttons depend on a finished
 * load. Boss actions open other screens with request code 111, and a returned refresh flag reloads
 * this page. Leaving the company and submitting a signature are separate tagged GET requests whose
 * status 10001 counts as success.
 */
package com.dorremex.companymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.SSwipeRefreshLayout;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.MyCompanyStaffInfoAdapter;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.MyCompanyBean;
import com.dorremex.templib.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公司界面
 */
public class MyCompanyActivity extends BaseAppCompatActivity {

    //列表头部视图，刷新时先移除再重新添加
    private TextView tv_boss;
    /**
     * Staff section header; its text carries the staff count, which excludes the boss.
     */
    private TextView staff_tv;
    /**
     * Boss row header inflated from the item layout, kept so the next reload can remove it.
     */
    private View boss_head;

    private ListView ll_fl_lv_friend;//安卓原生，可加headview

    private LinearLayout ll_top_title;
    private LinearLayout ll_title;
    private TextView tv_title;
    private ImageView iv_back;

    //老板界面相关
    private LinearLayout ll_boss;//老板界面显示
    private LinearLayout ll_staff;//员工界面显示
    private TextView tv_company_event;//公司事务
    private TextView tv_bind_port;//绑定战略伙伴
    private TextView tv_apply_edit_port;//修改公司个性签名
    private TextView tv_exit_compony;//离开公司

    /**
     * Unread company-affairs count from the launching intent's "count" extra; initView parses it
     * as an integer, so it must hold a numeric string.
     */
    private String count;
    /**
     * Last parsed server response; it stays null until a load succeeds, and the affairs, partner
     * and signature handlers read its company id.
     */
    private MyCompanyBean mCompanyBean;
    /**
     * Members from the bean; once setListAdapter has run, its first element (the boss) has been
     * removed, so it then holds only staff in the adapter's order.
     */
    private List<MyCompanyBean.CompanyInfoEntity> mCompanyInfoEntityList;

    /**
     * Entry shown in the boss header, read from index 0 before that entry is removed from the
     * list.
     */
    private MyCompanyBean.CompanyInfoEntity boss_entity;

    private SSwipeRefreshLayout srl_pullrefresh;//下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class is tagged with this activity, so this cancels any pending
        // load, leave or signature call and its callback.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_my_company;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        mCompanyInfoEntityList = new ArrayList<>();
        // Read here because initView builds the event label from it, so this must run before
        // initView.
        count = getIntent().getStringExtra("count");

    }

    @Override
    protected void initView() {

        ll_top_title = (LinearLayout) findViewById(R.id.ll_top_title);
        ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title);
        tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.my_company_title_manager);

        ll_fl_lv_friend = (ListView) findViewById(R.id.ll_fl_lv_friend);

        ll_boss = (LinearLayout) findViewById(R.id.ll_boss);
        ll_staff = (LinearLayout) findViewById(R.id.ll_staff);
        tv_company_event = (TextView) findViewById(R.id.tv_company_event);
        tv_bind_port = (TextView) findViewById(R.id.tv_bind_port);
        tv_apply_edit_port = (TextView) findViewById(R.id.tv_apply_edit_port);
        tv_apply_edit_port.setVisibility(View.INVISIBLE);//暂不显示
        tv_exit_compony = (TextView) findViewById(R.id.tv_exit_compony);

        // A positive count is put into the numbered label, e.g. "3" fills the format string; zero
        // or a negative value shows the plain label.
        if (Integer.valueOf(count) > 0) {
            tv_company_event.setText(String.format(getString(R.string.my_company_trans_with_num), count));
        } else {
            tv_company_event.setText(R.string.my_company_trans);
        }

        initRefreshLayout();
    }

    private void initRefreshLayout() {
        srl_pullrefresh = (SSwipeRefreshLayout) findViewById(R.id.srl_pullrefresh);
        srl_pullrefresh.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        srl_pullrefresh.setThreshold(70);
        srl_pullrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture reloads directly without calling getDate, because the layout
                // already shows its own spinner.
                getDateFromWeb();
            }
        });
    }

    @Override
    protected void getDate() {
        // The spinner is turned on by hand for loads not started by a pull; both callbacks of
        // getDateFromWeb turn it off again.
        srl_pullrefresh.setRefreshing(true);

        getDateFromWeb();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_company_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the badge both on screen and in the stored count before opening the
                // affairs screen.
                tv_company_event.setText(R.string.my_company_trans);
                BadgeCountDB2 db = new BadgeCountDB2();
                db.cleanSingleValue("company_issues_count");
                Intent i = new Intent();
                i.setClass(MyCompanyActivity.this, MyCompanyManagerActivity.class);
                i.putExtra("type", "company_manager");
                // mCompanyBean is only set after a load has returned, so this handler depends on
                // getDateFromWeb having finished.
                i.putExtra("companyId", mCompanyBean.getCompanyId());
                // Request code 111 is shared with the partner and staff-detail screens;
                // onActivityResult handles all of them the same way.
                MyCompanyActivity.this.startActivityForResult(i, 111);
            }
        });
        tv_bind_port.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(MyCompanyActivity.this, MyCompanyManagerActivity.class);
                i.putExtra("type", "bind_mag");
                i.putExtra("companyId", mCompanyBean.getCompanyId());
                MyCompanyActivity.this.startActivityForResult(i, 111);
            }
        });
        tv_apply_edit_port.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a text dialog that only accepts input of 1 to 16 characters and sends it
                // as the new signature.
                new MaterialDialog.Builder(getActivity())
                        .title(getString(R.string.my_company_edit_mgr))
                        .inputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT)
                        .inputRange(1, 16)
                        .positiveText("确定")
                        .negativeText("取消")
                        .input("请输入个性签名", "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Only space characters are stripped, so "ab cd" is sent as
                                // "abcd"; other whitespace stays.
                                String value = input.toString().replaceAll(" ", "");
                                apply_edit_port(value);
                            }
                        }).show();
            }
        });
        tv_exit_compony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MyCompanyActivity.this)
                        .content(getString(R.string.my_company_exit_company_request))
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The leave request runs only after the user confirms with the
                                // positive button.
                                exit_company();
                            }
                        })
                        .show();

            }
        });

    }

    private void exit_company() {
        // Asks the server to remove the current user from the company; only the user's business id
        // and name are sent, with no company id.
        OkHttpUtils.get().url(HttpInterface.Welvano.LEAVE_COMPANY)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("currentUserName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (response != null) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                int i = jo.getInt("status");

                                // On 10001 a local "logout" broadcast is sent and this screen
                                // closes; any other status only shows the error toast.
                                if (i == 10001) {
                                    LocalBroadcastManager.getInstance(MyCompanyActivity.this).sendBroadcast(new Intent("logout"));
                                    finish();
                                } else {
                                    ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON or a missing "status" key gets the same error
                                // toast as a failed request.
                                ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                            }
                        } else {
                            ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                        }
                    }
                });

    }

    private void apply_edit_port(String port) {
        // Submits the new signature as a company affair of type "1", using the company id from the
        // last load.
        OkHttpUtils.get().url(HttpInterface.Welvano.COMMIT_CORPORAT_AFFAIRS)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("companyId", mCompanyBean.getCompanyId())
                .addParams("type", "1")
                .addParams("comment", port)
                .addParams("currentUserName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {

                            try {
                                JSONObject jo = new JSONObject(response);
                                int i = jo.getInt("status");

                                // Success only shows a toast; the page is not reloaded after a
                                // signature change.
                                if (i == 10001) {
                                    ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.operate_successed));
                                } else {
                                    ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));
                            }
                        } else {
                            ToastUtil.makeText(MyCompanyActivity.this, getString(R.string.opreate_error));

                        }
                    }
                });

    }

    private void getDateFromWeb() {
        OkHttpUtils.get().url(HttpInterface.Welvano.ENTER_COMPANY_MANAGER)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The null check keeps a late error callback from touching a refresh
                        // layout that was never found.
                        if (srl_pullrefresh != null) {
                            srl_pullrefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            if (response != null) {
                                JSONObject jo = new JSONObject(response);
                                // Only the "data" object is passed on; any exception from parsing
                                // or from building the views is caught below, so the spinner is
                                // still turned off.
                                analyseMyCompany(jo.getJSONObject("data").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both a good and a failed parse, so the spinner stops in every
                        // response case.
                        srl_pullrefresh.setRefreshing(false);

                    }

                });

    }

    private void analyseMyCompany(String data) {
        // fastjson maps the "data" object onto MyCompanyBean; the result replaces the bean from
        // any earlier load.
        mCompanyBean = JSON.parseObject(data, MyCompanyBean.class);
        if (mCompanyBean != null) {
            mCompanyInfoEntityList = mCompanyBean.getCompanyInfo();

            // isBoss "1" shows the boss panel and hides the staff one; any other value does the
            // reverse.
            if (mCompanyBean.getIsBoss().equals("1")) {
                ll_boss.setVisibility(View.VISIBLE);
                ll_staff.setVisibility(View.GONE);
            } else {
                ll_boss.setVisibility(View.GONE);
                ll_staff.setVisibility(View.VISIBLE);
            }
            // isStaff "0" means the user was dismissed: the stored grade is reset to the CI level
            // name, alias and company name are cleared, and the apply screen opens in place of
            // this one.
            if (mCompanyBean.getIsStaff().equals("0")) {//被辞退
                //更新用户信息中的userGrade为公民
                GlobalVar.updateUserInfo("UserGrade", LevelUtl.LevelPermission.CI.getStringName());
                GlobalVar.updateUserInfo("AliasName", "");
                GlobalVar.updateUserInfo("CompanyName", "");
                startActivity(new Intent(this, MyCompanyApplyActivity.class));
                finish();
            } else {//有公司信息
                //添加item
                try {
                    // Headers from the previous load are removed first, otherwise each refresh
                    // would stack another three; the try/catch keeps a failure here from stopping
                    // the rebuild.
                    ll_fl_lv_friend.removeHeaderView(tv_boss);
                    ll_fl_lv_friend.removeHeaderView(boss_head);
                    ll_fl_lv_friend.removeHeaderView(staff_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initHeadView();
                // The adapter and the click rule both depend on isBoss, so a boss sees tappable
                // staff rows and a staff member does not.
                setListAdapter(mCompanyBean.getIsBoss().equals("1"), mCompanyInfoEntityList);
            }
        }
    }

    private void initHeadView() {
        //老板
        tv_boss = new TextView(this);
        // Header is stretched to the full screen width so its grey background spans the row.
        tv_boss.setWidth(PublicUtils.getWidth(this));
        tv_boss.setBackgroundColor(getResources().getColor(R.color.background_grey));
        tv_boss.setGravity(Gravity.CENTER_VERTICAL);
        tv_boss.setPadding(PublicUtils.dp2px(this, 16), 8, 16, 8);
        tv_boss.setText(R.string.my_company_boss);
        tv_boss.setTextColor(getResources().getColor(R.color.words_grey));

        ll_fl_lv_friend.addHeaderView(tv_boss);

        // Inflated with no parent because the list adds it as a header itself.
        boss_head = getLayoutInflater().inflate(R.layout.company_item_demand_publish_menu, null, false);
        RoundImageView riv_head = (RoundImageView) boss_head.findViewById(R.id.riv_head);
        TextView tv_name = (TextView) boss_head.findViewById(R.id.tv_name);
        TextView tv_info = (TextView) boss_head.findViewById(R.id.tv_info);
        TextView tv_alias = (TextView) boss_head.findViewById(R.id.tv_alias);
        tv_alias.setVisibility(View.VISIBLE);
        //放入数据
        boss_entity = mCompanyInfoEntityList.get(0);
        ImageLoaderHelper.displayHeadImage(boss_entity.getImgUrl(), riv_head);
        tv_name.setText(boss_entity.getUserName());
        // With no alias, both text views keep the text from the layout.
        if (boss_entity.getAliasName() != null) {
            tv_info.setText(boss_entity.getAliasName());
            tv_alias.setText(boss_entity.getAliasName());
        }
        ll_fl_lv_friend.addHeaderView(boss_head);

        //员工
        int staff_size = mCompanyInfoEntityList.size() - 1;
        if (staff_size < 0) {
            staff_size = 0;
        }
        staff_tv = new TextView(this);
        staff_tv.setWidth(PublicUtils.getWidth(this));
        staff_tv.setBackgroundColor(getResources().getColor(R.color.background_grey));
        staff_tv.setGravity(Gravity.CENTER_VERTICAL);
        staff_tv.setPadding(PublicUtils.dp2px(this, 16), 8, 16, 8);
        staff_tv.setText(String.format(getString(R.string.my_company_staff_with_num), "" + staff_size));
        staff_tv.setTextColor(getResources().getColor(R.color.words_grey));

        // Three headers are added in all, which is why the item listener only reacts from position
        // 3.
        ll_fl_lv_friend.addHeaderView(staff_tv);

    }

    private void setListAdapter(boolean isBoss, final List<MyCompanyBean.CompanyInfoEntity> mCompanyInfoEntityList) {
        //普通列表，去掉第一个（老板）
        List<MyCompanyBean.CompanyInfoEntity> mStaffInfoEntityList = mCompanyInfoEntityList;
        // Removes the boss from the caller's list itself, the same object as the
        // mCompanyInfoEntityList field, so the field then holds only staff.
        mStaffInfoEntityList.remove(0);
        // A new adapter is set on every load, so rows always match the latest response.
        ll_fl_lv_friend.setAdapter(new MyCompanyStaffInfoAdapter(this, mStaffInfoEntityList, isBoss));
        ll_fl_lv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are the three headers; only a boss can open a staff member's
                // details.
                if (position >= 3 && isBoss) {
                    Intent i = new Intent();
                    i.setClass(MyCompanyActivity.this, MyCompanyStaffInfoActivity.class);
                    // Position minus the header count gives the index in the staff-only list, e.g.
                    // position 3 with 3 headers opens the first staff member.
                    i.putExtra("info", mCompanyInfoEntityList.get(position - ll_fl_lv_friend.getHeaderViewsCount()));
                    MyCompanyActivity.this.startActivityForResult(i, 111);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The page reloads only for RESULT_OK on request 111 with a true "refresh" extra; getDate
        // also shows the spinner while loading.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    if (data != null && data.hasExtra("refresh")) {
                        if (data.getBooleanExtra("refresh", false)) {
                            getDate();
                        }
                    }
                    break;
            }
        }
    }
}
