/*
 * Publishes an image-and-text post. On send it finds the URLs in the typed description and fetches
 * each page in turn to read its <title>. It then rewrites the description as escaped HTML in which
 * each URL becomes a link labelled by that title, uploads the picked photos (up to nine), appends
 * them as <img> tags and calls publishPost. The link lookup is a chain over the shared fields
 * mUrls, mUrlNum, nowIndex and mUrlTitles: oneUrlGet starts one request, and that request's
 * callback calls oneUrlGet again, so titles land in mUrlTitles in the same order as mUrls. Image
 * sizes come from the uploaded file name when it encodes them, otherwise from the local file's
 * bounds scaled to the screen width.
 */
package com.norrotor.postbar.activity.publish;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.PicUpLoadUtils;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.appcontroller.view.pickgridview.SelectedItem;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 发布文字帖子
 *
 */
@Route("DiscoveryTextPublishActivity")
public class DiscoveryTextPublishActivity extends DiscoveryPublishActivity {

    /**
     * 所有链接地址
     */
    private List<HashMap<String, Object>> mUrls;

    /**
     * 所有链接的标题
     */
    private List<String> mUrlTitles;

    /**
     * 所有链接的数量
     */
    private int                  mUrlNum    = 0;
    /**
     * Index in mUrls of the next URL whose title oneUrlGet will request; reset to 0 on each send
     * and advanced once per oneUrlGet call.
     */
    private int                  nowIndex   = 0;
    /**
     * Created lazily by getUploadImgDialog and reused for every later send.
     */
    private MaterialDialog       uploadImgDialog;

    @Override
    protected void judgePrivateData() {
        // Created once and only cleared on each send, so titles from one send never mix with the
        // next.
        mUrlTitles = new ArrayList<>();
    }

    @Override
    protected void judgeView() {
        // Nine pictures at most; the gallery picker is limited to whatever slots remain below
        // this.
        ITEM_TOTAL_COUNT = 9;
        mPgvMedia.setShowOnlyPic(true);
        headerNavigation.setNavTitle("图文贴");
        mEtInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void btBtnSendActon() {
        // The <p> wrapper that DiscoveryPublishActivity adds is markup: the links and the escaping
        // apply to the typed text inside it, which oneUrlGet wraps again.
        mDesc = mDesc.substring("<p>".length(), mDesc.length() - "</p>".length());
        // getUrls scans the stripped text, so the start/end offsets it stores match the same
        // string that addUrlsToHtml later slices.
        mUrls = getUrls(mDesc);
        mUrlNum = mUrls.size();
        nowIndex = 0;
        // Titles are matched to URLs by index, so leftovers from an earlier send would pair each
        // link with the wrong title.
        mUrlTitles.clear();
        // 处理上面获取的连接地址
        oneUrlGet();
    }

    @Override
    protected void pdvSelectAction(int position, List<SelectedItem> items) {
        // Opens the image viewer with every picked image URL and the index of the tapped one.
        Intent i = new Intent(getActivity(), RotatePhotoActivity.class);
        List<String> imageUrls = new ArrayList<>();
        for(SelectedItem path : items){
            imageUrls.add(path.getImgUrl());
        }
        String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
        i.putExtra("urls", urls);
        i.putExtra("position", position);
        startActivity(i);
    }

    @Override
    protected void pdvAddAction() {
        showPicTypeSelectPop();
    }

    /**
     * 提取出内容中的网址
     *
     * @param content
     *            原文
     * @return 所有的网址的list
     */
    private ArrayList<HashMap<String, Object>> getUrls(String content) {
        ArrayList<HashMap<String, Object>> imgs = new ArrayList<>();
        String regex_image = "(((http|bsn)[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
        Pattern p_image = Pattern.compile(regex_image,
                Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(content);
        while (m_image.find()) {
            String http = m_image.group();
            HashMap<String, Object> img = new HashMap<>();
            img.put("http", http);
            img.put("start", m_image.start());
            img.put("end", m_image.end());
            imgs.add(img);
        }
        return imgs;
    }

    private void oneUrlGet() {
        // Requests the next title while URLs remain. When none are left (or there were none), it
        // builds the linked HTML and moves on to the pictures.
        if (mUrlNum != 0 && nowIndex != mUrlNum) {
            // 请求标题
            String url = (String) mUrls.get(nowIndex).get("http");
            getUrlTitle(url);
        } else {
            // 将连接转成html网页格式
            mDesc = "<p>" + addUrlsToHtml(mDesc) + "</p>";
            compressImg();
        }
        // This runs right after the request is started, before its callback fires. For two URLs:
        // the first call requests url 0 and sets nowIndex to 1, its callback requests url 1 and
        // sets 2, and the next callback finds 2 == mUrlNum and builds the HTML.
        nowIndex++;
    }

    /**
     * 将内容中的链接加入超链接标签
     *
     * @param info
     * @return
     */
    private String addUrlsToHtml(String info) {
        StringBuilder stringBuffer=new StringBuilder();
        int last = 0;
        for (int i = 0; i < mUrlNum; i++) {
            HashMap<String, Object> img = mUrls.get(i);
            int start = (int) img.get("start");
            int end = (int) img.get("end");
            String http = (String) img.get("http");
            // The offsets come from getUrls, so info must be exactly the string that was scanned
            // there.
            stringBuffer.append(TextUtils.htmlEncode(info.substring(last, start)));
            String href = String.format("<a href='%s'>%s</a>",
                    TextUtils.htmlEncode(http), TextUtils.htmlEncode(mUrlTitles.get(i)));
            stringBuffer.append(href);
            last = end;
        }
        stringBuffer.append(TextUtils.htmlEncode(info.substring(last)));
        return stringBuffer.toString();
    }

    private void getUrlTitle(final String url) {
        if (StringUtil.isEmpty(url)) {
            mUrlTitles.add("");
        } else {
            // Each completed request adds exactly one title and calls oneUrlGet again, which keeps
            // the chain going and the titles aligned with mUrls.
            OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    XLog.e(e.getLocalizedMessage());
                    // When the page can't be fetched, the URL itself becomes the link text.
                    mUrlTitles.add(url);
                    oneUrlGet();
                }

                @Override
                public void onResponse(String html, int id) {
                    if (html == null || html.isEmpty()) {
                        mUrlTitles.add(url);
                        oneUrlGet();
                        return;
                    }
                    // Stripping HTML comments first keeps a commented-out <title> from being
                    // picked.
                    String s = html.replaceAll("<!--[\\s\\S]*?-->", "");
                    // The first alternative matches a <title> with attributes (group 1) and the
                    // second a bare one (group 2). The first non-empty match wins.
                    String regEx_img = "<title [\\s\\S]*?>([\\s\\S]*?)</title>|<title>([\\s\\S]*?)</title>";
                    Pattern p_title = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
                    Matcher m_title = p_title.matcher(s);
                    boolean isFinish = false;
                    while (m_title.find()) {
                        String title = m_title.group(2);
                        if (title == null)
                            title = m_title.group(1);
                        if (title == null || title.isEmpty())
                            continue;
                        mUrlTitles.add(title);
                        isFinish = true;
                        break;
                    }
                    // If no non-empty title is found, the URL is used as the link text.
                    if (!isFinish) {
                        mUrlTitles.add(url);
                    }
                    oneUrlGet();
                }
            });
        }
    }

    /**
     * Appends one <img> per uploaded image, with src set to GlobalVar.DATEPICIP plus the uploaded
     * path and the sizes from getWidthHeight. Does nothing when mDesc is empty, and passing null
     * leaves mDesc unchanged.
     */
    private void addPicToHtml(List<ImgCompressPath> mList) {
        if (StringUtil.isEmpty(mDesc))
            return;
        StringBuilder tDesc = new StringBuilder();
        if (mList != null && mList.size() > 0) {
            for (ImgCompressPath path : mList) {
                WH wh = getWidthHeight(path);
                tDesc.append("<img src= '").append(GlobalVar.DATEPICIP)
                        .append(path.getImgUrl())
                        .append("' width='").append(wh.width).append("' height='")
                        .append(wh.height).append("' />");
            }
        }
        mDesc = mDesc + tDesc.toString();
    }

    private void compressImg() {
        // With no pictures the post is published at once with an empty image path. Otherwise the
        // upload runs first and publishing happens in onComplete.
        int itemCount = mPgvMedia.getItemCount();
        if (itemCount == 0) {
            addPicToHtml(null);
            descToHtml();
            publishPost("");
        } else {
            getUploadImgDialog().show();
            PicUpLoadUtils picUpLoadUtils = new PicUpLoadUtils.Builder()
                    .setNeedSaveDB(true)
                    .setUpLoadUrl(HttpInterface.YueServer.UPLOAD_BAR_PIC)
                    .setUrlGetKey("Post")
                    .setUploadKey("files")
                    .setOriginList(mPgvMedia.getItemImgs())
                    .build();
            picUpLoadUtils.setOnCallback(new PicUpLoadUtils.OnCallback() {
                @Override
                public void onError(String msg) {
                    // The post is not published here; the user can press send again.
                    getUploadImgDialog().dismiss();
                    new MaterialDialog.Builder(getActivity())
                            .title("上传失败")
                            .content("图片上传失败，请换张图再试")
                            .negativeText("确定").show();
                    XLog.e("onError " + msg);
                }

                @Override
                public void onCancel() {
                    getUploadImgDialog().dismiss();
                    XLog.e("onCancel");
                }

                @Override
                public void onComplete(List<ImgCompressPath> mList) {
                    XLog.e("onComplete");
                    for (ImgCompressPath path : mList) {
                        XLog.e(path.toString());
                    }
                    getUploadImgDialog().dismiss();

                    // Joins the thumbnail paths with commas, e.g. two images give "a.jpg,b.jpg"
                    // once the trailing comma is removed.
                    StringBuilder builder = new StringBuilder();

                    String imgPath = "";
                    if (mList.size() > 0) {
                        for (ImgCompressPath p : mList) {
                            builder.append(p.getThumbnail()).append(",");
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        imgPath = builder.toString();
                    }
                    // Treats an empty list, or thumbnails that join to nothing, as a failed
                    // upload.
                    if (StringUtil.isEmpty(imgPath)) {
                        new MaterialDialog.Builder(getActivity())
                                .title("上传失败")
                                .content("图片上传失败，请换张图再试")
                                .negativeText("确定").show();
                        return;
                    }

                    // Images are appended before descToHtml so they end up inside the <body>
                    // wrapper.
                    addPicToHtml(mList);
                    descToHtml();
                    publishPost(imgPath);
                }

                @Override
                public void onProgress(float progress) {
                    XLog.e("progress--------->" + progress);

                }
            }).startUpLoad();

        }
    }

    private void descToHtml() {
        StringBuilder tDesc = new StringBuilder();
        tDesc.append("<html><body>").append(mDesc).append("</body></html>");
        // \n and \r are each replaced on their own, so "\r\n" turns into two <br> tags.
        mDesc = tDesc.toString().replaceAll("[\\n\\r]", "<br>");
    }

    /**
     * Indeterminate and not cancelable by the user; only the upload callbacks dismiss it.
     */
    private MaterialDialog getUploadImgDialog() {
        if (uploadImgDialog == null) {
            uploadImgDialog = new MaterialDialog.Builder(getActivity())
                    .title("上传图片")
                    .content("帖子图片上传中,请稍等...")
                    .progress(true, 0)
                    .cancelable(false).build();
        }
        return uploadImgDialog;
    }

    private void showPicTypeSelectPop(){
        new MenuPopWindow.Builder(this)
                .addItem(new PopMenuModel(getString(R.string.pick_pic_camera)))
                .addItem(new PopMenuModel(getString(R.string.pick_pic_gralery)))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position){
                            case 0:
                                /****************************************************************
                                 * 以下这段代码目的是为了启动系统相机程序
                                 ****************************************************************/
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyyMMddHHmmss", Locale.CHINA);
                                // The file name comes from the current time formatted as
                                // yyyyMMddHHmmss, and the camera writes the shot to PHOTO_FOLDER +
                                // PHOTO_NAME.
                                PHOTO_NAME = "MyPic"
                                        + dateFormat.format(System.currentTimeMillis())
                                        + ".jpg";
                                Intent i_camera = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri imageUri = Uri.fromFile(new File(PHOTO_FOLDER + PHOTO_NAME));
                                i_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(i_camera, TAKE_PHOTO_REQUEST_CODE);
                                /****************************************************************
                                 * 以上这段代码目的是为了启动系统相机程序
                                 ****************************************************************/

                                break;
                            case 1:{
                                // The picker only offers the free slots: with 3 images already
                                // chosen, maxPickSize is 9 - 3 = 6.
                                new PickConfig.Builder(getActivity())
                                        .pickMode(PickConfig.MODE_MULTIP_PICK)
                                        .maxPickSize(ITEM_TOTAL_COUNT - mPgvMedia.getItemCount())
                                        .spanCount(3)
                                        .showGif(false)
                                        .checkImage(true)
                                        .build();
                            }
                                break;
                        }


                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build().showPopWindow(findViewById(R.id.et_info),Gravity.BOTTOM);

    }

    /**
     * Prefers the size encoded in the uploaded file name. Otherwise it decodes only the bounds of
     * the local original (inJustDecodeBounds, so no pixels are loaded) and scales down to the
     * screen width in dp minus 20, keeping the ratio. Example: a 360 dp screen gives 340, and a
     * 1020x680 image becomes 340x226.
     */
    private WH getWidthHeight(ImgCompressPath bean){
        String imgUrl = bean.getImgUrl();
        WH wh = getWHFromPath(imgUrl);
        if (wh != null) return wh;

        WH wh1 = new WH();
        int screenWidth = PublicUtils.getWidth(getApplicationContext());
        screenWidth = PublicUtils.px2dp(this, screenWidth) - 20;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.getOriginalPath(), newOpts);
        //得到图片的宽，高
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // On this one manufacturer the bounds are swapped when EXIF reports a 90° or 270°
        // rotation, so portrait shots are not sized as landscape.
        if ("samsung".equals(Build.MANUFACTURER)) {
            int picRotate = getPicRotate(bean);
            if (90 == picRotate || 270 == picRotate) {
                // XOR swap: after these three steps w and h have exchanged values without a
                // temporary.
                w = w ^ h;
                h = w ^ h;
                w = w ^ h;
            }
        }
        if (w > screenWidth) {
            double scale = screenWidth * 1.0 / w;
            wh1.width = "" + screenWidth;
            wh1.height = "" + (int) (scale * h);
        } else {
            wh1.width = "" + w;
            wh1.height = "" + h;
        }
        return wh1;
    }


    /**
     * 从文件名（宽*高_xxx）中解析图片尺寸，解析失败返回null
     */
    private WH getWHFromPath(String imgUrl) {
        // Expects a file name such as "640*480_x.jpg", giving width "640" and height "480". A name
        // with no underscore (substring(0, -1) throws) or no '*' (split[1] is out of range) ends
        // in the catch and returns null.
        WH wh;
        try {

            int i = imgUrl.lastIndexOf("/");
            String fileName = imgUrl.substring(i + 1);

            XLog.e(fileName);

            int underscoreIndex = fileName.indexOf("_");

            String sizePart = fileName.substring(0, underscoreIndex);
            XLog.e(sizePart);
            String[] split = sizePart.split("\\*");
            wh = new WH();
            wh.width = split[0];
            wh.height = split[1];


        } catch (Exception e) {
            return null;
        }

        return wh;
    }

    /**
     * 获取图像旋转的角度
     */
    private static int getPicRotate(ImgCompressPath bean) {
        // Maps the EXIF orientation to 0, 90, 180 or 270. Any other orientation, including the
        // flipped ones, gives 0, as does a file that can't be read.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(bean.getOriginalPath());
        } catch (Exception e) {
            e.printStackTrace();
            return digree;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        return digree;
    }

    /**
     * Sizes are kept as strings because they are written straight into the <img> width and height
     * attributes.
     */
    private class WH{
        String width;
        String height;
    }
}
