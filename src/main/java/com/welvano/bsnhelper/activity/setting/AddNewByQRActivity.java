/*
 * Reads a QR code from one gallery image. The pick button asks for a single image, and
 * onActivityResult turns the first returned URI into a file path. decode then runs decodeQR off
 * the main thread, which converts the bitmap to YUV bytes and hands their luminance to the ZXing
 * QR reader, returning null on any miss. handleResult lets BsnQRCodeAnalysis act on the text and
 * closes the page when it does; otherwise it shows the raw text.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.Bmp2YUV;
import com.dorremex.appcontroller.utils.BsnQRCodeAnalysis;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.RxUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 扫一扫：从相册选一张含二维码的图片并识别。名片二维码打开个人资料，网址在网页中打开，
 * 其他内容显示出来。（没有相机扫描：这里只识别图片）
 */
@Route("BSN_AddNewByQRActivity")
public class AddNewByQRActivity extends BaseAppCompatActivity {

    /**
     * Shows text that BsnQRCodeAnalysis did not act on; hidden again when a later pick yields no
     * code.
     */
    private TextView resultView;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_new_by_qr;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView() {
        resultView = (TextView) findViewById(R.id.tv_qr_result);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.btn_qr_pick).setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // Limits the pick to one image with no GIFs; the chosen path comes back through
                // onActivityResult under PICK_REQUEST_CODE.
                new PickConfig.Builder(getActivity())
                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                        .maxPickSize(1)
                        .spanCount(3)
                        .showGif(false)
                        .checkImage(false)
                        .build();
            }
        });
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, picks with no data, and data without the path list are all
        // ignored.
        if (requestCode == PickConfig.PICK_REQUEST_CODE && data != null
                && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
            ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
            if (pick != null && !pick.isEmpty()) {
                // Only the first path is used, matching the single-pick mode set in bindEvent.
                decode(ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(pick.get(0))));
            }
        }
    }

    /**
     * 后台识别，结果回到主线程处理
     */
    private void decode(final String path) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // decodeQR reports its own failures as null, so a missing code reaches onNext, not
                // onError.
                subscriber.onNext(decodeQR(path));
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<String>rxSchedulerHelper())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only for exceptions thrown outside decodeQR's try block, such as
                        // while loading or converting the bitmap.
                        ToastUtil.makeText(getActivity(), "二维码识别失败");
                    }

                    @Override
                    public void onNext(String result) {
                        handleResult(result);
                    }
                });
    }

    /**
     * 图片中的二维码内容，没有时为 null
     */
    static String decodeQR(String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = ImageCompress.getOriginImage(path, 960, 1920);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row after row with a stride equal to the width, as getPixels below
        // expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // YUV420SP size is a full luminance plane plus half as many bytes of chroma; a 960×1280
        // image needs 1,228,800 + 614,400 = 1,843,200 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        Bmp2YUV.encodeYUV420SP(yuv, pixels, width, height);
        // The source reads only the first width×height bytes, the luminance plane; the crop covers
        // the whole image, which is not mirrored.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes the reader search the image longer, which is acceptable because this
        // runs off the main thread.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            XLog.e("AddNewByQRActivity", "decode: " + e);
            return null;
        } finally {
            // Runs on success and on failure, so the reader keeps no state from this attempt.
            reader.reset();
        }
    }

    private void handleResult(String result) {
        // Covers both a null from decodeQR and an empty decoded string.
        if (StringUtil.isEmpty(result)) {
            resultView.setVisibility(View.GONE);
            ToastUtil.makeText(getActivity(), "未识别到二维码");
            return;
        }
        BsnQRCodeAnalysis.QRStyle style = BsnQRCodeAnalysis.AnalysisResultStyle(result);
        // A true return means BsnQRCodeAnalysis handled the content, so this page closes;
        // otherwise the raw text is shown.
        if (BsnQRCodeAnalysis.AnalysisAction(getActivity(), style, result)) {
            finish();
        } else {
            resultView.setVisibility(View.VISIBLE);
            resultView.setText(result);
        }
    }
}
