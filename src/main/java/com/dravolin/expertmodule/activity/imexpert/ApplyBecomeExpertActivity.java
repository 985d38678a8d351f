/*
 * Collects an expert application, or an edit of an existing profile: introduction, specialty,
 * meeting place, expected chat duration and one cropped background image. An ExpertInfoModel
 * passed in the launching Intent puts the screen in edit mode and fills in the fields; without it
 * the form starts empty. Images come from the camera or the picker and go through a forced
 * GalleryFinal crop. The cropped path is kept in both imgUrl and the img list. On submit, a local
 * image is uploaded first and its returned URL is handed to the presenter, which reports back
 * through the succeed/failed callbacks that close the progress dialog.
 */
package com.dravolin.expertmodule.activity.imexpert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.PicUpLoadUtils;
import com.dorremex.appcontroller.utils.ScreenUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.WheelSelPopWindow;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.KeyboardUtils;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ExpertInfoModel;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.R2;
import com.dravolin.expertmodule.activity.standard.c.BecomeExpertContract;
import com.dravolin.expertmodule.activity.standard.m.BecomeExpertModel;
import com.dravolin.expertmodule.activity.standard.p.BecomeExpertImpl;
import com.dravolin.expertmodule.common.ActivityCode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route("ApplyBecomeExpertActivity")
public class ApplyBecomeExpertActivity extends BaseAppCompatActivity implements BecomeExpertContract.View {

    /**
     * Extra key under which getMyDataIntent stores the optional ExpertInfoModel and initDate reads
     * it back.
     */
    private static final String INTENT_BEAN = "intent_bean";

    @BindView(R2.id.edit_introduce_yourself)
    EditText introduceYourselfEdit;
    @BindView(R2.id.edit_introduce_specializesField)
    EditText specializesFieldEdit;
    @BindView(R2.id.edit_write_place)
    EditText writePlaceEdit;
    @BindView(R2.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R2.id.ll_select_time)
    LinearLayout llSelectTime;
    @BindView(R2.id.iv_upload_pic)
    ImageView ivUploadPic;
    @BindView(R2.id.tv_sub_apply_btn)
    TextView subApplyBtn;
    @BindView(R2.id.iv_change_pic)
    ImageView ivChangePic;
    @BindView(R2.id.iv_delete_pic)
    ImageView deletePicBtn;
    @BindView(R2.id.rl_change_pic)
    RelativeLayout rlChangePic;

    /**
     * Path or URL of the current background image: the loaded URL in edit mode, the cropped local
     * path after a pick, or empty after delete; submit refuses to proceed while it is empty.
     */
    private String imgUrl;
    /**
     * Files handed to the uploader; the crop callback clears it before adding, so after a crop it
     * holds one path.
     */
    private List<String> img = new ArrayList<>();
    private MaterialDialog mDialog;
    private MaterialDialog mAlertDialog;
    private PicUpLoadUtils.Builder picUpLoadUtilsBuilder;
    private BecomeExpertImpl mImpl;
    /**
     * Camera output folder and file name; PHOTO_NAME is set when the camera is launched and must
     * still hold that name when the camera result arrives, because the crop reads PHOTO_FOLDER +
     * PHOTO_NAME.
     */
    private String PHOTO_FOLDER;
    private String PHOTO_NAME;
    private FunctionConfig functionConfig;
    private WheelSelPopWindow timeSelectPopWindow;
    /**
     * True when launched with a bean; after an upload it chooses the editInfo path over
     * submitInfo.
     */
    private boolean isEdit;

    /**
     * Introduction and specialty as loaded for editing; uploadInfo compares the current texts
     * against them to decide which texts to send.
     */
    private String loadedIntroduction;
    private String loadedSpecializesField;
    private String expertId;

    /**
     * Builds the launch Intent; pass null for a new application, or a bean to open the screen in
     * edit mode.
     */
    public static Intent getMyDataIntent(Context mContext, ExpertInfoModel bean) {
        Intent i = new Intent(mContext, ApplyBecomeExpertActivity.class);
        i.putExtra(INTENT_BEAN, bean);
        return i;
    }

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_apply_become_expert;
    }


    /**
     * 在页面销毁时调用方法
     */
    @Override
    protected void destoryPre() {
        if (mImpl != null) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {

        //传bean过来如果有的话则为编辑无bean为提交
        ExpertInfoModel bean = (ExpertInfoModel) getIntent().getSerializableExtra(INTENT_BEAN);
        if (bean != null) {
            isEdit = true;
            expertId = bean.getExpertId();
            loadedIntroduction = bean.getIntroduction();
            introduceYourselfEdit.setText(loadedIntroduction);
            // Places the cursor after the loaded introduction.
            introduceYourselfEdit.setSelection(bean.getIntroduction().length());
            loadedSpecializesField = bean.getSpecializesField();
            specializesFieldEdit.setText(loadedSpecializesField);
            writePlaceEdit.setText(bean.getAppointmentAddress());
            String time;
            // Durations are milliseconds. Exactly 1800000 uses floating division so it shows as
            // 0.5小时 (1800000 / 3600000.0 = 0.5); other values use integer division, e.g. 7200000 /
            // 3600000 = 2, shown as 2小时, which matches the whole-hour entries of the duration
            // picker.
            if (bean.getEstimatedTime() == 1800000) {
                time = String.valueOf(bean.getEstimatedTime() / 3600000D) + "小时";
            } else {
                time = String.valueOf(bean.getEstimatedTime() / (60 * 60 * 1000)) + "小时";
            }
            tvSelectTime.setText(time);
            // Edit mode shows the existing image with its delete button instead of the empty
            // upload slot.
            rlChangePic.setVisibility(View.VISIBLE);
            imgUrl = bean.getBackgroundImgUrl();
            ImageLoaderHelper.displayYueNineAndPostImage(imgUrl, ivChangePic);
        } else {
            isEdit = false;
            ivUploadPic.setVisibility(View.VISIBLE);
        }
        //初始化裁切图片文件夹
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
        PHOTO_NAME = "";
        File file = new File(PHOTO_FOLDER);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
    }

    @Override
    protected void getDate() {
        // The presenter is created here and released in destoryPre.
        mImpl = new BecomeExpertImpl();
        mImpl.setVM(this, new BecomeExpertModel());
    }

    @Override
    protected void initCustomFunction() {
        // Configuration for the crop step that follows both camera and gallery picks. Crop is
        // forced. Width is the screen width in pixels, and height is 230dp.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)//是否开启相机选项
                .setEnableEdit(false)//是否开启编辑
                .setEnableCrop(false)//是否开启裁剪
                .setEnableRotate(true)//是否开启旋转
                .setEnablePreview(false)//是否开启预览
                .setForceCrop(true)//强制裁剪
                .setCropSquare(false)//裁剪正方形
                .setCropWidth(ScreenUtil.getScreenWidth(getActivity()))//裁剪宽度,
                .setCropHeight(SizeUtils.dp2px(getActivity(), 230))   // 裁剪高度,单位px
                .build();
    }

    @Override
    protected void bindEvent() {
        subApplyBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                String introduce = introduceYourselfEdit.getText().toString().trim();
                String specializesField = specializesFieldEdit.getText().toString().trim();
                String place = writePlaceEdit.getText().toString().trim();
                String time = tvSelectTime.getText().toString().trim();
                // Every text field and an image are required, and a duration must have been
                // picked; the label 未选择 means none was chosen yet.
                if (StringUtil.isEmpty(introduce) || StringUtil.isEmpty(specializesField) ||
                        StringUtil.isEmpty(place) || (StringUtil.isEmpty(imgUrl)) ||
                        ("未选择".equals(time))) {
                    ToastUtil.makeText("请完善信息");
                    return;
                }
                // Strips the two-character 小时 suffix and converts hours to milliseconds: 0.5小时
                // becomes 0.5 × 3600000 = 1800000, sent as the string 1800000.
                String newTime = String.valueOf((long) (Double.parseDouble(time.substring(0, time.length() - 2)) * 60 * 60 * 1000));
                // An image path starting with /yue/ is not uploaded again, and uploadInfo receives
                // an empty image argument; any other path is uploaded first by uploadImg.
                if (imgUrl.startsWith("/yue/")) {
                    uploadInfo(introduce, specializesField, place, newTime, "");
                } else {
                    uploadImg(introduce, specializesField, place, newTime);
                }

            }
        });

        ivUploadPic.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                showPicTypeSelectPop();

            }
        });

        llSelectTime.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                // Opens the duration wheel; the popup is built on first use and reused afterwards.
                getSexSelectPopWindow().showPopWindow(llSelectTime);
            }
        });

        deletePicBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                // Clearing imgUrl makes submit fail validation until a new image is cropped, and
                // the layout switches back to the empty upload slot.
                imgUrl = "";
                rlChangePic.setVisibility(View.GONE);
                ivUploadPic.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends an edit. Each text that still equals its loaded value is replaced by an empty string,
     * so only changed texts are sent; place, time and image are always passed. The four conditions
     * cover every combination without overlap, so exactly one editInfo call runs. Example:
     * introduction changed, specialty unchanged gives editInfo(introduction, empty string, place,
     * time, image, expertId).
     */
    private void uploadInfo(String introduce, String specializesField, String place, String time, String imgUrl) {
        if (!loadedIntroduction.equals(introduce) && !loadedSpecializesField.equals(specializesField)) {
            mImpl.editInfo(introduce, specializesField, place, time, imgUrl, expertId);
        }
        if (!loadedIntroduction.equals(introduce) && loadedSpecializesField.equals(specializesField)) {
            mImpl.editInfo(introduce, "", place, time, imgUrl, expertId);
        }
        if (loadedIntroduction.equals(introduce) && !loadedSpecializesField.equals(specializesField)) {
            mImpl.editInfo("", specializesField, place, time, imgUrl, expertId);

        }
        if (loadedIntroduction.equals(introduce) && loadedSpecializesField.equals(specializesField)) {
            mImpl.editInfo("", "", place, time, imgUrl, expertId);
        }
    }

    private void uploadImg(final String introduce, final String specializesField, final String place, final String time) {

        // Shows the blocking progress dialog. It is dismissed here on upload error or cancel;
        // otherwise the presenter callbacks dismiss it after the follow-up request.
        getUploadCoverDialog().show();
        // Re-applies img to the cached builder so each build uses the current cropped file.
        getPicUpLoadUtilsBuilder().setOriginList(img).build()
                .setOnCallback(new PicUpLoadUtils.OnCallback() {
                    @Override
                    public void onError(String msg) {
                        XLog.e(msg);
                        getUploadCoverDialog().dismiss();
                        getAlertDialog("上传照片失败").show();
                    }

                    @Override
                    public void onCancel() {
                        getUploadCoverDialog().dismiss();

                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onComplete(List<ImgCompressPath> mList) {
                        // Only the first uploaded file's URL is used, since img holds a single
                        // path.
                        String imgurl = mList.get(0).getImgUrl();
                        if (isEdit) {
                            uploadInfo(introduce, specializesField, place, time, imgurl);
                        } else {
                            mImpl.submitInfo(introduce, specializesField, place, time, imgurl);
                        }
                    }
                }).startUpLoad();
    }


    /**
     * Lazily builds the duration wheel with nine entries: 0.5小时, then 1小时 through 8小时. The chosen
     * label is written to tvSelectTime, and submit parses it back into milliseconds.
     */
    private WheelSelPopWindow getSexSelectPopWindow() {
        if (timeSelectPopWindow == null) {
            final List<String> data = new ArrayList<>();
            data.add("0.5小时");
            for (int i = 1; i < 9; i++) {
                data.add(String.valueOf(i) + "小时");
            }
            timeSelectPopWindow = new WheelSelPopWindow.Builder(getActivity())
                    .title("预计见面聊天时长")
                    .data(data)
                    .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            tvSelectTime.setText(data.get(position));
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    })
                    .build();
        }
        return timeSelectPopWindow;
    }

    private void showPicTypeSelectPop() {
        new MenuPopWindow.Builder(getActivity())
                .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))
                .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position 0 is the camera item and 1 the gallery item, in the order they
                        // are added.
                        switch (position) {
                            case 0:
                                //拍照
                                PHOTO_NAME = TimeUtils.milliseconds2String(System.currentTimeMillis(), TimeUtils.DEFAULT_SDF8) + ".jpg";
                                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                                startActivityForResult(intent2, 1);
                                break;
                            case 1:
                                //从相册选取
                                new PickConfig.Builder(getActivity())
                                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                                        .maxPickSize(1)
                                        .spanCount(3)
                                        .showGif(false)
                                        .checkImage(true)
                                        .build();

                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                })
                .build()
                .showPopWindow(ivUploadPic, Gravity.BOTTOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Both branches hand the chosen file to the same
        // forced crop under request code 555, and its outcome arrives in mOnHanlderResultCallback.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    GalleryFinal.openCrop(555, functionConfig, PHOTO_FOLDER + PHOTO_NAME, mOnHanlderResultCallback);
                    break;
                case PickConfig.PICK_REQUEST_CODE:
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        ArrayList<String> stringArrayList = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                        GalleryFinal.openCrop(555, functionConfig, stringArrayList.get(0), mOnHanlderResultCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the crop result. On success under 555, the cropped path becomes imgUrl, replaces
     * the contents of img and is shown in the upload slot. A crop failure only asks the user to
     * pick again.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case 555:
                    if (resultList != null && resultList.size() > 0) {
                        try {
                            imgUrl = resultList.get(0).getPhotoPath();
                            if (img.size() > 0) {
                                img.clear();
                            }
                            img.add(imgUrl);
                            ImageLoaderHelper.display(imgUrl, 0, ivUploadPic, 5);
                        } catch (Exception e) {
                            ToastUtil.makeText("请重新选择图片");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtil.makeText("请重新选择图片");
        }
    };

    /**
     * One non-cancelable progress dialog, created on first use and shared by the upload and the
     * presenter request that follows it.
     */
    private MaterialDialog getUploadCoverDialog() {
        if (mDialog == null) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .content("正在上传,请稍候...")
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        return mDialog;
    }

    /**
     * Reuses one alert dialog and only replaces its message on later calls.
     */
    private MaterialDialog getAlertDialog(String content) {
        if (mAlertDialog == null) {
            this.mAlertDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title(getString(R.string.hint))
                    .content(content)
                    .positiveText(R.string.confirm)
                    .build();

        } else {
            mAlertDialog.setContent(content);
        }
        return mAlertDialog;
    }

    /**
     * Built once; uploads go to HttpInterface.YueServer.UPLOAD_BAR_PIC with the form key files,
     * and setNeedSaveDB(true) is passed.
     */
    private PicUpLoadUtils.Builder getPicUpLoadUtilsBuilder() {
        if (picUpLoadUtilsBuilder == null) {
            picUpLoadUtilsBuilder = new PicUpLoadUtils.Builder()
                    .setNeedSaveDB(true)//设置是否需要保存到数据库
                    .setUpLoadUrl(HttpInterface.YueServer.UPLOAD_BAR_PIC)//设置上传地址
                    .setUrlGetKey("Post")//设置地址上传的key
                    .setUploadKey("files")//设置上传图片的key
                    .setOriginList(img);//设置上传的文件
        }
        return picUpLoadUtilsBuilder;
    }

    /**
     * Called by the presenter after a new application is accepted. It closes the progress dialog,
     * and once the user confirms it returns ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY
     * so the caller can update itself.
     */
    @Override
    public void submitSucceed(String msg) {
        getUploadCoverDialog().dismiss();
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.hint))
                .content(msg)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setResult(ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY);
                        finish();
                    }
                })
                .show();
    }

    /**
     * A failure leaves the screen open with its inputs intact so the user can submit again.
     */
    @Override
    public void submitFailed(String msg) {
        getUploadCoverDialog().dismiss();
        getAlertDialog(msg).show();
    }

    /**
     * Same closing flow as submitSucceed, for a successful edit; BecomeExpertFragment reacts to
     * the same result code.
     */
    @Override
    public void editDataSucceed(String msg) {
        getUploadCoverDialog().dismiss();
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.hint))
                .content(msg)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setResult(ActivityCode.ResultCode.APPLY_BECOME_EXPERT_ACTIVITY);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void editDataFailed(String msg) {
        getUploadCoverDialog().dismiss();
        getAlertDialog(msg).show();
    }
}
