/*
 * Publishes a short-video post. Opening the screen goes straight to the recorder, and sending runs
 * three steps in order: upload the cover thumbnail through PicUpLoadUtils, ask the server for a
 * video id and upload credentials, then hand the file to the VOD upload client. The client's
 * success callback calls publishPost with the uploaded thumbnail path. Each step starts the next
 * from its success callback, and uploadAuth, uploadAddress, mDesc and mVedioThumblePath carry
 * values between them. A single non-cancelable progress dialog covers the chain and is dismissed
 * when the video upload succeeds or a step reports an error.
 */
package com.norrotor.postbar.activity.publish;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.PicUpLoadUtils;
import com.dorremex.appcontroller.view.pickgridview.SelectedItem;
import com.dorremex.easylinkingutils.utils.FileUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.UploadAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 短视频发布
 *
 */
@Route("DiscoveyMediaPublishActivity")
public class DiscoveyMediaPublishActivity extends DiscoveryPublishActivity {

    /**
     * Filled in from the server response in getVedioId and read by onUploadStarted when the client
     * begins a file.
     */
    protected String uploadAuth = "", uploadAddress = "";
    protected VODUploadClient uploader;
    private MaterialDialog uploadVedioDialog;

    @Override
    protected void judgePrivateData() {
        // The client is created and given its callbacks once per activity, and those callbacks
        // serve every later upload.
        uploader = new VODUploadClientImpl(getApplicationContext());
        //视频上传回调
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // By now mVedioThumblePath holds the server path of the uploaded cover that
                // compressImg stored, not the local file.
                publishPost(mVedioThumblePath);
                getUploadVedioDialog().dismiss();
            }

            //视频上传失败
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                getUploadVedioDialog().dismiss();
                XLog.e("视频上传失败:" + code, "" + message);
                new MaterialDialog.Builder(getActivity())
                        .title("上传失败")
                        .content("视频上传失败，请稍后再试")
                        .negativeText("确定").show();
            }

            //视频上传进度显示
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Percentage for the dialog, e.g. 5 MB sent of 20 MB gives 25. The multiplication
                // is done in long before narrowing to int.
                getUploadVedioDialog().setProgress((int) (uploadedSize * 100 / totalSize));
            }

            @Override
            public void onUploadTokenExpired() {
            }

            @Override
            public void onUploadRetry(String code, String message) {
            }

            @Override
            public void onUploadRetryResume() {
            }

            //上传前准备工作
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                //设置上传凭证
                uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
            }
        };
        uploader.init(callback);
    }

    @Override
    protected void judgeView() {
        // Only one item, a video; the text field is hidden, and the recorder opens as soon as the
        // view is set up.
        ITEM_TOTAL_COUNT = 1;
        mPgvMedia.setShowMedia(true);
        headerNavigation.setNavTitle("视频贴");
        mEtInfo.setVisibility(View.GONE);

        pdvAddAction();
    }

    @Override
    protected void btBtnSendActon() {
        // The dialog stays up across all three upload steps.
        getUploadVedioDialog().show();
        compressImg(mVedioThumblePath);
    }

    @Override
    protected void pdvSelectAction(int position, List<SelectedItem> items) {
        // getObj holds the local path of the recorded video, which is handed to any app that can
        // view video.
        Uri uri = Uri.fromFile(new File(items.get(position).getObj()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(uri, "video/3gp");
        startActivity(intent);
    }

    @Override
    protected void pdvAddAction() {
        // Clears the previous recording's paths before recording again, so a stale file is not
        // sent.
        mVedioPath = "";
        mVedioThumblePath = "";
        startActivityForResult(new Intent(getActivity(), MediaRecorderActivity.class), REQUESR_RECORD_MEDIA);
    }

    private void getVedioId(final String path) {
        // Stays "0" when the size can't be read; the chain then stops with the dialog dismissed
        // and no message shown.
        String size = "0";
        try {
            size = "" + FileUtils.getFileSize(new File(path));
        } catch (Exception e) {
        }

        if (StringUtil.isEmpty(size) || size.equals("0")) {
            XLog.e("文件有误");
            getUploadVedioDialog().dismiss();
            return;
        }
        //<BaseObjectBean<UploadAuth>>接收类型
        OkHttpUtils.get().url(HttpInterface.YueServer.CREATE_UPLOAD_VIDEO)
                .addParams("fileName", path)
                .addParams("fileSize", size)
                .tag(this).build()
                .execute(new com.dorremex.opensdk.okhttp.callback.Callback<BaseObjectBean<UploadAuth>>() {

                    @Override
                    public BaseObjectBean<UploadAuth> parseNetworkResponse(Response response, int id) throws Exception {
                        // Any status other than 10001 is raised as an exception, which sends the
                        // call to onError just as a parse failure would.
                        BaseObjectBean<UploadAuth> baseObjectBean = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<UploadAuth>>() {
                        }.getType());		//解析Json数据变成对应类对象
                        if (baseObjectBean.getStatus() != 10001) {
                            //返回状态码错误 走throw new NullPointerException()抛出空指针异常跳到onError
                            throw new NullPointerException("null");
                        }
                        return baseObjectBean;    //解析成功即返回解析后的对象
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //弹出提示框
                        getUploadVedioDialog().dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title("上传失败")
                                .content("视频上传失败，请稍后再试")
                                .negativeText("确定").show();
                    }

                    @Override
                    public void onResponse(BaseObjectBean<UploadAuth> response, int id) {
                        //拿到上传凭证和地址后开始上传视频
                        UploadAuth data = response.getData();
                        uploadAddress = data.getUploadAddress();
                        uploadAuth = data.getUploadAuth();
                        // mDesc is overwritten with the video id from the server, and getVodInfo
                        // then puts that into the upload description.
                        mDesc = data.getVideoId();
                        upload(path);
                    }
                });

    }

    //上传视频文件
    private void upload(String path) {
        XLog.e("================>", path);
        if (!StringUtil.isEmpty(path)) {
            // Clears earlier files so that on a resend the queue holds only this one.
            uploader.clearFiles();
            //添加文件及其视频信息
            uploader.addFile(path, getVodInfo());
            //开始上传视频
            uploader.start();
        }
    }

    /**
     * 配置上传文件的设置
     *
     * @return
     */
    private VodInfo getVodInfo() {
        // The cover URL uses the uploaded thumbnail path set in compressImg, so this must run
        // after that step.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题" + mTitle);
        vodInfo.setDesc("描述." + mDesc);
        vodInfo.setCoverUrl(GlobalVar.DATEPICIP + mVedioThumblePath);
        //视频分类
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        vodInfo.setIsShowWaterMark(false);
        //设置上传优先级
        vodInfo.setPriority(7);
        List<String> tags = new ArrayList<>();
        tags.add("android");
        vodInfo.setTags(tags);
        return vodInfo;
    }

    private MaterialDialog getUploadVedioDialog() {
        if (uploadVedioDialog == null) {
            uploadVedioDialog = new MaterialDialog.Builder(getActivity())
                    .title("发布视频")
                    .content("帖子视频上传中,请稍等...")
                    .progress(false, 100)
                    .cancelable(false).build();
        }
        return uploadVedioDialog;
    }

    /**
     * Uploads the single cover image without saving it to the database; on success it moves on to
     * getVedioId.
     */
    private void compressImg(String coverImage) {
        List<String> tList = new ArrayList<>();
        tList.add(coverImage);
        PicUpLoadUtils picUpLoadUtils = new PicUpLoadUtils.Builder()
                .setNeedSaveDB(false)
                .setUpLoadUrl(HttpInterface.YueServer.UPLOAD_BAR_PIC)
                .setUrlGetKey("Post")
                .setUploadKey("files")
                .setOriginList(tList)
                .build();
        picUpLoadUtils.setOnCallback(new PicUpLoadUtils.OnCallback() {
            @Override
            public void onError(String msg) {
                getUploadVedioDialog().dismiss();
                new MaterialDialog.Builder(getActivity())
                        .title("发布失败")
                        .content("发布上传失败")
                        .negativeText("确定").show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(List<ImgCompressPath> mList) {
                StringBuilder builder = new StringBuilder();

                String imgPath = "";
                // With the single cover this is just its thumbnail path; the comma join only
                // matters for longer lists.
                if (mList.size() > 0) {
                    for (ImgCompressPath p : mList) {
                        builder.append(p.getThumbnail()).append(",");
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    imgPath = builder.toString();
                }
                if (StringUtil.isEmpty(imgPath)) {
                    getUploadVedioDialog().dismiss();
                    new MaterialDialog.Builder(getActivity())
                            .title("发布失败")
                            .content("发布上传失败")
                            .negativeText("确定").show();
                    return;
                }
                // Replaces the local thumbnail path with the uploaded one, which getVodInfo and
                // publishPost read later.
                mVedioThumblePath = imgPath;
                getVedioId(mVedioPath);
            }

            @Override
            public void onProgress(float progress) {

            }
        }).startUpLoad();
    }

}
