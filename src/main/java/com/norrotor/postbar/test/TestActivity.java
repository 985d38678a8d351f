/*
 * Hosts one VideoPlayInItemView and forwards onResume, onStop and onDestroy to it. On data init it
 * requests a play authorization for a fixed video and gives the view the player auth built from
 * the reply.
 */
package com.norrotor.postbar.test;

import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.norrotor.postbar.R;
import com.norrotor.postbar.util.VideoUtil;
import com.norrotor.postbar.view.VideoPlayInItemView;

public class TestActivity extends BaseAppCompatActivity {

    private static final String VIDEO_ID = "1ea091f256a8492d8d0a4198f959479d";

    VideoPlayInItemView videoPlayInItemView;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_video_test;
    }

    @Override
    protected void initView() {
        videoPlayInItemView = findViewById(R.id.test_video_item);
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // The video id is also the request tag, so a repeated call cancels any earlier request for
        // the same video. Errors and task tags are ignored.
        VideoUtil.getPlayAuth(VIDEO_ID, VIDEO_ID, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                // Combines the fixed id with the returned auth string through the factory in
                // VideoUtil.
                videoPlayInItemView.setPlayAuth(VideoUtil.AliyunPlayAuthFactory(VIDEO_ID, data));
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayInItemView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayInItemView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayInItemView.onStop();
    }
}
