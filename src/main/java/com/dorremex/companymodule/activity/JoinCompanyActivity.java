/*
 * Lets the user apply to join a company that arrives in the intent as a SearchCompanyBean. The
 * user picks one existing member as verifier from a horizontal list, types that member's last four
 * phone digits and a position text, and may attach one photo from the camera or gallery.
 * Submitting first checks a per-day attempt counter kept in BadgeCountDB2. It then uploads the
 * photo if one is picked but not yet uploaded, and finally sends a GET request with all fields;
 * every outcome of that request adds to the counter. An arrow under the list marks the chosen
 * member, and pending HTTP calls and uploads are cancelled on destroy.
 */
package com.dorremex.companymodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.UpLoadPicUtil;
import com.dorremex.appcontroller.view.HorizontalListView;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.MyAlertDialog;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.companymodule.R;
import com.dorremex.companymodule.apdater.CompanyMenberAdapter;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.BadgeCountModel;
import com.dorremex.templib.bean.SearchCompanyBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:加入企业
 */

public class JoinCompanyActivity extends BaseAppCompatActivity {
    private Context context;
    private TextView checkAndJoinCompanyBtn;
    private ImageView cardImg, cardDelete, upwardArrow;
    private EditText remarkEdit, phoneNubSuffixEdit;
    private TextView phoneNubPrefixView, chooseCheckPeopleInfoView, showJobAndRemarkView;
    private HorizontalListView horizontalListView;
    private CompanyMenberAdapter menberAdapter;
    /**
     * Key 0 holds the local file path of the attached photo; an empty string means no photo is
     * attached.
     */
    private HashMap<Integer, String> mPicMap;
    private SearchCompanyBean beanInfo;
    private SearchCompanyBean.MemberInfoEntity chooseMember;//选定的认证人
    private UpLoadPicUtil mUpLoadPicUtil;
    private BadgeCountDB2 badgeCountDB2;
    /**
     * Width of one member item in the horizontal list, used to turn an item position into an arrow
     * X and back.
     */
    private int hListItemWidth;
    private float halfUpwardWidth;
    /**
     * Server path of the photo once it has been uploaded. Keeping it lets a retry after a failed
     * join skip the upload; it is cleared when the photo is deleted.
     */
    private String upLoadImgUrl = "";
    private String PHOTO_FOLDER = "";
    /**
     * File name of the pending camera shot; onActivityResult rebuilds the full path from
     * PHOTO_FOLDER plus this name.
     */
    private String PHOTO_NAME;
    private static final int ACTIVITY_REQUEST_CARD_CODE = 0x8A;
    /**
     * Starts at -1 so the first updateCheckPeopleInfo(0) call always fills the verifier views.
     */
    private int choosePosition = -1;//记录点击选择的位置
    /**
     * Copied from the list's current scroll X when scrolling stops, then subtracted when the arrow
     * X is computed for a tapped item.
     */
    private int goneX = 0;//记录消失的距离

    /**
     * Keeps the camera file name across recreation of the activity so the photo can still be found
     * when the camera result comes back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_name", PHOTO_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty name when the bundle has no entry.
        PHOTO_NAME = savedInstanceState.getString("photo_name", "");
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_join_company;
    }

    @Override
    protected void initDate() {
        context = this;
        Intent intent = getIntent();
        //默认没有图片，不需要上传
        mPicMap = new HashMap<>();
        // Seeding key 0 with "" lets the click and upload code read it without a null entry.
        mPicMap.put(0, "");
        beanInfo = (SearchCompanyBean) intent.getSerializableExtra("company_info");
        // Everything below needs at least one member: getDate reads item 0, and the phone prefix
        // comes from the chosen member.
        if (beanInfo == null || beanInfo.getMemberInfo() == null || beanInfo.getMemberInfo().size() == 0) {
            finish();
            return;
        }
        // Camera shots are written into this folder on external storage; PHOTO_NAME is appended to
        // it.
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
        badgeCountDB2 = new BadgeCountDB2();
        mUpLoadPicUtil = new UpLoadPicUtil();
    }


    @Override
    protected void initView() {
        findViewById(R.id.ll_img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.ll_ll_tv_title_center)).setText(R.string.apply_join_company);
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        cardImg = (ImageView) findViewById(R.id.ll_img_card);
        cardDelete = (ImageView) findViewById(R.id.iv_delete);
        horizontalListView = (HorizontalListView) findViewById(R.id.company_member_show_hv);
        chooseCheckPeopleInfoView = (TextView) findViewById(R.id.choose_check_people_info);
        phoneNubPrefixView = (TextView) findViewById(R.id.phone_nub_prefix);
        phoneNubSuffixEdit = (EditText) findViewById(R.id.phone_nub_suffix);
        checkAndJoinCompanyBtn = (TextView) findViewById(R.id.btn_check_and_join_company);
        upwardArrow = (ImageView) findViewById(R.id.upward_arrow);
        showJobAndRemarkView = (TextView) findViewById(R.id.ll_tv_choose_info);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void getDate() {
        // initDate closed the screen: there is no company to show.
        if (isFinishing()) {
            return;
        }

        menberAdapter = new CompanyMenberAdapter(context, beanInfo.getMemberInfo(), false);
        horizontalListView.setAdapter(menberAdapter);


        // Item width comes from the adapter, so the arrow math assumes every item has this same
        // width.
        hListItemWidth = menberAdapter.getWidth();

        //测量箭头的宽度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        upwardArrow.measure(w, h);
        // Integer division happens before the float conversion, so a 25-pixel arrow gives 12, not
        // 12.5.
        halfUpwardWidth = upwardArrow.getMeasuredWidth() / 2;

        // choosePosition is still -1 here, so the call below runs and fills the verifier text and
        // phone prefix for member 0.
        chooseMember = beanInfo.getMemberInfo().get(0);
        updateCheckPeopleInfo(0);
        // Centres the arrow under the first item: with item width 100 and half arrow width 10, X =
        // 50 - 10 = 40.
        upwardArrow.setX(hListItemWidth / 2 - halfUpwardWidth);

    }

    @Override
    protected void bindEvent() {
        //选择图片
        cardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No photo yet opens the camera/gallery menu; an existing photo opens the
                // full-screen viewer instead.
                String flag = mPicMap.get(0);
                if (flag == null || flag.isEmpty()) {
                    showPicSelectPop();
                } else {
                    turnToPicShow(flag);
                }
            }
        });
        cardDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the local path and the uploaded URL, so the next submit sends no
                // image unless a new one is picked.
                mPicMap.put(0, "");
                upLoadImgUrl = "";
                cardImg.setImageDrawable(getResources().getDrawable(R.drawable.company_icon_take_photo));
                cardDelete.setVisibility(View.GONE);
            }
        });

        checkAndJoinCompanyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });


        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateCheckPeopleInfo(position);
                // Centre of item n is (2n+1) * width / 2 in list coordinates; subtracting half the
                // arrow and the scroll offset gives screen X. Example: position 2, width 100, half
                // arrow 10, goneX 0 gives 250 - 10 = 240.
                float newX = ((position * 2 + 1) * hListItemWidth) / 2 - halfUpwardWidth - goneX;
                upwardArrow.setX(newX);
            }
        });

        horizontalListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // After a scroll the arrow keeps its screen X, so the member under it
                        // changes; the item index is recomputed from arrow centre plus scroll
                        // offset. Example: arrow X 240, goneX 150, half arrow 10, width 100 gives
                        // 400 / 100 = 4.
                        goneX = horizontalListView.getmCurrentX();
                        float currX = upwardArrow.getX();
                        int position = (int) (((currX + goneX + halfUpwardWidth) / hListItemWidth));//位置
                        updateCheckPeopleInfo(position);
                        break;
                }
            }
        });
        //备注的变化
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateShowJobAndRemarkView();
            }
        });
    }

    /**
     * 更新任职信息
     */
    private void updateShowJobAndRemarkView() {
        // Empty or whitespace-only input shows the prompt string; otherwise the trimmed text is
        // echoed back.
        String job = remarkEdit.getText().toString().trim();
        if (job.isEmpty()) {
            showJobAndRemarkView.setText(getString(R.string.activity_mycompany_fill_position_info));
        } else {
            showJobAndRemarkView.setText(String.format("您的职位信息是:%s", job));
        }
    }

    private void upload() {
        // The daily limit is checked before any field validation, so a blocked user never reaches
        // the upload or the request.
        if (!canUpload()) {
            ToastUtil.makeText("今日请求次数已经超过10次，请明天再试");
            return;
        }
        //已上传的图片地址
        String imgUrl = upLoadImgUrl;

        String companyId = beanInfo.getCompanyId();

        String choosePhone = chooseMember.getRegMobile();
        String suffixNub = phoneNubSuffixEdit.getText().toString().trim();
        String job = remarkEdit.getText().toString().trim();

        if (job.length() > 0) {
            // The suffix must be exactly four characters after trimming; its content is not
            // checked here.
            if (suffixNub.length() == 4) {
                String flag = mPicMap.get(0);
                // A photo picked locally but not yet uploaded goes through uploadCardImg, which
                // calls joinCompany itself when the upload completes. Otherwise joinCompany runs
                // at once with the cached URL, or with "" when no photo is attached.
                if (flag != null && !flag.isEmpty() && imgUrl.isEmpty()) {
                    uploadCardImg();
                } else {
                    joinCompany(job, imgUrl, companyId, choosePhone, suffixNub);
                }
            } else {
                ToastUtil.makeText("请正确填写手机后四位");
            }
        } else {
            ToastUtil.makeText(getString(R.string.edit_least_one_alias));
        }

    }

    /**
     * 是否能够请求
     */
    private boolean canUpload() {
        BadgeCountModel badgeCountModel;
        boolean canRequest;
        // The record under "apply_join_company" counts attempts; each join response path and each
        // failed upload adds to it.
        badgeCountModel = badgeCountDB2.getBadgeCount("apply_join_company");
        if (badgeCountModel == null) {//没有上一次的申请记录就可以进行申请
            canRequest = true;
        } else {
            // A record stamped before today's local midnight is from an earlier day, so its count
            // is wiped and the request is allowed. Example: last update yesterday at 23:59 is less
            // than today 00:00, so the count is reset.
            if (badgeCountModel.getUpdateTime() < getTodayZero()) {//上次的申请不是今天就清空申请的数量，就可以继续申请
                badgeCountDB2.cleanSingleValue("apply_join_company");

                canRequest = true;
            } else {//上次的申请是今天，就判断申请的次数
                int count = badgeCountModel.getCount();
                // A count of 10 still passes, so requests stop only once 11 or more attempts are
                // stored for today.
                if (count <= 10) {
                    canRequest = true;
                } else {//超过10次就不能申请
                    canRequest = false;
                }
            }
        }
        return canRequest;
    }

    private long getTodayZero() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // SECOND is 0, so this returns 00:00:00.000 local time. A record stamped in the first
        // second of the day counts as today.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private void joinCompany(String job, String imgUrl, String companyId, String choosePhone, String suffixNub) {

        // Drops any earlier request tagged with this activity, so at most one join call from this
        // screen is in flight.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.BECOME_COMPANY_MEMBER)
                .addParams("aliasName", job)
                .addParams("imgPath", imgUrl)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("companyId", companyId)
                .addParams("selectMobile", choosePhone)
                .addParams("code", suffixNub)
                .addParams("regName", GlobalVar.getUserInfo().getRegName())
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.makeText(getString(R.string.head_pic_apply_error));
                // Network failures also count toward the daily limit.
                badgeCountDB2.addNewBadge("apply_join_company");
                if (MyAlertDialog.isShow() || mUpLoadPicUtil != null) {
                    MyAlertDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Status 10001 is treated as success. Any other status shows the server's
                        // msg text and leaves the screen open for another try.
                        if (jo.getInt("status") == 10001) {
                            badgeCountDB2.addNewBadge("apply_join_company");
                            ToastUtil.makeText(getString(R.string.join_company_success));
                            // Tells other local receivers to reload this user's info. RESULT_OK
                            // lets the caller react before the screen finishes.
                            Intent i = new Intent("request_userinfo_more");
                            i.putExtra("userId", GlobalVar.getUserInfo().getRefBusinessId());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            badgeCountDB2.addNewBadge("apply_join_company");
                            ToastUtil.makeText(jo.getString("msg"));

                            if (MyAlertDialog.isShow() || mUpLoadPicUtil != null) {
                                MyAlertDialog.dismiss();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        badgeCountDB2.addNewBadge("apply_join_company");
                        ToastUtil.makeText(getString(R.string.try_again_later));
                        if (MyAlertDialog.isShow() || mUpLoadPicUtil != null) {
                            MyAlertDialog.dismiss();
                        }

                    }
                } else {
                    badgeCountDB2.addNewBadge("apply_join_company");
                    ToastUtil.makeText(getString(R.string.try_again_later));
                    if (MyAlertDialog.isShow() || mUpLoadPicUtil != null) {
                        MyAlertDialog.dismiss();
                    }
                }
            }
        });
    }

    private void uploadCardImg() {
        //弹窗
        MyAlertDialog.upProgressCreate(context, null);
        //添加图片
        //将提交的图片处理成哈希表
        HashMap<Integer, String> pic = new HashMap<>();
        // Repacks the non-empty paths under keys 0, 1, 2, … with no gaps; with only key 0 in use
        // this yields at most one entry.
        int k = 0;
        for (int i : mPicMap.keySet()) {
            if (!mPicMap.get(i).isEmpty()) {//不为空表示地址不为空则上传
                pic.put(k, mPicMap.get(i));
                k++;
            }
        }
        mUpLoadPicUtil.setPicMap(pic);
        mUpLoadPicUtil.startUpLoad();
        mUpLoadPicUtil.setOnCallback(new UpLoadPicUtil.OnCallback() {
            @Override
            public void onError() {
                badgeCountDB2.addNewBadge("apply_join_company");
                ToastUtil.makeText(getString(R.string.upload_pic_error));
                MyAlertDialog.getInstance().dismiss();
            }

            @Override
            public void onComplete(HashMap<String, String> mUpMap) {
                //上传成功
                StringBuilder imgUrl = new StringBuilder();
                // Joins every non-empty returned URL with commas, then drops the trailing comma.
                // Example: "a" and "b" give "a,b,", which becomes "a,b".
                for (String url : mUpMap.values()) {//全部的名称连接起来
                    if (url != null && !url.isEmpty()) {
                        imgUrl.append(url).append(",");
                    }
                }
                if (imgUrl.length() > 0) {
                    imgUrl.deleteCharAt(imgUrl.length() - 1);
                }

                String companyId = beanInfo.getCompanyId();

                String choosePhone = chooseMember.getRegMobile();
                String suffixNub = phoneNubSuffixEdit.getText().toString().trim();
                String job = remarkEdit.getText().toString().trim();
                // Cached before the join call, so if the join fails a later submit reuses this URL
                // instead of uploading again.
                upLoadImgUrl = imgUrl.toString();
                joinCompany(job, upLoadImgUrl, companyId, choosePhone, suffixNub);
            }

            @Override
            public void onProgress(float progress) {
                MyAlertDialog.setProgress((int) progress);
            }
        });
    }

    private void turnToPicShow(String url) {
        Intent intent = new Intent(context, RotatePhotoActivity.class);
        // The viewer receives an array, here holding just the one local path.
        String[] urls = {url};
        intent.putExtra("urls", urls);
        startActivity(intent);
    }

    /**
     * 更新选择信息
     */
    public void updateCheckPeopleInfo(int position) {
        // Repeat selections of the same index are ignored, which keeps the typed phone suffix when
        // the arrow settles on the same member again.
        if (position != choosePosition) {//不一致才更新
            choosePosition = position;
            chooseMember = beanInfo.getMemberInfo().get(position);
            chooseCheckPeopleInfoView.setText(String.format(getString(R.string.choose_check_people_info), chooseMember.getUserName(), chooseMember.getAliasName()));
            // Shows the first seven characters of the member's mobile as a fixed prefix; the
            // mobile must be at least seven characters long or substring throws.
            phoneNubPrefixView.setText(chooseMember.getRegMobile().substring(0, 7));
            // Clears the suffix because the digits typed belonged to the previous member.
            phoneNubSuffixEdit.setText("");
        }
    }
    /**
     * 图片选择框
     */
    private void showPicSelectPop() {
        new MenuPopWindow.Builder(this)
                .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))//拍摄
                .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)))//选取
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format_type_1), Locale.CHINA);
                            // A timestamped name gives each shot its own file; the same name is
                            // used again in onActivityResult.
                            PHOTO_NAME = "MyPic"
                                    + dateFormat.format(System
                                    .currentTimeMillis()) + ".jpg";
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                            // The camera writes the full image to the EXTRA_OUTPUT file; its
                            // result is handled under ACTIVITY_REQUEST_CARD_CODE.
                            startActivityForResult(intent, ACTIVITY_REQUEST_CARD_CODE);
                        } else if (position == 1) {
                            //PickConfig为链式调用的配置类
                            new PickConfig.Builder(JoinCompanyActivity.this)
                                    .pickMode(PickConfig.MODE_MULTIP_PICK)//单选或者多选
                                    .maxPickSize(1)
                                    .spanCount(3)
                                    .showGif(false)//是否显示GIf动画
                                    .checkImage(true)//点击预览时左上角是否显示选择按钮
                                    .build();
                        }

                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build()
                .showPopWindow(cardImg, Gravity.BOTTOM);
    }


    /**
     * 照相选择照片访问相册后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing, so any photo already attached stays in
        // place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {//拍照选择图片

                case ACTIVITY_REQUEST_CARD_CODE:
                    try {
                        String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                        // The compressed bitmap is only for the preview. The map stores the
                        // original file path, and that file is what gets uploaded. If decoding
                        // throws, the map is left unchanged.
                        Bitmap id_pic = compressImage(imgurl);
                        mPicMap.put(0, imgurl);
                        cardImg.setImageBitmap(id_pic);
                        cardDelete.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ToastUtil.makeText(getString(R.string.take_photo_error));
                    }
                    break;
                case PickConfig.PICK_REQUEST_CODE://从相册选择图片
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);

                        try {
                            // The picker returns a URI string, which is converted to a file path
                            // so it can be decoded and uploaded like a camera file.
                            String imgurl = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(pick.get(0)));
                            Bitmap id_pic = compressImage(imgurl);
                            mPicMap.put(0, imgurl);
                            cardImg.setImageBitmap(id_pic);
                            cardDelete.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            ToastUtil.makeText(getString(R.string.get_photo_error));
                        }
                    }
                    break;
            }
        }
    }

    private Bitmap compressImage(String imgurl) {
        // May return null, in which case the preview is cleared and no compression is tried.
        Bitmap getBitMap = ImageCompress.getOriginImage(imgurl, 320, 240);
        if (getBitMap != null) {
            int bitmapLength = getBitMap.getByteCount();
            // getByteCount is the in-memory pixel size, not the file size. Example: a 200×150
            // bitmap at 4 bytes per pixel is 120000 bytes, above the 102400 limit, so it is
            // re-encoded and decoded again.
            if (bitmapLength > 1024 * 100) {//大于100Kb进行压缩
                byte[] bitmapByte = ImageCompress.compressImage(getBitMap, 100.);
                getBitMap = BitmapFactory.decodeByteArray(bitmapByte, 0,
                        bitmapByte.length);
            }
        }
        return getBitMap;
    }


    @Override
    protected void destoryPre() {

    }

    @Override
    public void onBackPressed() {
        // super runs first; after it, an upload still in progress behind the progress dialog is
        // cancelled without firing its callback, so joinCompany is not started.
        super.onBackPressed();
        if (MyAlertDialog.isShow()) {
            if (mUpLoadPicUtil != null) {
                mUpLoadPicUtil.cancelUpLoadWithoutCallback();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged join request and any running upload so their callbacks do not touch a
        // destroyed activity.
        OkHttpUtils.getInstance().cancelTag(this);
        if (mUpLoadPicUtil != null) {
            mUpLoadPicUtil.cancelUpLoadWhenDestory();
        }
    }
}
