/*
 * Lets the user change their avatar and nickname and save both to the server. Current values come
 * in through the presenter and are shown by loadDataSucceed. Tapping the avatar offers camera or
 * gallery. Either route ends in a crop with request code 555, whose callback stores the cropped
 * path in imgUrl and in the upload list img. Saving checks the nickname and shows a blocking
 * progress dialog. If an image was chosen, it is uploaded first, and uploadImgSucceed then submits
 * the name. Otherwise the name goes alone. Success updates the global user info, and the confirm
 * dialog returns RESULT_OK. Failures dismiss the progress dialog and show an alert.
 */
package com.norrotor.postbar.activity.personalspace;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.PicUpLoadUtils;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.UserModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.standard.c.EditPersonalDataContract;
import com.norrotor.postbar.standard.m.EditPersonalDataModel;
import com.norrotor.postbar.standard.p.EditPersonalDataImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：修改个人资料:图像和昵称
 */
public class EditPersonalDataActivity extends BaseAppCompatActivity implements EditPersonalDataContract.View {

    @BindView(R2.id.tool_bar)
    CustomToolBar mToolBar;
    @BindView(R2.id.iv_head_img)
    ImageView headImgBtn;

    @BindView(R2.id.edit_nick_name)
    EditText nickNameEdit;

    /**
     * Ends with a slash, so PHOTO_NAME can be appended directly to form the camera output path.
     */
    private String PHOTO_FOLDER;//拍照保存地址
    /**
     * Set when the camera item is chosen and read again in onActivityResult to rebuild the same
     * file path.
     */
    private String PHOTO_NAME;//图片名字

    /**
     * Local path of the chosen image; when it is non-empty, saving must upload the image before
     * the name.
     */
    private String imgUrl;
    /**
     * Remote URL returned by the uploader, passed to the presenter.
     */
    private String imgurl;
    /**
     * Captured at save time and reused by uploadImgSucceed and uploadNameSucceed, so the name sent
     * and the name stored locally are the same.
     */
    private String nickName;
    private MaterialDialog mDialog;
    private MaterialDialog mAlertDialog;
    /**
     * Local paths handed to the uploader. Each successful crop replaces its content with the cropped path.
     */
    private List<String> img = new ArrayList<>();

    /**
     * Created in getDate; all server calls and their callbacks to this view go through it.
     */
    private EditPersonalDataImpl mImpl;
    private PicUpLoadUtils.Builder picUpLoadUtilsBuilder;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_edit_personal_data;
    }

    @Override
    protected void destoryPre() {
        // Null check covers the activity being torn down before getDate ran.
        if (mImpl != null) mImpl.onDestory();
    }

    @Override
    protected void initDate() {
        //获取文件地址
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/welvano/Camera/";
        PHOTO_NAME = "";
        //判断文件夹是否存在
        File file = new File(PHOTO_FOLDER);
        // The folder is created, with any missing parents, only when it does not already exist.
        if ((!file.exists()) && (!file.isDirectory())) {
            file.mkdirs();
        }
    }

    @Override
    protected void getDate() {
        mImpl = new EditPersonalDataImpl();
        // Wires this view and a model into the presenter; getDataInfo answers through
        // loadDataSucceed or loadDataFailed.
        mImpl.setVM(this, new EditPersonalDataModel());
        mImpl.getDataInfo();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // Trimming makes a whitespace-only entry count as empty, e.g. "  " becomes "", so
                // a toast is shown and nothing is sent.
                nickName = nickNameEdit.getText().toString().trim();
                if (StringUtil.isEmpty(nickName)) {
                    ToastUtil.makeText("请填写昵称");
                    return;
                }
                // The progress dialog cannot be cancelled, so it stays up until an upload callback
                // in this class dismisses it.
                getUploadCoverDialog().show();
                // An empty imgUrl means no new avatar was cropped, so only the name is submitted.
                if (StringUtil.isEmpty(imgUrl)) {//用户没有修改户头像
                    mImpl.getNameInfo(nickName);
                } else {
                    uploadHeadImg();
                }
            }
        });
        headImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicTypeSelectPop();
            }
        });
    }

    private MaterialDialog getUploadCoverDialog() {
        // Built once and reused across saves.
        if (mDialog == null) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .content("正在上传,请稍等...")
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        return mDialog;
    }

    private MaterialDialog getAlertDialog(String content) {
        // A single alert is reused; on later calls only its content text is replaced.
        if (mAlertDialog == null) {
            mAlertDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title("提示")
                    .content(content)
                    .positiveText(R.string.confirm)
                    .build();
        } else {
            mAlertDialog.setContent(content);
        }
        return mAlertDialog;
    }

    private PicUpLoadUtils.Builder getPicUpLoadUtilsBuilder() {
        if (picUpLoadUtilsBuilder == null) {
            // Configured once and cached; uploadHeadImg sets the origin list again before each
            // build.
            picUpLoadUtilsBuilder = new PicUpLoadUtils.Builder()
                    .setNeedSaveDB(true)
                    .setUpLoadUrl(HttpInterface.YueServer.UPLOAD_BAR_PIC)
                    .setUrlGetKey("Post")
                    .setUploadKey("files")
                    .setOriginList(img);
        }
        return picUpLoadUtilsBuilder;
    }

    private void uploadHeadImg() {
        // A new uploader is built for each save. onError and onCancel end the flow here, while
        // onComplete continues it through the presenter.
        getPicUpLoadUtilsBuilder().setOriginList(img).build().setOnCallback(new PicUpLoadUtils.OnCallback() {
            @Override
            public void onError(String msg) {
                XLog.e(msg);
                getUploadCoverDialog().dismiss();
                getAlertDialog("上传头像失败").show();
            }

            @Override
            public void onCancel() {
                getUploadCoverDialog().dismiss();
            }

            @Override
            public void onProgress(float progress) {
                //上传进度
            }

            @Override
            public void onComplete(List<ImgCompressPath> mList) {
                //上传完成回调
                imgurl = mList.get(0).getImgUrl();
                // The presenter records the URL and answers with uploadImgSucceed or
                // uploadImgFailed.
                mImpl.getUploadInfo(imgurl);
            }
        }).startUpLoad();
    }

    private void showPicTypeSelectPop() {
        new MenuPopWindow.Builder(getActivity())
                .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))
                .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions follow the addItem order: 0 is camera, 1 is gallery.
                        switch (position) {
                            case 0:
                                // The name comes from the current time, so each capture gets its
                                // own file.
                                PHOTO_NAME = TimeUtils.milliseconds2String(System.currentTimeMillis(), TimeUtils.DEFAULT_SDF8) + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image to this file, so
                                // onActivityResult rebuilds the path from the fields rather than
                                // reading the returned intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File((PHOTO_FOLDER + PHOTO_NAME))));
                                // Request code 1 is the camera case in onActivityResult.
                                startActivityForResult(intent, 1);
                                break;
                            case 1:
                                // Limited to a single image without GIFs. The chosen path comes
                                // back in onActivityResult under PickConfig.PICK_REQUEST_CODE.
                                new PickConfig.Builder(getActivity())
                                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                                        .maxPickSize(1)
                                        .spanCount(3)
                                        .showGif(false)
                                        .checkImage(true)
                                        .build();
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build().showPopWindow(headImgBtn, Gravity.BOTTOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier selection stays in place.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // imgUrl points at the raw capture until the crop callback replaces it with
                    // the cropped path.
                    imgUrl = PHOTO_FOLDER + PHOTO_NAME;
                    GalleryFinal.openCrop(555, imgUrl, mOnHanlderResultCallback);
                    break;
                case PickConfig.PICK_REQUEST_CODE:
                    // Only the first returned path is cropped, matching the single-image limit.
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        GalleryFinal.openCrop(555, data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST).get(0), mOnHanlderResultCallback);
                    }
                    break;
            }
        }
    }

    /**
     * Handles only request 555. A successful crop replaces imgUrl, resets img to that one path and
     * previews it in the avatar view.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case 555:
                    if (resultList != null && resultList.size() > 0) {
                        try {
                            imgUrl = resultList.get(0).getPhotoPath();
                            // Clearing before adding keeps img at one entry after repeated picks.
                            img.clear();
                            img.add(imgUrl);
                            //将图片显示在界面上
                            ImageLoaderHelper.display(imgUrl, 0, headImgBtn, 9);
                        } catch (Exception e) {
                            ToastUtil.makeText("请重新选择图片");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtil.makeText("请重新选择图片");
        }
    };

    @Override
    public void loadDataSucceed(UserModel bean) {
        // The avatar and name are set only when the server has values, leaving the layout defaults
        // otherwise.
        if (!StringUtil.isEmpty(bean.getHeadImage()))
            ImageLoaderHelper.displayEditHeadPortrait(bean.getHeadImage(), headImgBtn);
        String name = bean.getNickname();
        if (!StringUtil.isEmpty(name)) {
            nickNameEdit.setText(name);
            // Puts the cursor after the loaded name.
            nickNameEdit.setSelection(name.length());
        }
    }

    @Override
    public void loadDataFailed(String msg) {
        ToastUtil.makeText(msg);
    }

    @Override
    public void uploadImgSucceed(String backImgUrl) {
        //更新本地个人资料
        GlobalVar.getDiscoveryUserInfo().setHeadImage(backImgUrl);
        GlobalVar.updateDiscoveryUserInfo(GlobalVar.getDiscoveryUserInfo());
        // The name is always submitted after the image, so one save writes both in that order.
        mImpl.getNameInfo(nickName);
    }

    @Override
    public void uploadImgFailed(String msg) {
        getUploadCoverDialog().dismiss();
        getAlertDialog(msg).show();
    }

    @Override
    public void uploadNameSucceed() {
        //更新本地个人资料
        GlobalVar.getDiscoveryUserInfo().setNickname(nickName);
        GlobalVar.updateDiscoveryUserInfo(GlobalVar.getDiscoveryUserInfo());
        getUploadCoverDialog().dismiss();
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title("提示")
                .content("上传成功")
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // RESULT_OK tells the caller data changed; the activity closes only after
                        // the user confirms.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void uploadNameFailed(String msg) {
        // The activity stays open, and imgUrl is still set, so the next save uploads the image
        // again.
        getUploadCoverDialog().dismiss();
        getAlertDialog(msg).show();
    }
}
