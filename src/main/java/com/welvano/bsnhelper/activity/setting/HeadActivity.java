/*
 * Collects two images from the user, a cropped head photo and a front ID card photo, and submits
 * them for the user ID passed in the intent. Local file paths are kept in mPicMap under key 0 for
 * the head and key 1 for the ID card, and an empty string there means the slot is empty. A camera
 * capture writes to PHOTO_FOLDER + PHOTO_NAME, and onActivityResult rebuilds that path from the
 * same fields, so PHOTO_NAME must survive until the result arrives. On submit, UpLoadPicUtil
 * uploads both files while a progress dialog is shown. Its completion callback then sends the
 * returned remote URLs in one GET request, and a result dialog either finishes the activity or
 * cancels the upload.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.UpLoadPicUtil;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.image.listener.ImageHelperListener;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.utils.PublicUtils;
import com.norrotor.postbar.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：个人头像设置界面
 */
public class HeadActivity extends BaseAppCompatActivity {

    /**
     * Request codes that onActivityResult uses to tell a head capture, which is then cropped, from
     * an ID card capture, which is used as taken.
     */
    private static final int CIOPPED_CAMERA_HEAD_VIEW = 111;//剪切照相后的图片
    private static final int CIOPPED_CAMERA_ID_VIEW = 222;
    /**
     * Intent extra key read in initDate; its value is sent as refBusinessId when the images are
     * submitted.
     */
    public static final String USER_ID = "user_id";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any upload still running so its callbacks do not reach a destroyed activity.
        mUpLoadPicUtil.cancelUpLoadWhenDestory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name across recreation so the result finds the same file.
        outState.putString("photo_name", PHOTO_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Passing the current value as the default keeps PHOTO_NAME unchanged when the bundle has
        // no saved name.
        PHOTO_NAME = savedInstanceState.getString("photo_name", PHOTO_NAME);
    }

    private RelativeLayout headPhotoBtn;
    private ImageView iv_head_delete;
    private ImageView headImgView;

    private RelativeLayout idCardPhotoBtn;
    private ImageView iv_id_delete;
    private ImageView idCardImgView;

    private RoundImageView headImage;

    private TextView submitBtn;

    /**
     * Slot map: key 0 holds the head photo path and key 1 the ID card path. The same paths later
     * serve as lookup keys into the map returned by the uploader.
     */
    private HashMap<Integer, String> mPicMap;

    /**
     * Absolute folder for camera output, ending in a slash so PHOTO_NAME can be appended directly.
     */
    private String PHOTO_FOLDER = "";
    /**
     * File name of the latest camera capture, set just before the camera is launched and read back
     * when the result arrives.
     */
    private String PHOTO_NAME;

    private PopupWindow pop_pic_select;

    private UpLoadPicUtil mUpLoadPicUtil;
    private String userID;
    /**
     * Target width and height in pixels for thumbnail loading, derived from 60dp in initDate.
     */
    private int wh;

    @Override
    protected int setLayout() {
        return com.VelbeVo.BsnHelper.R.layout.activity_head;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        wh = PublicUtils.dp2px(this, 60);
        try {
            userID = this.getIntent().getStringExtra(USER_ID);
            // A null or empty extra is normalized to the empty string, so the submit request
            // always carries a non-null refBusinessId.
            if (userID == null || userID.isEmpty()) {
                userID = "";
            }
        } catch (Exception e) {
            // A failure reading the extra is logged, and the screen keeps working with an empty
            // user ID.
            userID = "";
            XLog.e("HeadActivity", e.getLocalizedMessage());
        }

        mPicMap = new HashMap<>();
        // Both slots are seeded with empty strings, so the click handlers and uploadInfo never
        // read null for these keys and only need to test for emptiness.
        mPicMap.put(0, "");
        mPicMap.put(1, "");

        // Camera photos go to a folder under the external storage root, which is created when it
        // does not exist.
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
        // Starts with no pending capture; each camera launch assigns a fresh name.
        PHOTO_NAME = "";
        File file = new File(PHOTO_FOLDER);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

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
        ((TextView) findViewById(R.id.ll_ll_tv_title_center)).setText("头像");
        findViewById(R.id.ll_tv_title_right).setVisibility(View.GONE);

        // Round avatar that shows the user's current picture, filled in getDate.
        headImage = (RoundImageView) findViewById(com.VelbeVo.BsnHelper.R.id.ll_ll_rimg_head);

        headPhotoBtn = (RelativeLayout) findViewById(com.VelbeVo.BsnHelper.R.id.ll_ll_head_photo);
        // Each photo tile is an included layout with its own delete icon, title and image, so
        // children are looked up inside the tile rather than in the whole activity.
        iv_head_delete = headPhotoBtn.findViewById(com.dorremex.easysdk.R.id.iv_delete);
        ((TextView) headPhotoBtn.findViewById(com.VelbeVo.BsnHelper.R.id.ll_tv_title)).setText("头像");
        headImgView = (ImageView) headPhotoBtn.findViewById(com.VelbeVo.BsnHelper.R.id.ll_img_icon);
        headImgView.setScaleType(ImageView.ScaleType.FIT_XY);

        idCardPhotoBtn = (RelativeLayout) findViewById(com.VelbeVo.BsnHelper.R.id.ll_ll_idCard_photo);
        iv_id_delete = idCardPhotoBtn.findViewById(com.dorremex.easysdk.R.id.iv_delete);
        ((TextView) idCardPhotoBtn.findViewById(com.VelbeVo.BsnHelper.R.id.ll_tv_title)).setText("身份证(正面)");
        idCardImgView = (ImageView) idCardPhotoBtn.findViewById(com.VelbeVo.BsnHelper.R.id.ll_img_icon);
        idCardImgView.setScaleType(ImageView.ScaleType.FIT_XY);

        submitBtn = (TextView) findViewById(com.VelbeVo.BsnHelper.R.id.ll_tv_submit);
    }

    @Override
    protected void getDate() {
        // Shows the avatar URL already held in the global user info; this does not depend on the
        // slots being filled.
        ImageLoaderHelper.displayHeadImage(GlobalVar.getUserInfo().getImgUrl(), headImage);

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        headPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty head slot starts a camera capture, while a filled slot opens the stored
                // image in the viewer.
                String headPhotoPath = mPicMap.get(0);
                if (headPhotoPath == null || headPhotoPath.isEmpty()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(getString(com.dorremex.basemoudle.R.string.date_format_type_1), Locale.CHINA);
                    // The name is stored in a field rather than a local because the result comes
                    // back later in onActivityResult, which rebuilds the file path from
                    // PHOTO_NAME.
                    PHOTO_NAME = "MyPic" + dateFormat.format(System.currentTimeMillis()) + ".jpg";
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                    // The camera writes the photo to the given file URI, and the result returns
                    // under CIOPPED_CAMERA_HEAD_VIEW.
                    startActivityForResult(intent2, CIOPPED_CAMERA_HEAD_VIEW);
                } else {
                    turnToPicShow(headPhotoPath);
                }
            }
        });


        idCardPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCardPhotoPath = mPicMap.get(1);
                if (idCardPhotoPath == null || idCardPhotoPath.isEmpty()) {
                    // Unlike the head slot, an empty ID card slot offers a choice between the
                    // camera and the gallery through a popup.
                    showPicSelectPop();
                } else {
                    HeadActivity.this.turnToPicShow(idCardPhotoPath);
                }
            }
        });

        iv_head_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the slot to an empty string makes the next tap start a new capture and
                // makes uploadInfo reject submission. The image file on disk is left in place.
                mPicMap.put(0, "");
                headImgView.setImageDrawable(getResources().getDrawable(com.VelbeVo.BsnHelper.R.drawable.company_icon_take_photo));
                iv_head_delete.setVisibility(View.GONE);
            }
        });

        iv_id_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPicMap.put(1, "");
                idCardImgView.setImageDrawable(getResources().getDrawable(com.VelbeVo.BsnHelper.R.drawable.company_icon_take_photo));
                iv_id_delete.setVisibility(View.GONE);
            }
        });

        // A click on submit runs uploadInfo, which checks that both slots are filled before
        // anything is sent.
        submitBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                uploadInfo();
            }
        });
    }

    private MaterialDialog picUpLoadDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the progress dialog is showing, leaving the screen also cancels the running upload
        // and closes the dialog.
        if (picUpLoadDialog != null && picUpLoadDialog.isShowing() && mUpLoadPicUtil != null) {
            mUpLoadPicUtil.cancelUpLoad();
            picUpLoadDialog.dismiss();
        }
    }

    //显示选择图片对话框
    private void showPicSelectPop() {
        // Inflates the shared bottom list layout and shows it as a full-screen focusable popup
        // anchored to the avatar view.
        LinearLayout ll_pic_pop = (LinearLayout) getLayoutInflater().inflate(com.VelbeVo.BsnHelper.R.layout.pop_common_ios_buttom_list, null, false);
        pop_pic_select = new PopupWindow(ll_pic_pop,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        pop_pic_select.setBackgroundDrawable(new BitmapDrawable());
        pop_pic_select.showAtLocation((View) findViewById(com.VelbeVo.BsnHelper.R.id.ll_ll_rimg_head), Gravity.NO_GRAVITY, 0, 0);

        pop_pic_select.setFocusable(true);
        pop_pic_select.update();

        TextView tv_first = (TextView) ll_pic_pop.findViewById(com.VelbeVo.BsnHelper.R.id.tv_first);
        TextView tv_next = (TextView) ll_pic_pop.findViewById(com.VelbeVo.BsnHelper.R.id.tv_next);
        TextView tv_last = (TextView) ll_pic_pop.findViewById(com.VelbeVo.BsnHelper.R.id.tv_last);
        TextView tv_cancel = (TextView) ll_pic_pop.findViewById(com.VelbeVo.BsnHelper.R.id.tv_cancel);
        // The middle row is hidden, which leaves camera, gallery and cancel.
        tv_next.setVisibility(View.GONE);

        tv_first.setText(getString(com.dorremex.basemoudle.R.string.pick_pic_camera));
        tv_last.setText(getString(com.dorremex.basemoudle.R.string.pick_pic_gralery));

        tv_first.setOnClickListener(new PopPicSelectClick());
        tv_last.setOnClickListener(new PopPicSelectClick());
        tv_cancel.setOnClickListener(new PopPicSelectClick());
    }

    //图片剪切回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback
            = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case 555:
                    // Only the first cropped photo is used, and a null or empty list leaves the
                    // slot unchanged.
                    if (resultList != null && resultList.size() > 0) {
                        try {
                            String imgurl = resultList.get(0).getPhotoPath();
                            // The path is stored before the thumbnail loads, so the slot counts as
                            // filled even if decoding fails and the tile keeps its placeholder.
                            mPicMap.put(0, imgurl);

                            //put image
                            ImageLoaderHelper.loadImage(imgurl, 0, wh, wh, 0, new ImageHelperListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, String failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The tile image changes only when loading completes; the
                                    // failure and cancel callbacks leave it untouched.
                                    headImgView.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                            // Showing the delete icon signals a filled slot; the icon's handler
                            // empties the slot again.
                            iv_head_delete.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            ToastUtil.makeText(HeadActivity.this, HeadActivity.this.getString(R.string.crop_pic_error));
                        }
                    }
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A crop failure only shows the library's message, and the head slot keeps its
            // previous value.
            Toast.makeText(HeadActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //pop pic select
    private class PopPicSelectClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches by the clicked row. Cancel matches no case and falls through to closing
            // the popup.
            switch (v.getId()) {
                case com.VelbeVo.BsnHelper.R.id.tv_first://相机
                    SimpleDateFormat dateFormat = new SimpleDateFormat(getString(com.dorremex.basemoudle.R.string.date_format_type_1), Locale.CHINA);
                    // Same naming as the head capture, but the result returns under
                    // CIOPPED_CAMERA_ID_VIEW, so the ID photo is not cropped.
                    PHOTO_NAME = "MyPic" + dateFormat.format(System.currentTimeMillis()) + ".jpg";
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME)));
                    startActivityForResult(intent2, CIOPPED_CAMERA_ID_VIEW);
                    break;
                case com.VelbeVo.BsnHelper.R.id.tv_last://相册
                    // Single-image gallery pick with GIFs excluded; its result is handled under
                    // PickConfig.PICK_REQUEST_CODE in onActivityResult.
                    new PickConfig.Builder(HeadActivity.this)
                            .pickMode(PickConfig.MODE_MULTIP_PICK)
                            .maxPickSize(1)
                            .spanCount(3)
                            .showGif(false)
                            .checkImage(true)
                            .build();
                    break;
            }
            // The popup is closed after any row is clicked, and a failure while closing is only
            // printed.
            try {
                pop_pic_select.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result closes the picture popup if one was created, in case it is still
        // open.
        if (pop_pic_select != null) {
            pop_pic_select.dismiss();
        }

        // Cancelled or failed results are ignored, so the slot keeps whatever it held before.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CIOPPED_CAMERA_HEAD_VIEW:
                    try {
                        // The head capture is handed to the cropper with the same file path the
                        // camera wrote to; the cropped path arrives in mOnHanlderResultCallback,
                        // not here.
                        GalleryFinal.openCrop(555,
                                PHOTO_FOLDER + PHOTO_NAME, mOnHanlderResultCallback);
                    } catch (Exception e) {
                        ToastUtil.makeText(this, getString(R.string.take_photo_error));
                    }
                    break;
                case CIOPPED_CAMERA_ID_VIEW:
                    try {
                        // The ID card image is the raw camera file, located from the same folder
                        // and name used when the camera was launched.
                        String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                        //put image
                        ImageLoaderHelper.loadImage(imgurl, 0, wh, wh, 0, new ImageHelperListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, String failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                idCardImgView.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                        // The slot is filled right after the thumbnail load is requested, whether
                        // or not the image decodes.
                        mPicMap.put(1, imgurl);
                        iv_id_delete.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.makeText(this, getString(R.string.take_photo_error));
                    }
                    break;
                case PickConfig.PICK_REQUEST_CODE:
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        // The picker returns URI strings. With a max pick size of one, only the
                        // first entry is used.
                        ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                        try {
                            // The URI is turned into a file path before storing. An empty pick
                            // list makes get(0) throw, which lands in the catch block and shows
                            // the error toast.
                            String imgurl = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(pick.get(0)));
                            mPicMap.put(1, imgurl);
                            //put image
                            ImageLoaderHelper.loadImage(imgurl, 0, wh, wh, 0, new ImageHelperListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, String failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    idCardImgView.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            iv_id_delete.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(this, getString(R.string.get_photo_error));
                        }
                    }
                    break;
            }
        }
    }

    //图片查看
    private void turnToPicShow(String url) {
        // The viewer receives a one-element array under the key urls, so it shows only the tapped
        // image.
        Intent intent = new Intent(this, RotatePhotoActivity.class);

        String[] urls = {url};

        intent.putExtra("urls", urls);
        this.startActivity(intent);
    }

    /**
     * upload img
     */
    private void uploadInfo() {
        // Both slots must be filled. The head slot is checked first, so when both are empty only
        // the head message is shown.
        String head_img = mPicMap.get(0);
        String id_img = mPicMap.get(1);
        if (StringUtil.isEmpty(head_img)) {
            ToastUtil.makeText(this, getString(R.string.head_pic_empty_msg));
            return;
        }

        if (StringUtil.isEmpty(id_img)) {
            ToastUtil.makeText(this, getString(R.string.id_card_empty_msg));
            return;
        }

        //show progress
        showPicUploadProgress();

        //start upload
        mUpLoadPicUtil.setPicMap(mPicMap);
        // The upload runs over the current slot map. The completion handler looks up remote URLs
        // by the local paths still in mPicMap, so those entries must not change before it fires.
        mUpLoadPicUtil.startUpLoad();
        mUpLoadPicUtil.setOnCallback(new UpLoadPicUtil.OnCallback() {
            @Override
            public void onError() {
                //show error
                ToastUtil.makeText(HeadActivity.this.getString(R.string.upload_pic_error));
                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                    picUpLoadDialog.dismiss();
                }
            }

            @Override
            public void onComplete(HashMap<String, String> mUpMap) {
                // 提交申请
                OkHttpUtils
                        .get()
                        .url(HttpInterface.Welvano.UPLOAD_IMG)
                        .tag(this)
                        .addParams("refBusinessId", userID)
                        .addParams("userImgUrl", mUpMap.get(mPicMap.get(0)))
                        .addParams("CIDImgUrl", mUpMap.get(mPicMap.get(1)))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //取消进度条,失败
                                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                                    picUpLoadDialog.dismiss();
                                }

                                // A failed request stops the uploader without firing its callbacks
                                // again, then tells the user in a dialog.
                                mUpLoadPicUtil.cancelUpLoadWithoutCallback();

                                new MaterialDialog.Builder(HeadActivity.this)
                                        .content(R.string.head_pic_apply_error)
                                        .negativeText("")
                                        .positiveText(com.dorremex.basemoudle.R.string.confirm)
                                        .show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                //isSuccess
                                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                                    picUpLoadDialog.dismiss();
                                }

                                // Defaults to failure; only a parsed status of 10001 switches to
                                // the success message.
                                boolean isok = false;
                                String msg = HeadActivity.this.getString(R.string.head_pic_apply_error);
                                if (response != null && !response.isEmpty()) {
                                    try {
                                        JSONObject mJson = new JSONObject(response);
                                        int status = mJson.getInt("status");
                                        // Any other status value, a body that is not JSON or has
                                        // no status field, or an empty response leaves isok false
                                        // and shows a failure message.
                                        if (status == 10001) {
                                            msg = HeadActivity.this.getString(R.string.head_pic_apply_successed);
                                            isok = true;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A response that cannot be parsed also cancels the
                                        // uploader in addition to setting the message.
                                        msg = "申请提交失败";
                                        mUpLoadPicUtil.cancelUpLoad();
                                    }
                                } else {
                                    msg = HeadActivity.this.getString(R.string.head_pic_apply_error);
                                }

                                // A final copy is needed because the dialog button callback is an
                                // inner class that captures it.
                                final boolean finalIsok = isok;
                                new MaterialDialog.Builder(HeadActivity.this)
                                        .content(msg)
                                        .negativeText("")
                                        .positiveText(com.dorremex.basemoudle.R.string.confirm)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Confirming a success closes the screen; confirming
                                                // a failure cancels the uploader and keeps the
                                                // filled slots for another attempt.
                                                if (finalIsok) {
                                                    HeadActivity.this.finish();
                                                } else {
                                                    mUpLoadPicUtil.cancelUpLoad();
                                                }
                                            }
                                        })
                                        .show();
                            }
                        });
            }

            @Override
            public void onProgress(float progress) {
                if (picUpLoadDialog != null && picUpLoadDialog.isShowing()) {
                    // The float progress is truncated for the dialog's integer bar, so 42.7 shows
                    // as 42 on a scale whose maximum is 100, as set in showPicUploadProgress.
                    picUpLoadDialog.setProgress((int) progress);
                }
            }
        });
    }

    //show progress
    private void showPicUploadProgress() {
        // Determinate progress dialog with a maximum of 100 that cannot be dismissed by touching
        // outside. It stays open until an upload callback or onBackPressed dismisses it, and
        // picUpLoadDialog keeps the reference those callers check.
        picUpLoadDialog = new MaterialDialog.Builder(this)
                .title("修改头像")
                .content("头像上传中,稍等...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, 100, true)
                .canceledOnTouchOutside(false)
                .show();
    }
}
