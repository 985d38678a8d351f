/*
 * A SurfaceView that shows a live preview from a Camera owned by the caller. When the surface is
 * created it attaches the camera and starts the preview. On each surface change it stops the
 * preview, chooses a focus mode and restarts. The private setCameraParameters picks a preview size
 * that matches the screen's aspect ratio, sets a 90-degree display rotation and starts an
 * orientation listener. That listener keeps the rotation recorded for captured pictures in step
 * with how the device is held. Nothing here stops or releases the camera.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorremex.easylinkingutils.utils.ScreenUtils;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 录像预览
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera mCamera;

    private int mOrientation = 0;
    boolean isFirst = true;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.setFormat(-2);
        // Keeps the screen awake for as long as this surface is visible.
        mHolder.setKeepScreenOn(true);
        mHolder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {

        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            // Any failure is only logged, which leaves the view without a preview.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();


        } catch (Exception e) {
            XLog.e("Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only acts once the surface exists and a camera was supplied.
        if (mHolder.getSurface() != null && mCamera != null) {
            // stop preview before making changes
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }
            // start preview with new settings
            try {

                Camera.Parameters parameters = mCamera.getParameters();
                List<String> FocusModes = parameters.getSupportedFocusModes();
                // Prefers continuous video focus, then auto focus. If the device supports neither,
                // its current focus mode is kept.
                if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                mCamera.setParameters(parameters);
                // Reattaches the holder before restarting so the preview draws on the current
                // surface.
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();


            } catch (Exception e) {
                XLog.e("Error starting camera preview: " + e.getMessage());
            }
        }
    }

    /**
     * 设置相机的画面显示方向
     */
    private void setCameraParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> psize = parameters.getSupportedPreviewSizes();
            // Sorts the sizes widest first, so each search below takes the largest size that
            // matches.
            Collections.sort(psize, new CameraSizeComparator());
            Camera.Size tmpSize = null;
            for (Camera.Size s : psize) {
                XLog.e(s.width + "-----------" + s.height);
            }
            for (Camera.Size size : psize) {
                // Compares ratios by cross-multiplying, which avoids float division. Camera sizes
                // are landscape while the screen is portrait, so 1920x1080 on a 1080x1920 screen
                // gives 1920*1080 == 1920*1080 and matches.
                if (size.width * ScreenUtils.getScreenWidth(getContext()) == ScreenUtils.getScreenHeight(getContext()) * size.height) {
                    tmpSize = size;
                    break;
                }
            }

            // 未找到与屏幕长宽比一致的画面模式时搜索长宽比9:16的画面模式
            if (null == tmpSize) {
                for (Camera.Size size : psize) {
                    // For example, 720x1280 gives 720*16 = 11520 and 1280*9 = 11520.
                    if (size.width * 16 == size.height * 9) {
                        tmpSize = size;
                        break;
                    }
                }
            }

            // 仍未找到时搜索长宽比16:9的画面模式
            if (null == tmpSize) {
                for (Camera.Size size : psize) {
                    // For example, 1280x720 gives 1280*9 = 11520 and 720*16 = 11520.
                    if (size.width * 9 == size.height * 16) {
                        tmpSize = size;
                        break;
                    }
                }
            }

            if (null == tmpSize) {
                // Falls back to the widest supported size. This assumes the list is not empty.
                tmpSize = psize.get(0);
            }
            XLog.e(tmpSize.width + "-----------" + tmpSize.height);
            // 设置画面的尺寸
            parameters.setPreviewSize(tmpSize.width, tmpSize.height);

            if (parameters.getSupportedFocusModes().
                    contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // 设置聚焦的模式
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            //设置聚焦的模式为自动聚焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            // 设置相机的画面显示方向
            mCamera.setDisplayOrientation(90);
            // 应用相机参数
            mCamera.setParameters(parameters);
            startOrientationChangeListener();
        }
    }

    /**
     * 画面的尺寸比较
     */
    private class CameraSizeComparator implements Comparator<Camera.Size> {
        /**
         * Orders by width only, largest first. Sizes with the same width compare equal whatever
         * their height.
         */
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    private void startOrientationChangeListener() {
        OrientationEventListener mOrEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 当屏幕的方向发生变化时对预览方向重新设置
                try {
                    // Snaps the sensor angle to the nearest quarter turn. For example, 100 becomes
                    // 90, 300 becomes 270 and 350 becomes 0. ORIENTATION_UNKNOWN (-1) falls into
                    // the last branch and becomes 0.
                    if (((rotation >= 0) && (rotation <= 45)) || (rotation > 315)) {
                        rotation = 0;
                    } else if ((rotation > 45) && (rotation <= 135)) {
                        rotation = 90;
                    } else if ((rotation > 135) && (rotation <= 225)) {
                        rotation = 180;
                    } else if ((rotation > 225) && (rotation <= 315)) {
                        rotation = 270;
                    } else {
                        rotation = 0;
                    }
                    XLog.e("OrientationEventListener", "rotation=" + rotation + "mOrientation=" + mOrientation);
                    // The camera is reconfigured only when the snapped quarter changes, not on
                    // every sensor tick.
                    if (rotation != mOrientation) {
                        mOrientation = rotation;
                        updateCameraOrientation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mOrEventListener.enable();

    }

    //根据手机当前的方向设置拍摄图片的旋转角度
    private void updateCameraOrientation() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            // Maps the device orientation to the picture rotation: 0→90, 90→180, 180→270, and 270
            // gives 360, which wraps to 0. setRotation changes only the rotation recorded for
            // captured pictures. The preview stays at 90.
            int rotation = mOrientation + 90;
            if (rotation == 360) {
                rotation = 0;
            }
            XLog.e("updateCameraOrientation", "rotation=" + rotation + "mOrientation=" + mOrientation);
            params.setRotation(rotation);
            // 设置相机的画面显示方向
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(params);
        }
    }
}
