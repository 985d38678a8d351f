/*
 * Turns picker options from a Builder into a Bundle and starts PhotoPickActivity for a result. The
 * Builder holds defaults and replaces non-positive counts. Calling build() creates a PickConfig
 * whose constructor copies the values and starts the activity at once, so building is what opens
 * the picker. All options travel in one nested Bundle under EXTRA_PICK_BUNDLE, and
 * ThumbPhotoAdapter reads it back from the activity's intent.
 */
package com.dorremex.appcontroller.view.PickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 选图配置：Builder 设好参数后 build() 以请求码 {@link #PICK_REQUEST_CODE} 打开 PhotoPickActivity，
 * 选中的图片路径在结果的 {@link #EXTRA_STRING_ARRAYLIST} 里（ArrayList&lt;String&gt;）。
 */
public class PickConfig {

    /**
     * Callers compare the request code in onActivityResult against this value to recognise the
     * picker's result.
     */
    public static final int PICK_REQUEST_CODE = 10607;

    public static final String EXTRA_PICK_BUNDLE = "extra_pick_bundle";
    public static final String EXTRA_SPAN_COUNT = "extra_span_count";
    public static final String EXTRA_PICK_MODE = "extra_pick_mode";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_SHOW_GIF = "extra_show_gif";
    public static final String EXTRA_CHECK_IMAGE = "extra_check_image";
    /**
     * In single-pick mode the list in the result holds exactly one path.
     */
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";

    /**
     * 单选：点一张图即返回
     */
    public static final int MODE_SINGLE_PICK = 1;
    /**
     * 多选：选好后点“确定”返回
     */
    public static final int MODE_MULTIP_PICK = 2;

    public static final int DEFAULT_SPANCOUNT = 3;
    public static final int DEFAULT_PICKSIZE = 9;

    private int spanCount;
    private int pickMode;
    private int maxPickSize;
    private boolean showGif;
    private boolean checkImage;

    /**
     * The constructor has a side effect: it launches the picker immediately.
     */
    private PickConfig(Activity activity, Builder builder) {
        this.spanCount = builder.spanCount;
        this.pickMode = builder.pickMode;
        this.maxPickSize = builder.maxPickSize;
        this.showGif = builder.showGif;
        this.checkImage = builder.checkImage;
        startPick(activity);
    }

    private void startPick(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SPAN_COUNT, spanCount);
        bundle.putInt(EXTRA_PICK_MODE, pickMode);
        bundle.putInt(EXTRA_MAX_SIZE, maxPickSize);
        bundle.putBoolean(EXTRA_SHOW_GIF, showGif);
        bundle.putBoolean(EXTRA_CHECK_IMAGE, checkImage);
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        intent.putExtra(EXTRA_PICK_BUNDLE, bundle);
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    public static class Builder {
        private Activity activity;
        private int spanCount = DEFAULT_SPANCOUNT;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = DEFAULT_PICKSIZE;
        private boolean showGif = false;
        private boolean checkImage = false;

        public Builder(Activity activity) {
            // Only a null activity is rejected, even though the message says context.
            if (activity == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            this.activity = activity;
        }

        public Builder spanCount(int spanCount) {
            // A zero or negative count falls back to the default, so spanCount(0) gives 3.
            this.spanCount = spanCount > 0 ? spanCount : DEFAULT_SPANCOUNT;
            return this;
        }

        public Builder pickMode(int pickMode) {
            // The mode is not checked; ThumbPhotoAdapter treats any value other than
            // MODE_SINGLE_PICK as multi-pick.
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            // A zero or negative limit falls back to the default, so maxPickSize(-1) gives 9.
            this.maxPickSize = maxPickSize > 0 ? maxPickSize : DEFAULT_PICKSIZE;
            return this;
        }

        public Builder showGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public Builder checkImage(boolean checkImage) {
            this.checkImage = checkImage;
            return this;
        }

        /**
         * 打开选图界面
         */
        public PickConfig build() {
            // Each call opens another picker activity.
            return new PickConfig(activity, this);
        }
    }
}
