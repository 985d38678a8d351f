/*
 * Collects an application to register a company: a company name with name suggestions from the
 * server, a business description, a remark that is sent as the alias, and up to two photos, a card
 * in slot 0 and a license in slot 1, taken with the camera or picked from the gallery. Suggestions
 * are fetched for each trimmed text, cached in skyEyeList, and shown only while the reply still
 * matches skyKey. On commit, locationDetection validates the form and fills params. Then
 * uploadInfo uploads the photos behind a progress dialog, and its completion callback adds the
 * joined image URLs and calls httpCreateCompany. PHOTO_NAME and isPhotoFromCard carry state across
 * the camera or gallery round trip and are kept through saved instance state.
 */
package com.dorremex.companymodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.UpLoadPicUtil;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.companymodule.R;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.builder.GetBuilder;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.CompanyNameModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCompanyActivity extends BaseAppCompatActivity {


    /**
     * Camera results come back under these codes, while gallery results come back under
     * PickConfig.PICK_REQUEST_CODE. All three are case labels of one switch in onActivityResult,
     * so Java requires them to be distinct constants.
     */
    private static final int ACTIVITY_REQUEST_CARD_CODE = 138;  //名片
    private static final int ACTIVITY_REQUEST_LICENSE_CODE = 139;//营业执照

    private RelativeLayout cardPhotoBtn;
    private RelativeLayout licensePhotoBtn;

    private ImageView cardImgView;
    private ImageView licenseImgView;
    private ImageView cardDelete;
    private ImageView licenseDelete;


    private EditText businessEdit;
    private EditText remarkEdit;
    private TextView showJobAndRemarkView;
    private AutoCompleteTextView companyNameEdit;

    private Context context;

    /**
     * The gallery result arrives under a single shared request code, so this flag is the only
     * record of which slot the picked image belongs to. Only the gallery branch sets it.
     */
    private boolean isPhotoFromCard = false;

    private TextView titleRightBtn;

    /**
     * The value ends with a slash, so PHOTO_FOLDER + PHOTO_NAME forms the full path of a camera
     * capture.
     */
    private String PHOTO_FOLDER = "";
    /**
     * Set just before the camera starts and read back in onActivityResult to rebuild the capture
     * path. It stays empty until the first capture.
     */
    private String PHOTO_NAME;

    /**
     * Key 0 is the card photo and key 1 is the license photo. Values are local file paths, and ""
     * marks an empty slot. Both keys are put in initDate and are only ever overwritten, never
     * removed, so haveImg and uploadInfo always see exactly two entries.
     */
    private HashMap<Integer, String> mPicMap;

    /**
     * Filled in steps: editStatus puts or removes companyName and desc, and the upload completion
     * callback adds imgUrls. The whole map is then sent as query parameters by httpCreateCompany.
     */
    private Map<String, String> params;
    /**
     * Index 0 maps companyNameEdit, index 1 maps businessEdit, and index 2 holds the comma-joined
     * uploaded image URLs.
     */
    private String[] paramsKey = new String[]{"companyName", "desc",
            "imgUrls"};

    /**
     * This cache is never cleared while the activity lives, so retyping any earlier text reuses
     * its stored list without a network call.
     */
    private Map<String, List<String>> skyEyeList;   //查询关键字-查询结果
    /**
     * Holds the latest non-empty trimmed company-name text. A reply is displayed only if its query
     * equals this value.
     */
    private String skyKey = "";


    /**
     * Stays null until the first commit, so every use checks it for null and for isShowing.
     */
    private MaterialDialog picUpLoadDialog;

    private UpLoadPicUtil mUpLoadPicUtil;

    @Override
    protected void initDate() {
        context = this;
        params = new HashMap<>();
        mPicMap = new HashMap<>();
        skyEyeList = new HashMap<>();
        mPicMap.put(0, "");
        mPicMap.put(1, "");

        // mkdirs also creates any missing parent folders. It runs only when nothing exists at the
        // path.
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
        PHOTO_NAME = "";
        File file = new File(PHOTO_FOLDER);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        mUpLoadPicUtil = new UpLoadPicUtil();
    }


    /**
     * bindEvent attaches listeners to the views found here, so it needs these fields to be set
     * first.
     */
    @Override
    protected void initView() {
        //导航
        findViewById(R.id.ll_img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView titleTxt = (TextView) findViewById(R.id.ll_ll_tv_title_center);
        titleTxt.setText(getString(R.string.create_company_activity_apply));

        titleRightBtn = (TextView) findViewById(R.id.ll_tv_title_right);
        titleRightBtn.setText(getString(R.string.commit));

        //公司名
        TextView companyNameTxt = (TextView) findViewById(R.id.ll_ll_tv_companyName);
        companyNameTxt.setText(getString(R.string.create_compnay_activty_company_name));

        companyNameEdit = (AutoCompleteTextView) findViewById(R.id.ll_ll_act_company_name);
        companyNameEdit.setHint(getString(R.string.create_company_activity_company_name));
        //公司业务
        TextView businessTxt = (TextView) findViewById(R.id.ll_ll_tv_left_name);
        businessTxt.setText(getString(R.string.create_company_activity_main_business));

        businessEdit = (EditText) findViewById(R.id.ll_ll_et_right_info);
        businessEdit.setHint(getString(R.string.create_company_activity_main_business_hint));

        //名片上传控件
        cardPhotoBtn = (RelativeLayout) findViewById(R.id.ll_ll_card_photo);
        TextView cardTxt = (TextView) cardPhotoBtn.findViewById(R.id.ll_tv_title);
        cardTxt.setText(getString(R.string.craete_company_activity_card));
        cardImgView = (ImageView) cardPhotoBtn.findViewById(R.id.ll_img_icon);
        cardDelete = (ImageView) cardPhotoBtn.findViewById(R.id.iv_delete);

        //营业执照上传控件
        licensePhotoBtn = (RelativeLayout) findViewById(R.id.ll_ll_license_photo);
        TextView licenserTxt = (TextView) licensePhotoBtn.findViewById(R.id.ll_tv_title);
        licenserTxt.setText(getString(R.string.craete_company_activity_licenser));
        licenseImgView = (ImageView) licensePhotoBtn.findViewById(R.id.ll_img_icon);
        licenseDelete = (ImageView) licensePhotoBtn.findViewById(R.id.iv_delete);

        //备注说明
        remarkEdit = (EditText) findViewById(R.id.edt_remark);

        //备注view的提示
        showJobAndRemarkView = (TextView) findViewById(R.id.ll_tv_choose_info);

        //天眼查
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        // The adapter starts empty, so no suggestions appear until a reply or a cache hit installs
        // a new adapter.
        companyNameEdit.setAdapter(adapter);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

        //提交
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDetection();
            }
        });

        //名片控件点击
        cardPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so it does not cover the photo menu or the preview.
                closeKeyboard();
                String cardUrl = mPicMap.get(0);
                // A filled slot opens the full-size preview. An empty slot (null or "") opens the
                // camera/gallery menu with that slot's request code.
                if (cardUrl != null && !cardUrl.isEmpty()) {
                    turnToPicShow(cardUrl);
                } else {
                    showPicSelectPop(ACTIVITY_REQUEST_CARD_CODE);
                }

            }
        });

        //营业执照控件点击
        licensePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                String licenseUrl = mPicMap.get(1);
                if (licenseUrl != null && !licenseUrl.isEmpty()) {
                    turnToPicShow(licenseUrl);
                } else {
                    showPicSelectPop(ACTIVITY_REQUEST_LICENSE_CODE);
                }
            }
        });

        //名片删除
        cardDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the slot to "" makes haveImg and uploadInfo skip it. Hiding the delete
                // icon keeps it visible only while the slot holds a photo.
                mPicMap.put(0, "");
                cardImgView.setImageDrawable(getResources().getDrawable(R.drawable.company_icon_take_photo));
                cardDelete.setVisibility(View.GONE);
            }
        });

        //营业执照删除
        licenseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPicMap.put(1, "");
                licenseImgView.setImageDrawable(getResources().getDrawable(R.drawable.company_icon_take_photo));
                licenseDelete.setVisibility(View.GONE);
            }
        });


        //天眼查接口调用监听
        companyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Trimming lets "Acme" and " Acme " share one cache entry and one query.
                String companyName = editable.toString().trim();
                XLog.e("companyName", companyName);
                // When the text is cleared, only the dropdown is hidden; skyKey and the cache are
                // left unchanged.
                if (companyName.length() == 0) {
                    companyNameEdit.dismissDropDown();
                } else {
                    // A cached result is shown at once with no network call, and skyKey follows
                    // it so a pending reply for other text is not shown.
                    if (skyEyeList.containsKey(companyName)) {
                        skyKey = companyName;
                        companyNameEdit.dismissDropDown();
                        updateSkyPopWindow(skyEyeList.get(companyName));
                    } else {
                        // Each change to uncached text sends its own request. Replies can arrive
                        // in any order, and skyKey decides which one is shown.
                        skyKey = companyName;
                        searchSkyEye(companyName);
                    }
                }
            }
        });

        //备注监听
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
     * A non-empty trimmed remark is echoed in a formatted line, for example "Manager" becomes
     * "您的职位信息是:Manager". Otherwise the default prompt string is shown.
     */
    private void updateShowJobAndRemarkView() {
        String remarkStr = remarkEdit.getText().toString().trim();
        if (!remarkStr.isEmpty() || !remarkStr.isEmpty()) {
            showJobAndRemarkView.setText(String.format("您的职位信息是:%s", remarkStr));
        } else {
            showJobAndRemarkView.setText(getString(R.string.activity_mycompany_fill_position_info));
        }
    }

    /**
     * 天眼查接口查询
     */
    private void searchSkyEye(final String companyName) {
        // The "skyEye" tag lets onDestroy cancel every suggestion request still pending. On a
        // network error the dropdown is simply left as it is.
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.TIAN_YAN_CHA)
                .addParams("companyName", companyName)
                .tag("skyEye")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && !response.isEmpty() && !response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a reply with status 10001 is parsed and cached. Any other
                                // status caches nothing, so the same text is queried again the
                                // next time it is typed.
                                if (jsonObject.getInt("status") == 10001) {
                                    List<CompanyNameModel> list = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), CompanyNameModel.class);
                                    List<String> dataList = new ArrayList<>();
                                    for (CompanyNameModel model : list) {
                                        dataList.add(model.getName());
                                    }

                                    XLog.e("----------->", "skyKey:" + skyKey + ";searchKey:" + companyName);
                                    // The reply is cached even when it is stale, so returning to
                                    // that text later shows the list at once.
                                    skyEyeList.put(companyName, dataList);
                                    // Example: typing "Ac" then "Acm" sets skyKey to "Acm". A late
                                    // reply for "Ac" is cached but not shown, so the dropdown
                                    // never jumps back to older results.
                                    if (skyKey.equals(companyName)) {
                                        updateSkyPopWindow(dataList);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * popwindow更新
     *
     * @param list
     */
    public void updateSkyPopWindow(List<String> list) {
        XLog.e("pop", "size:" + list.size());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        companyNameEdit.setAdapter(adapter);
        companyNameEdit.showDropDown();
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        companyNameEdit.clearFocus();
        businessEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(businessEdit.getWindowToken(), 0);
        }
    }

    /**
     * 进入大图显示
     *
     * @param url
     */
    private void turnToPicShow(String url) {
        // The value passed is the local file path stored in mPicMap, wrapped as a one-element
        // array under the "urls" extra.
        Intent intent = new Intent(this, RotatePhotoActivity.class);
        String[] urls = new String[]{url};
        intent.putExtra("urls", urls);
        startActivity(intent);
    }

    /**
     * 选择启动方式
     *
     * @param requestCode
     */
    private void showPicSelectPop(final int requestCode) {
        MenuPopWindow.Builder builder = new MenuPopWindow.Builder(this)
                .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))
                .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)));
        MenuPopWindow menuPopWindow = builder.onItemClickListener(new MenuPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the camera item and position 1 is the gallery item, following the
                // order of the addItem calls above.
                if (position == 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            getString(R.string.date_format_type_1), Locale.CHINA);
                    long l = System.currentTimeMillis();
                    String date = formatter.format(l);
                    // The name is kept in a field because onActivityResult rebuilds the path as
                    // PHOTO_FOLDER + PHOTO_NAME. It is also saved in onSaveInstanceState so the
                    // name survives if the activity is recreated while the camera is open.
                    PHOTO_NAME = "MyPic" + date + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the image to this file. Passing the
                    // slot's request code routes the result to the matching case in
                    // onActivityResult.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                    startActivityForResult(intent, requestCode);
                } else if (position == 1) {
                    // The picker's result is handled in the PickConfig.PICK_REQUEST_CODE case,
                    // which cannot tell the slots apart, so the target slot is recorded here.
                    isPhotoFromCard = (requestCode == ACTIVITY_REQUEST_CARD_CODE);
                    new PickConfig.Builder(CreateCompanyActivity.this)
                            .pickMode(PickConfig.MODE_MULTIP_PICK)
                            .maxPickSize(1)
                            .spanCount(3)
                            .showGif(false)
                            .checkImage(true)
                            .build();

                }
            }

            @Override
            public void onCancelClick(View view) {

            }
        }).build();
        View view = findViewById(R.id.ll_ll_pic_parent);
        menuPopWindow.showPopWindow(view, Gravity.BOTTOM);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture, leave both slots and previews
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //相册选图返回
                case PickConfig.PICK_REQUEST_CODE:
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        ArrayList<String> picMap = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                        try {
                            // maxPickSize is 1, so only the first entry is read. Its URI string is
                            // turned into a file path, and that path, not the bitmap, is what gets
                            // uploaded later.
                            String imgurl = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(picMap.get(0)));
                            // compressImage runs before the slot is written. Any exception while
                            // resolving or decoding therefore leaves the slot unchanged and only
                            // shows a toast.
                            Bitmap id_pic = compressImage(imgurl);
                            if (isPhotoFromCard) {
                                mPicMap.put(0, imgurl);
                                cardImgView.setImageBitmap(id_pic);
                                cardDelete.setVisibility(View.VISIBLE);
                            } else {
                                mPicMap.put(1, imgurl);
                                licenseImgView.setImageBitmap(id_pic);
                                licenseDelete.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            ToastUtil.makeText(this, getString(R.string.get_photo_error));
                        }
                    }
                    break;
                case ACTIVITY_REQUEST_CARD_CODE:
                    try {
                        // The path is rebuilt from fields instead of being read from the result
                        // intent, which is why PHOTO_NAME must be kept until this point.
                        String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                        Bitmap id_pic = compressImage(imgurl);
                        mPicMap.put(0, imgurl);

                        cardImgView.setImageBitmap(id_pic);
                        cardDelete.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ToastUtil.makeText(this,getString(R.string.take_photo_error));
                    }
                    break;
                case ACTIVITY_REQUEST_LICENSE_CODE:
                    try {
                        String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                        Bitmap id_pic = compressImage(imgurl);
                        mPicMap.put(1, imgurl);

                        licenseImgView.setImageBitmap(id_pic);
                        licenseDelete.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ToastUtil.makeText(this,getString(R.string.take_photo_error));
                    }
                    break;

            }
        }
    }

    /**
     * 压缩图片
     *
     * @param imgurl 图片地址
     * @return 压缩后的bitmap
     */
    private Bitmap compressImage(String imgurl) {
        Bitmap id_pic = null;
        id_pic = ImageCompress.getOriginImage(imgurl, 320, 240);
        if (id_pic != null && id_pic.getByteCount() > 100 * 1024) {
            byte[] bytes = ImageCompress.compressImage(id_pic, 100d);
            id_pic = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bytes = null;
        }
        return id_pic;
    }

    /**
     * 提交
     */
    private void locationDetection() {
        boolean flag=true;
        if (!haveImg()) {
            ToastUtil.makeText(this, getString(R.string.least_select_one_pic));
        } else {
            String remarkStr = remarkEdit.getText().toString().trim();
            if(remarkStr.length()<=0)
            {
                ToastUtil.makeText(this,getString(R.string.edit_least_one_alias));
            }else {
                // The && short-circuits: when the company name is empty, businessEdit is not
                // checked, so its background and its params entry stay as they were.
                flag=(editStatus(companyNameEdit, paramsKey[0]))&&(editStatus(businessEdit, paramsKey[1]));

                if (flag) {
                    uploadInfo();
                }else
                {
                    ToastUtil.makeText(this, getString(R.string.edittext_empty_error));
                }
            }
        }
    }

    /**
     * 验证是否有过图片
     *
     * @return 是否有图片
     */
    private boolean haveImg() {
        for (String imgPath : mPicMap.values()) {
            if (imgPath != null && !imgPath.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回提交地址
     *
     * @param urlMap
     * @return
     */
    private String imgUrl(HashMap<String, String> urlMap) {
        // Joins the non-empty values with commas and removes the trailing comma, so {a, b} gives
        // "a,b" and an empty map gives "". The order follows the HashMap's iteration order, not
        // the slot numbers.
        StringBuffer imgUrl = new StringBuffer();
        for (String url : urlMap.values()) {
            if (url != null && !url.isEmpty()) {
                imgUrl.append(url).append(",");
            }
        }
        //去掉末尾多余的逗号
        if (imgUrl.length() > 0) {
            imgUrl.deleteCharAt(imgUrl.length() - 1);
        }
        return imgUrl.toString();
    }

    /**
     * 验证编辑情况，改变编辑框的颜色
     *
     * @param editText
     * @param key
     * @return
     */
    private boolean editStatus(EditText editText, String key) {
        // Empty trimmed text turns the field's background to the highlight drawable and removes
        // its key from params. Otherwise the background turns white and the trimmed text is
        // stored. Returns true only when the text is non-empty.
        boolean flag = true;
        if (editText.getText().toString().trim().isEmpty()) {
            flag = false;
            editText.setBackgroundResource(R.drawable.company_bg_emptey_publish);
            params.remove(key);
        } else {
            editText.setBackgroundColor(Color.WHITE);
            params.put(key, editText.getText().toString().trim());
        }
        return flag;
    }


    /**
     * Shows the progress dialog, then renumbers the non-empty slots from 0 for the uploader. For
     * example, a license-only form gives {0: licensePath}. The values are read with isEmpty, so
     * this relies on both slots holding non-null strings.
     */
    private void uploadInfo() {
        showPicUploadProgress();
        HashMap<Integer, String> pic = new HashMap<>();
        int k = 0;
        for (int i : mPicMap.keySet()) {
            if (!mPicMap.get(i).isEmpty()) {
                pic.put(k, mPicMap.get(i));
                k++;
            }
        }
        mUpLoadPicUtil.setPicMap(pic);
        mUpLoadPicUtil.startUpLoad();

        mUpLoadPicUtil.setOnCallback(new UpLoadPicUtil.OnCallback() {
            @Override
            public void onError() {
                // params is left as it is, so the user can commit again after an upload error.
                ToastUtil.makeText(CreateCompanyActivity.this,getString(R.string.upload_pic_error));
                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                    picUpLoadDialog.dismiss();
                }
            }

            @Override
            public void onComplete(HashMap<String, String> mUpMap) {

                // imgUrls is set only when at least one URL came back. The progress dialog stays
                // open until httpCreateCompany finishes, which dismisses it.
                String urlImg = imgUrl(mUpMap);
                if (!urlImg.isEmpty()) {
                    params.put(paramsKey[2], urlImg);
                }

                httpCreateCompany();
            }

            @Override
            public void onProgress(float progress) {
                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                    // The dialog's maximum is 100, so the float progress is truncated to a whole
                    // number within that range.
                    picUpLoadDialog.setProgress((int) progress);
                }
            }
        });
    }

    /**
     * Sends params (companyName, desc, and possibly imgUrls) together with the user's business id
     * and the remark as aliasName. The request is tagged with this activity so onDestroy can
     * cancel it.
     */
    private void httpCreateCompany() {
        String remarkStr = remarkEdit.getText().toString().trim();

        ((GetBuilder) OkHttpUtils.get().url(HttpInterface.Welvano.COMPANY_APPROVE))
                .params(params).addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("aliasName", remarkStr).tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                            picUpLoadDialog.dismiss();
                        }
                        new MaterialDialog.Builder(getActivity())
                                .content(getString(R.string.create_company_activity_error))
                                .positiveText("确认").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // After a network error, confirming the dialog still returns
                                // RESULT_OK to the caller and closes the screen.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                            picUpLoadDialog.dismiss();
                        }
                        // For an empty response, only the dialog is dismissed and the screen stays
                        // open.
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // getString also works on a numeric status, because org.json
                                // converts it to text. Only "10001" opens the success screen, and
                                // any other status shows the server's msg text.
                                if (object.getString("status").equals("10001")) {
                                    startActivity(new Intent(CreateCompanyActivity.this, CreateCompanySuccessActivity.class));
                                    finish();
                                } else {
                                    new MaterialDialog.Builder(getActivity())
                                            .content(object.getString("msg"))
                                            .positiveText("确认").onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    }).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that is not JSON keeps the screen open with the form
                                // intact.
                                ToastUtil.makeText(CreateCompanyActivity.this, getString(R.string.create_company_activity_error));
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // If the upload dialog is still open, the upload is cancelled through
        // cancelUpLoadWithoutCallback so that its completion no longer triggers httpCreateCompany.
        super.onBackPressed();
        if (picUpLoadDialog != null && picUpLoadDialog.isShowing() && mUpLoadPicUtil != null) {
            picUpLoadDialog.dismiss();
            mUpLoadPicUtil.cancelUpLoadWithoutCallback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with this activity are cancelled, and so are suggestion requests under
        // the "skyEye" tag.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("skyEye");
        // mUpLoadPicUtil is created in initDate, so it is set here.
        mUpLoadPicUtil.cancelUpLoadWhenDestory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the in-flight camera file name and the gallery target slot, so a result delivered
        // after recreation goes to the right path and slot.
        outState.putString("photo_name", PHOTO_NAME);
        outState.putBoolean("from_card", isPhotoFromCard);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to "" when no name was saved, which matches the initial value set in initDate.
        PHOTO_NAME = savedInstanceState.getString("photo_name", "");
        isPhotoFromCard = savedInstanceState.getBoolean("from_card");
    }

    @Override
    protected int setLayout() {
        return R.layout.company_activity_create_company;
    }

    @Override
    protected void destoryPre() {

    }


    /**
     * 显示创建公司上传进度dialog
     */
    private void showPicUploadProgress() {
        // A new dialog replaces the field on each commit. It shows determinate progress from 0 to
        // 100 and cannot be dismissed by touching outside it.
        picUpLoadDialog = new MaterialDialog.Builder(this)
                .title("创建公司")
                .content("创建公司中,稍等...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, 100, true)
                .canceledOnTouchOutside(false)
                .show();
    }


}
