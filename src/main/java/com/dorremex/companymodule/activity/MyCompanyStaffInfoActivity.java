/*
 * Shows one company member as a header (avatar, name, title) above that member's friend list,
 * which is fetched from the server and sorted by pinyin initials. initDate reads the member from
 * the intent extra "info", and its regId keys every request: the friend list fetch, the title edit
 * and the unbind. initDate must run before initView, because the header and the first adapter read
 * the fields and list that initDate fills. bindEvent wires the two action buttons to dialogs, and
 * when a server call answers with status 10001 the result is set to RESULT_OK with a "refresh"
 * flag for the caller.
 */
package com.dorremex.companymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.StaffFriendListAdapter;
import com.dorremex.companymodule.utils.StaffFriendListComparator;
import com.dorremex.easylinkingutils.utils.CharacterParser;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.FriendListInfoBean;
import com.dorremex.templib.bean.MyCompanyBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公司—成员信息
 */
public class MyCompanyStaffInfoActivity extends BaseAppCompatActivity {
    private LinearLayout ll_top_title;
    private LinearLayout ll_title;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_edit_port;
    private TextView tv_unbind_port;
    private ListView lv_company_staff_addr;
    /**
     * Kept so initHeadView can remove the previous header before it adds a rebuilt one.
     */
    private LinearLayout headView;
    /**
     * The four fields start as empty strings and are replaced in initDate; alias is also
     * overwritten after a successful title edit, so a rebuilt header shows the new title.
     */
    private String imgUrl="";
    private String regName="";
    private String alias="";
    private String regId="";
    private RoundImageView riv_head;
    private TextView tv_name;
    private TextView tv_alias;
    /**
     * Backs the rows below the header. When the server answers, analyseStaffAddr replaces this
     * list rather than refilling it, so an adapter built earlier still holds the old empty list.
     */
    private List<FriendListInfoBean> mFriendListInfoBeans;
    /**
     * Orders the friends after analyseStaffAddr fills their sortLetters and twoSortLetters.
     */
    private StaffFriendListComparator pinyinComparator;
    private CharacterParser characterParser;//拼音转换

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
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_my_comoany_staff_info;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new StaffFriendListComparator();
        // The caller must put a CompanyInfoEntity under the key "info"; its image, name, alias and
        // user id seed the header and every request.
        MyCompanyBean.CompanyInfoEntity info= (MyCompanyBean.CompanyInfoEntity) getIntent().getSerializableExtra("info");
        imgUrl = info.getImgUrl();
        regName = info.getUserName();
        alias = info.getAliasName();
        regId = info.getUserId();
        // Starts empty so that initView can attach an adapter before the server responds.
        mFriendListInfoBeans = new ArrayList<>();
    }

    @Override
    protected void initView() {
        ll_top_title= (LinearLayout) findViewById(R.id.ll_top_title);
        ll_title = (LinearLayout) ll_top_title.findViewById(R.id.ll_title);
        tv_title = (TextView) ll_top_title.findViewById(R.id.tv_title);
        iv_back = (ImageView) ll_top_title.findViewById(R.id.iv_back);
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.my_company_staff_staff_info);
        tv_edit_port= (TextView) findViewById(R.id.tv_edit_port);
        tv_unbind_port= (TextView) findViewById(R.id.tv_unbind_port);
        lv_company_staff_addr= (ListView) findViewById(R.id.lv_company_staff_addr);
        initHeadView();
        // First adapter over the empty list; analyseStaffAddr later swaps in a new adapter over
        // the parsed list.
        lv_company_staff_addr.setAdapter(new StaffFriendListAdapter(MyCompanyStaffInfoActivity.this, mFriendListInfoBeans));
        lv_company_staff_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header counts as row 0, so friend rows are shifted by one. For example,
                // position 3 opens the friend at index 2, and a tap on the header opens nothing.
                if(position !=0){
                    String satff_id=mFriendListInfoBeans.get(position-1).getRefBusinessId();
                    // Opens the personal center using the friend's business id, not the member's
                    // regId.
                    RouterService.goToBSNPersonCenter(MyCompanyStaffInfoActivity.this.getActivity(), satff_id);
                }
            }
        });
    }
    private void initHeadView() {
        try {
            // Any exception from removing the old header is printed and ignored, so the new header
            // is still built; on the first call headView is still null.
            lv_company_staff_addr.removeHeaderView(headView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the header from the current regName, alias and imgUrl, so calling this again
        // picks up changed fields.
        headView= (LinearLayout) getLayoutInflater().inflate(R.layout.company_item_lv_my_company_staff_info_head,null);
        riv_head= (RoundImageView) headView.findViewById(R.id.riv_head);
        tv_name= (TextView) headView.findViewById(R.id.tv_name);
        tv_alias= (TextView) headView.findViewById(R.id.tv_alias);
        tv_name.setText(regName);
        tv_alias.setText(alias);
        ImageLoaderHelper.displayHeadImage(imgUrl, riv_head);
        lv_company_staff_addr.addHeaderView(headView);
        headView.setOnClickListener(null);
    }

    @Override
    protected void getDate() {
        // Loading the friend list is the only data step; the header is filled from intent data and
        // needs no request.
        getDataFromWeb();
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
        tv_unbind_port.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. The negative callback is empty, so only the
                // positive button calls unBindPort.
                new MaterialDialog.Builder(getActivity())
                        .content(getString(R.string.my_company_staff_unbind))
                        .negativeText("取消")
                        .positiveText("确定")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                unBindPort();
                            }
                        })
                        .show();
            }
        });
        tv_edit_port.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts for a new member title and sends it to edit_port after the dialog
                // accepts it.
                new MaterialDialog.Builder(getActivity())
                        .title(getString(R.string.my_company_staff_edit_mgr))
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .inputRange(1, 16)
                        .positiveText("确定")
                        .negativeText("取消")
                        .input("请输入成员头衔", "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Spaces are removed after the dialog's checks. For example,
                                // "Sales Lead" passes as 10 characters and is sent as "SalesLead".
                                String value = input.toString().replaceAll(" ", "");
                                edit_port(value);
                            }
                        }).show();
            }
        });
    }
    /**
     * 从服务器获取好友列表
     */
    private void getDataFromWeb(){
        // GET request for the friends of the member with id regId. Success and failure are both
        // handled on the callback below.
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.GET_FRIENDLIST)
                .addParams("refOwnerUserId", regId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyStaffInfoActivity.this, getString(R.string.my_company_staff_contract_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null body counts as a failure and shows the same error toast as a
                        // network error.
                        if(response!=null){
                            try {
                                JSONObject jo=new JSONObject(response);
                                // The "data" array is turned back into text for analyseStaffAddr
                                // to parse with fastjson. A missing "data" key throws
                                // JSONException and ends in the catch's error toast.
                                analyseStaffAddr(jo.getJSONArray("data").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyStaffInfoActivity.this, getString(R.string.my_company_staff_contract_error));
                            }
                        }else {
                            ToastUtil.makeText(MyCompanyStaffInfoActivity.this, getString(R.string.my_company_staff_contract_error));
                        }
                    }
                });
    }

    /**
     * 解析成员通讯录列表
     */
    private void analyseStaffAddr(String data){
        // Replaces the list reference with the parsed beans, which is why a new adapter is set at
        // the end.
        mFriendListInfoBeans= JSONArray.parseArray(data, FriendListInfoBean.class);
        for (int i = 0; i < mFriendListInfoBeans.size(); i++) {
            FriendListInfoBean bean = mFriendListInfoBeans.get(i);
            String name = bean.getRegName();
            // Takes the first character of the whole name's pinyin and uppercases it. If
            // getSelling returned "zhangsan" for the name, this gives "Z".
            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
            // Pinyin of only the first character. In the same example this would be "zhang",
            // stored uppercased as "ZHANG" for a second sort key.
            String pinyin = characterParser.getSelling("" + name.charAt(0));
            String sortString2 = pinyin.toUpperCase();
            // Only names whose pinyin starts with a letter A–Z get letter keys. For example, a
            // result starting with "1" puts both keys to "#".
            if (sortString.matches("[A-Z]")) {
                bean.sortLetters = sortString.toUpperCase();
                bean.twoSortLetters = sortString2.toUpperCase();
            } else {
                bean.sortLetters = "#";
                bean.twoSortLetters = "#";
            }
        }
        // Sorts in place with the comparator, using the keys set above.
        Collections.sort(mFriendListInfoBeans, pinyinComparator);
        // The header is rebuilt before the new adapter is attached, so the list shows the header
        // over the sorted friends.
        initHeadView();
        lv_company_staff_addr.setAdapter(new StaffFriendListAdapter(MyCompanyStaffInfoActivity.this, mFriendListInfoBeans));
    }
    /**
     * 修改成员头衔
     */
    private void edit_port(final String port){
        // Sends the new title for member regId, along with the logged-in user's name from
        // GlobalVar.
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.UPDATE_ALIASNAME)
                .addParams("userId",regId)
                .addParams("newAliasName",port)
                .addParams("currentUserName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject jo=new JSONObject(response);
                                // Only status 10001 counts as success; any other status, bad JSON
                                // or a null body shows the error toast.
                                if(jo.getInt("status")==10001){
                                    ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.operate_successed));
                                    // Updates both the field and the visible label, so the header
                                    // agrees with the server without another fetch.
                                    alias = port;
                                    tv_alias.setText(port);
                                    Intent i =new Intent();
                                    i.putExtra("refresh",true);
                                    // The result is set, but the screen stays open. The caller
                                    // gets refresh=true whenever this activity later finishes.
                                    MyCompanyStaffInfoActivity.this.setResult(RESULT_OK,i);
                                }else {
                                    ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                            }
                        }else {
                            ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                        }
                    }
                });
    }

    /**
     * 解绑
     */
    private void unBindPort(){
        // Asks the server to unbind member regId; the confirmation dialog in bindEvent is the only
        // caller.
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.UNBIND_PORT)
                .addParams("userId",regId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject jo=new JSONObject(response);
                                // Success uses the same 10001 status check as edit_port.
                                if(jo.getInt("status")==10001){
                                    ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.operate_successed));
                                    Intent i =new Intent();
                                    i.putExtra("refresh",true);
                                    MyCompanyStaffInfoActivity.this.setResult(RESULT_OK,i);
                                    // The result is set before finish, so the caller receives
                                    // refresh=true and can drop the unbound member.
                                    finish();
                                }else {
                                    ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                            }
                        }else {
                            ToastUtil.makeText(MyCompanyStaffInfoActivity.this,getString(R.string.opreate_error));
                        }
                    }
                });
    }

}
