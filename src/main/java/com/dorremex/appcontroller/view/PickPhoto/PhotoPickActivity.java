/*
 * Photo picker screen. initDate reads the column count, pick mode and selection limit from the
 * launching intent's bundle, and initView builds the thumbnail grid and album popup from them
 * before asking a presenter to load photo directories. The presenter answers through
 * showPhotosView, which fills the grid with the first directory and the popup with every
 * directory. Picking an album in the popup swaps the grid contents. In multi-pick mode the confirm
 * text returns the chosen paths as RESULT_OK.
 */
package com.dorremex.appcontroller.view.PickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.PickPhoto.adapter.ThumbPhotoAdapter;
import com.dorremex.appcontroller.view.PickPhoto.model.PhotoDirectory;
import com.dorremex.appcontroller.view.PickPhoto.presenters.PhotoPresenterImpl;
import com.dorremex.appcontroller.view.PickPhoto.views.PhotoView;
import com.dorremex.appcontroller.view.PickPhoto.widget.AlbumPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends BaseAppCompatActivity implements PhotoView {
    private int colorPrimary;
    private TextView mTitle, right_textview,mBtnCategoryTextView;
    private Bundle bundle;
    private PhotoPresenterImpl photoresenter;
    /**
     * 存储相册的结构
     */
    private ThumbPhotoAdapter thumbPhotoAdapter;
    private GridView mPicGridView;
    private AlbumPopupWindow albumPopupWindow;
    private View mPopupAnchorView;
    private ImageView mBack;
    private Button mPreviewButton;
    private LinearLayout ll_progress;
    /**
     * 每行显示的图片数量
     */
    private int spanCount;
    /**
     * 选取图片的模式  单选  多选
     */
    private int pickMode;
    /**
     * 选取图片最大的数量
     */
    private int maxPickSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDate() {
        // The launching intent must carry this bundle, because getBundleExtra returns null when it
        // is absent and the getInt calls below would then throw.
        bundle = getIntent().getBundleExtra(PickConfig.EXTRA_PICK_BUNDLE);
        spanCount = bundle.getInt(PickConfig.EXTRA_SPAN_COUNT, PickConfig.DEFAULT_SPANCOUNT);
        // When the key is missing, the mode falls back to single pick, and initView then hides the
        // confirm text.
        pickMode = bundle.getInt(PickConfig.EXTRA_PICK_MODE, PickConfig.MODE_SINGLE_PICK);
        maxPickSize = bundle.getInt(PickConfig.EXTRA_MAX_SIZE, PickConfig.DEFAULT_PICKSIZE);
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.btnBack1);

        mTitle = (TextView) findViewById(R.id.txtTitle1);
        mTitle.setText("选择图片");
        right_textview = (TextView) findViewById(R.id.right_textview);
        right_textview.setText("确定");
        mPicGridView = (GridView) findViewById(R.id.gv_pic);
        mBtnCategoryTextView = (TextView) findViewById(R.id.btn_category);
        mBtnCategoryTextView.setText("全部图片");
        mPreviewButton = (Button) findViewById(R.id.preview);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        mPopupAnchorView = findViewById(R.id.photo_footer);
        /***
         * 初始化
         */
        thumbPhotoAdapter = new ThumbPhotoAdapter(this, spanCount, maxPickSize, pickMode,mTitle);
        mPicGridView.setAdapter(thumbPhotoAdapter);
        albumPopupWindow = new AlbumPopupWindow(this);
        albumPopupWindow.setAnchorView(mPopupAnchorView);
        albumPopupWindow.setOnItemClickListener(onItemClickListener);
        /**
         * 单选模式下不显示确定按钮
         */
        if (pickMode == PickConfig.MODE_SINGLE_PICK) {
            right_textview.setVisibility(View.GONE);
        } else {
            right_textview.setVisibility(View.VISIBLE);
        }
        // The progress bar stays visible until the adapter reports its first data change, which is
        // when the initial photos arrive.
        thumbPhotoAdapter.setChangedListener(new ThumbPhotoAdapter.DateSetChangedListener() {
            @Override
            public void Changed() {
                ll_progress.setVisibility(View.GONE);
            }
        });
        // Loading starts last because showPhotosView writes into both the adapter and the popup,
        // so both must already exist.
        loadPhoto();
    }

    private void loadPhoto() {
        photoresenter = new PhotoPresenterImpl(this, this);
        // The presenter gets the whole launch bundle, not just the three values read in initDate.
        photoresenter.initialized(bundle);
    }

    /**
     * 相册的弹出框 用于选择相册
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            albumPopupWindow.setSelectedIndex(i);
            albumPopupWindow.getListView().smoothScrollToPosition(i);
            PhotoDirectory albumInfo = albumPopupWindow.getItem(i);
            // Clearing first keeps the grid from showing the previous album's photos together with
            // the new album's photos.
            thumbPhotoAdapter.clearAdapter();
            thumbPhotoAdapter.addData(albumInfo.getPhotos());
            // The footer label follows the chosen album and replaces the initial "全部图片" text.
            mBtnCategoryTextView
                    .setText(albumInfo.getName());
            albumPopupWindow.dismiss();
        }
    };

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickActivity.this.finish();
            }
        });
        mPopupAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示相册选择弹窗
                albumPopupWindow.show();
            }
        });
        right_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selectedImages = thumbPhotoAdapter.getSelectedImages();
                // An empty selection only shows a toast and leaves the screen open, so the caller
                // never receives an empty result list.
                if (selectedImages.size() == 0) {
                    ToastUtil.makeText(PhotoPickActivity.this, "请选择照片");
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the chosen paths back under EXTRA_STRING_ARRAYLIST from the
                // returned intent.
                intent.putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, selectedImages);
                PhotoPickActivity.this.setResult(Activity.RESULT_OK, intent);
                PhotoPickActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause here is paired with the resume call in onResume, so each visible
        // session is closed.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    public void showPhotosView(final List<PhotoDirectory> photoDirectories) {
         // Posting to the UI thread lets the presenter deliver results from any thread while the
         // views are still touched on the main thread.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Directory 0 is shown first, which matches the "全部图片" label set in initView. The
                // list must hold at least one directory, or get(0) throws
                // IndexOutOfBoundsException.
                thumbPhotoAdapter.addData(photoDirectories.get(0).getPhotos());
                albumPopupWindow.addData(photoDirectories);
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }
}
