/*
 * Shows one image full screen and lets the user copy it into the device gallery. initDate reads
 * the image path and the onlyShow flag from the launching intent. getDate then posts loadImage,
 * which either decodes the file at that path or shows the bitmap passed as the photo extra. A tap
 * closes the activity. Unless onlyShow was set, a long press opens a dialog whose save button
 * calls copyFile and, on success, registers the copy with the media store. pressGetQRInfo reads a
 * QR code from the photo extra and only logs its text.
 */
package com.welvano.bsnhelper.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.Bmp2YUV;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageShower extends BaseAppCompatActivity {
    /**
     * Image decoded from the file path; it stays null when the image comes from the photo extra.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    /**
     * Path from the imgname extra; an empty string selects the photo extra instead. The extra must
     * be present, since loadImage calls equals on it.
     */
    private String imgname;
    private AlertDialog saveDialog;
    /**
     * When true, bindEvent skips the long-press listener, so the image can be viewed but not
     * saved.
     */
    private boolean isOnlyShow = false;

    @Override
    protected int setLayout() {
        return R.layout.imageshower;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        imageView = (ImageView) findViewById(R.id.erweima);
        // Built once here and reused; saveDialog replaces its window content on every long press.
        saveDialog = new AlertDialog.Builder(this).create();
        imgname = getIntent().getStringExtra("imgname");
        isOnlyShow = getIntent().getBooleanExtra("onlyShow", false);
    }

    @Override
    protected void getDate() {
        // Posting with zero delay runs loadImage after the current message on this thread's looper
        // finishes, rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImage(imgname);
            }
        }, 0);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isOnlyShow) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveDialog();
                    // Returning true consumes the long press, so it is not also delivered as a
                    // click that would finish the activity.
                    return true;
                }
            });
        }
    }

    /**
     * 解析图片中的二维码
     */
    private void pressGetQRInfo() {
        // Works only on the photo extra, not on the file at imgname; nothing happens when that
        // extra is absent.
        Bitmap bMap = getIntent().getParcelableExtra("photo");
        if (bMap != null) {
            int[] pixels = new int[bMap.getWidth() * bMap.getHeight()];
            bMap.getPixels(pixels, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
            // YUV420SP holds a full-size luma plane plus a half-size interleaved chroma plane,
            // hence width*height*3/2 bytes; a 640x480 bitmap needs 460800.
            byte[] yuv = new byte[bMap.getWidth() * bMap.getHeight() * 3 / 2];
            Bmp2YUV.encodeYUV420SP(yuv, pixels, bMap.getWidth(), bMap.getHeight());
            // The crop covers the whole frame from (0,0), and false means the luma data is not
            // mirrored horizontally.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(yuv, bMap.getWidth(), bMap.getHeight(), 0, 0,
                    bMap.getWidth(), bMap.getHeight(), false)));
            QRCodeReader mQRCodeReader = new QRCodeReader();
            try {
                // The decoded text is only logged; each decode failure is printed and the method
                // returns normally.
                XLog.e("Result", mQRCodeReader.decode(binaryBitmap).getText());
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            } finally {
                // reset clears the reader's state whether decoding succeeded or failed.
                mQRCodeReader.reset();
            }

        }
    }

    private void saveDialog() {
        // Content is set after show() so that the layout AlertDialog installs on first display
        // does not replace it.
        saveDialog.show();
        saveDialog.setCanceledOnTouchOutside(false);
        Window window = saveDialog.getWindow();
        window.setContentView(R.layout.my_save_dialog);

        TextView saveView = (TextView) window.findViewById(R.id.tv_pic_save);
        saveView.setText(com.norrotor.postbar.R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target is a folder under the external storage DCIM directory; copyFile creates
                // it when it is absent.
                String dcimPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/VelbeVo";
                //获取最后一个 “/”后面的字符
                String pic_name = imgname.substring(imgname.lastIndexOf("/") + 1);
                // For a path like a/b/c.jpg the name is c.jpg; a path without any slash keeps its
                // whole text, because lastIndexOf gives -1 and the substring starts at 0.
                String dcimFilePath = dcimPath + "/" + pic_name;
                // copyFile returns 1 for a full copy, 2 when a file of that name already exists
                // there, and 0 otherwise; each case gets its own toast.
                int isOk = copyFile(imgname, dcimPath, pic_name);
                if (1 == isOk) {
                    ToastUtil.makeText(ImageShower.this, getString(com.norrotor.postbar.R.string.pic_save_to) + dcimFilePath);
                    try {
                        // The media store gets its own entry for the image; a failure here is only
                        // printed, and the scan broadcast below still goes out.
                        MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                                dcimFilePath, pic_name, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the copied file so gallery apps list it.
                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(dcimFilePath))));
                } else if (0 == isOk) {
                    ToastUtil.makeText(ImageShower.this, getString(com.norrotor.postbar.R.string.pic_save_error));
                } else {
                    ToastUtil.makeText(ImageShower.this, getString(com.norrotor.postbar.R.string.pic_save_again_error));
                }
                // The dialog closes after every outcome, including errors.
                saveDialog.dismiss();
            }
        });
    }

    private boolean loadImage(String imgname) {
        // An empty name shows the photo extra as is; any other name is loaded from disk through
        // ImageCompress and kept in bitmap.
        if (imgname.equals("")) {
            imageView.setImageBitmap(getIntent().getParcelableExtra("photo"));
        } else {
            bitmap = ImageCompress.getOriginImage(imgname, 1280, 960);
            imageView.setImageBitmap(bitmap);
        }
        return true;
    }

    /**
     * 复制单个文件到指定目录
     *
     * @param oldPath String 原文件路径
     * @param newPath String 目标目录
     * @return 0：保存失败，1：成功保存，2：文件已存在
     */
    private int copyFile(String oldPath, String newPath, String pic_name) {
        // Starts as failure and only the checks below raise it to 1 or 2; the finally block
        // returns whatever it holds, so any exception yields 0.
        int flag = 0;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);

            File newDir = new File(newPath);
            if (!newDir.exists()) {
                // Creates missing parent folders as well as the target folder.
                newDir.mkdirs();
            }
            File newfile = new File(newDir, pic_name);
            // An existing file of the same name is never overwritten; 2 lets the caller report it.
            if (newfile.exists()) {
                flag = 2;
            } else {

                if (oldfile.exists()) { //文件存在时
                    // try-with-resources closes both streams before the length check below, even
                    // when a read or write throws.
                    try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                         FileOutputStream fs = new FileOutputStream(newfile)) {
                        byte[] buffer = new byte[1024];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            fs.write(buffer, 0, byteread);
                        }
                    }
                    // Success needs the copied byte count to equal the source length; a source
                    // missing from disk leaves 0.
                    if (oldfile.length() == bytesum) {
                        flag = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return flag;
        }
    }
}
