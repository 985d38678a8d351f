package com.norrotor.postbar.activity.main;

import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.norrotor.postbar.R;

@Route("PostMainActivity")
public class PostMainActivity extends BaseAppCompatActivity {


    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_post_main;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        // Hosts PostMainFragment in post_root_view. Replace removes any fragment already in that
        // container, so only one is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.post_root_view,new PostMainFragment()).commit();
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }
}
