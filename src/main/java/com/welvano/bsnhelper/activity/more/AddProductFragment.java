/*
 * Lets the user enter a title, a text and one cover image for a product and hands them to a
 * listener. The form starts blank, or filled from arguments when a product is being edited. The
 * cover comes from the camera or an image picker chosen in a popup, and onActivityResult stores
 * its path in imgUrl. On submit the inputs are checked. An unchanged prefilled cover goes straight
 * to the listener; otherwise the image is compressed, uploaded as a multipart POST, and the data
 * the server returns is passed on in place of the local path.
 */
package com.welvano.bsnhelper.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.CachePathNew;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.pickgridview.OnItemSelectCallback;
import com.dorremex.appcontroller.view.pickgridview.PickGridView;
import com.dorremex.appcontroller.view.pickgridview.SelectedItem;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.core.ECompress;
import com.dorremex.opensdk.okhttp.OkHttpUtilsCus;
import com.dorremex.opensdk.okhttp.builder.PostFileFormBuilder;
import com.dorremex.opensdk.okhttp.callback.Callback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能 添加（修改）产品
 */

public class AddProductFragment extends BaseAppFragment {

    /**
     * Folder for camera shots, set in initDate. The camera branch and onActivityResult both build
     * the photo path from it, so it must be set before the popup is used.
     */
    protected String PHOTO_FOLDER;
    /**
     * Name of the latest camera shot. It is empty until the camera item is chosen and must still
     * hold that name when request 111 returns, because the result handler rebuilds the same path
     * from it.
     */
    protected String PHOTO_NAME;

    @BindView(R.id.tool_bar)
    CustomToolBar mToolBar;
    @BindView(R.id.edit_title)
    EditText titleEdit;
    @BindView(R.id.edit_content)
    EditText contentEdit;
    @BindView(R.id.pgv_media)
    PickGridView mPgvMedia;

    /**
     * 带参数构造实例 用于修改产品
     */
    private static final String BUNDLE_ID = "bundle_id";
    /**
     * Argument keys written by the four-argument getInstance and read back in initDate.
     */
    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_CONTENT = "bundle_content";
    private static final String BUNDLE_IMG = "bundle_img";

    /************************************文件上传相关*********************/
    private static final String MULTIPART_FROM_DATA = "multipart/form-data";
    /**
     * Generated once when the class loads, so every upload from any instance sends the same
     * boundary value in its Content-Type header.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    /**
     * The media grid is limited to this many items, so a product has exactly one cover image.
     */
    private static final int ITEM_TOTAL_COUNT = 1;//添加图片(实际是一张)
    /**
     * Both dialogs are built lazily on first use and then reused, so each fragment has at most one
     * of each.
     */
    private MaterialDialog mAlertDialog;
    private MaterialDialog mDialog;

    private String title;
    private String content;
    /**
     * Path or URL of the cover currently chosen; submit refuses to proceed while it is empty.
     */
    private String imgUrl = "";
    /**
     * Id of the product being edited. It stays null in add mode, which makes the upload callback
     * report isUpdate as false.
     */
    private String b_id;
    /**
     * Cover URL passed in for editing. While it is non-empty, submit skips the upload and reuses
     * it. A delete, a pick or a camera shot clears it so the new image gets uploaded.
     */
    private String b_imgUrl;

    private OnDataCallbackListener onDataCallbackListener;

    /**
     * Add mode: no arguments, so initDate leaves the form empty.
     */
    public static AddProductFragment getInstance() {
        return new AddProductFragment();
    }

    /**
     * Edit mode: the values are stored as arguments so initDate can prefill the form and the grid.
     */
    public static AddProductFragment getInstance(String id, String title, String content, String imgUrl) {
        AddProductFragment f = new AddProductFragment();
        Bundle b = new Bundle();
        b.putString(BUNDLE_ID, id);
        b.putString(BUNDLE_TITLE, title);
        b.putString(BUNDLE_CONTENT, content);
        b.putString(BUNDLE_IMG, imgUrl);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_product;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // Arguments exist only when the edit-mode factory was used.
        if (getArguments() != null) {
            b_id = getArguments().getString(BUNDLE_ID);
            String b_title = getArguments().getString(BUNDLE_TITLE);
            String b_content = getArguments().getString(BUNDLE_CONTENT);
            b_imgUrl = getArguments().getString(BUNDLE_IMG);
            titleEdit.setText(b_title);
            contentEdit.setText(b_content);
            // Copying the prefilled URL into imgUrl lets submit pass the cover check without a new
            // pick.
            imgUrl = b_imgUrl;
            List<String> urls = new ArrayList<>();
            urls.add(b_imgUrl);
            mPgvMedia.setItemCount(ITEM_TOTAL_COUNT);
            mPgvMedia.showView();
            mPgvMedia.addItems(urls);
        } else {
            mPgvMedia.setItemCount(ITEM_TOTAL_COUNT);
            mPgvMedia.showView();
        }
        PHOTO_FOLDER = CachePathNew.getImageCachePath(getActivity());
        PHOTO_NAME = "";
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

    @Override
    protected void bindEvent() {
        // Checks run in order: title, then content, then cover. Only the first missing one is
        // reported.
        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                title = titleEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.makeText("请输入标题");
                } else if (StringUtil.isEmpty(content)) {
                    ToastUtil.makeText("请输入内容");
                } else if (StringUtil.isEmpty(imgUrl)) {
                    ToastUtil.makeText("请选择封面图");
                } else {
                    // An empty b_imgUrl means the cover is new or was replaced, so it must be
                    // uploaded first. The listener is then called from the upload response, not
                    // here.
                    if (StringUtil.isEmpty(b_imgUrl)) {
                        getUploadCoverDialog().show();
                        uploadFile(imgUrl, "file");
                    } else {
                        if (onDataCallbackListener != null) {
                            // The existing cover is kept, so the listener gets the original URL
                            // with isUpdate true.
                            onDataCallbackListener.onCallback(b_id, title, content, b_imgUrl, true);
                        }
                    }
                }
            }
        });
        mPgvMedia.setOnItemSelectCallback(new OnItemSelectCallback() {
            @Override
            public void onAddCall() {
                showPicTypeSelectPop();
            }

            @Override
            public void onSelectCall(int position, List<SelectedItem> items) {
                Intent intent = new Intent(getActivity(), RotatePhotoActivity.class);
                List<String> imageUrls = new ArrayList<>();
                // Collects the URLs of all grid items so the viewer can page through them,
                // starting at the tapped position.
                for (SelectedItem path : items) {
                    imageUrls.add(path.getImgUrl());
                }
                String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
                intent.putExtra("urls", urls);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onDeleteCall() {
                // Clearing both fields forces the user to choose a new cover before submit passes.
                imgUrl = "";
                b_imgUrl = "";
                ToastUtil.makeText("删除成功");
            }
        });
    }

    private MaterialDialog getUploadCoverDialog() {
        if (mDialog == null) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .content("正在上传封面图,请稍等...")
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        return mDialog;
    }

    private MaterialDialog getAlertDialog(String content) {
        // The content text is applied only when the dialog is first built. Later calls return that
        // same dialog with its first text.
        if (mAlertDialog == null) {
            mAlertDialog = new MaterialDialog
                    .Builder(getActivity())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title("提示")
                    .content(content)
                    .positiveText(com.dorremex.basemoudle.R.string.confirm)
                    .build();
        }
        return mAlertDialog;
    }

    /**
     * 文件上传
     *
     * @param imgOriginalPath 原图地址
     * @param mUploadKey      参数
     */
    private void uploadFile(final String imgOriginalPath, final String mUploadKey) {
        PostFileFormBuilder postFileBuilder = OkHttpUtilsCus.tourPostFiles();
        postFileBuilder.url(HttpInterface.Welvano.GET_UPLOAD_FILE_PATH)
                .tag("PicUpLoadUtils")
                .addHeader("connection", "keep-alive")
                .addHeader("Charsert", "UTF-8")
                .addHeader("Velbevo-Type", "image")
                .addHeader("Content-Disposition", "form-data")
                .addHeader("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
        // A null result means compression failed. The progress dialog is closed and an error is
        // shown instead of posting.
        PostFileFormBuilder compressedBuilder = imageCompress(postFileBuilder, imgOriginalPath, mUploadKey);
        if (compressedBuilder == null) {
            getUploadCoverDialog().dismiss();
            getAlertDialog("上传封面图失败，请重新尝试").show();
            return;
        }
        postUpload(compressedBuilder);
    }

    private void postUpload(PostFileFormBuilder postFileFormBuilder) {
        postFileFormBuilder.build().execute(new Callback<BaseObjectBean<String>>() {

            @Override
            public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                BaseObjectBean<String> o = JSONObject.parseObject(
                        response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());
                // Only status 10001 is returned as a parsed result. Any other status throws from
                // parsing, so it is not handed back as a success.
                if (o.getStatus() != 10001) {
                    throw new NullPointerException("null");
                } else {
                    return o;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.e(e);
                getUploadCoverDialog().dismiss();
                getAlertDialog("上传封面图失败，请重新尝试").show();
            }

            @Override
            public void onResponse(BaseObjectBean<String> response, int id) {
                getUploadCoverDialog().dismiss();
                if (onDataCallbackListener != null) {
                    // isUpdate depends on whether an id came with the arguments. The cover passed
                    // on is the server's returned data, not the local path.
                    if (StringUtil.isEmpty(b_id)) {
                        onDataCallbackListener.onCallback(b_id, title, content, response.getData(), false);
                    } else {
                        onDataCallbackListener.onCallback(b_id, title, content, response.getData(), true);
                    }
                }
            }
        });
    }

    /**
     * 图片压缩、添加到PostFileFormBuilder
     *
     * @param postFileBuilder 文件表单
     * @param imgOriginalPath 图片原图文件名
     * @param mUploadKey      参数key
     * @return 添加好的 PostFileFormBuilder
     */
    private PostFileFormBuilder imageCompress(PostFileFormBuilder postFileBuilder, final String imgOriginalPath, final String mUploadKey) {
        // A one-element array lets the anonymous listener replace the builder reference; onFailed
        // sets it to null, and uploadFile checks for that.
        final PostFileFormBuilder[] tPostFormBuilder = {postFileBuilder};
        ECompress.init(BaseApplication.bsnContext.get())
                .setGrade(3)
                .setIsSave(true)
                .loadFile(new File(imgOriginalPath))
                .setListener(new ECompress.OnCompressListener() {
                    @Override
                    public void onSuccess(File mFile) {
                        XLog.e("压缩成功", mFile.getAbsolutePath());
                        // The compressed file is attached under the upload key, with the original
                        // path as the file name.
                        tPostFormBuilder[0].addFile(mUploadKey, imgOriginalPath, mFile);
                    }

                    @Override
                    public void onFailed(String msg) {
                        XLog.e("压缩失败", msg);
                        tPostFormBuilder[0] = null;
                    }
                }).start();
        return tPostFormBuilder[0];
    }

    /**
     * 选择图片方式
     */
    private void showPicTypeSelectPop() {
        new MenuPopWindow.Builder(getActivity()).
                addItem(new PopMenuModel(getString(com.dorremex.basemoudle.R.string.pick_pic_camera))).
                addItem(new PopMenuModel(getString(com.dorremex.basemoudle.R.string.pick_pic_gralery))).
                onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0:
                                // Names the shot "Product" plus a 14-digit timestamp plus ".jpg".
                                // The name is joined to PHOTO_FOLDER with no separator added, so
                                // the folder string must already end with one.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyyMMddHHmmss", Locale.CHINA);
                                PHOTO_NAME = "Product" + dateFormat.format(System.currentTimeMillis()) + ".jpg";
                                final Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定存储路径，这样就可以保存原图了
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(PHOTO_FOLDER
                                                + PHOTO_NAME)));
                                // Request code 111 is the one onActivityResult matches to read the
                                // camera file back.
                                getActivity().startActivityForResult(intent, 111);
                                break;
                            case 1:
                                new PickConfig.Builder(getActivity())
                                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                                        .maxPickSize(ITEM_TOTAL_COUNT - mPgvMedia.getItemCount())
                                        .spanCount(3)
                                        .showGif(false)
                                        .checkImage(true)
                                        .build();
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                }).build().showPopWindow(mPgvMedia, Gravity.BOTTOM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so imgUrl and b_imgUrl keep their previous
        // values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PickConfig.PICK_REQUEST_CODE:
                    b_imgUrl = "";
                    if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                        ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                        // Only the first picked path becomes the cover, though every picked path
                        // is added to the grid.
                        imgUrl = pick.get(0);
                        mPgvMedia.addItems(pick);
                    }
                    break;
                case 111:
                    b_imgUrl = "";
                    // The camera returns no path here, so the same folder and name given in
                    // EXTRA_OUTPUT are used. A missing file means the camera did not save there;
                    // imgUrl keeps that path anyway.
                    imgUrl = PHOTO_FOLDER + PHOTO_NAME;
                    final File imgFile = new File(imgUrl);
                    if (imgFile.exists()) {
                        ArrayList<String> pick = new ArrayList<>();
                        pick.add(imgUrl);
                        mPgvMedia.addItems(pick);
                    } else {
                        ToastUtil.makeText("拍照出错，请使用自带相机");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Without a listener, submit and upload run but the entered data is not delivered anywhere.
     */
    public void setOnDataCallbackListener(OnDataCallbackListener listener) {
        this.onDataCallbackListener = listener;
    }

    /**
     * 回调接口，将添加的图文给父类方便添加到总图文
     */
    public interface OnDataCallbackListener {
        /**
         * isUpdate is true when an existing product is edited. mImgUrl is the kept original URL or
         * the value returned by the upload.
         */
        void onCallback(String id, String mTitle, String mContent, String mImgUrl, boolean isUpdate);
    }

}
