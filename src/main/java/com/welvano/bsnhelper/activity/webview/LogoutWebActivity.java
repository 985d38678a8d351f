/*
 * Shows one web page in a WebView. The title bar starts with the intent's "Title" extra, getDate
 * loads the "Url" extra, and every link followed stays inside the same WebView. A load error
 * redirects to a bundled error page, and each finished page replaces the title with its own. The
 * back key walks the WebView history before closing the activity.
 */
package com.welvano.bsnhelper.activity.webview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.norrotor.postbar.R;

public class LogoutWebActivity extends BaseAppCompatActivity {

    private WebView webView;
    /**
     * Local asset page shown on load errors; the failing URL is passed to it as its url query
     * parameter.
     */
    private static String errorPage = "file:///android_asset/404.html";

    @Override
    protected void initView() {
        findViewById(R.id.ll_img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.ll_ll_tv_title_center)).setText(getIntent().getStringExtra("Title"));
        webView = (WebView) findViewById(com.VelbeVo.BsnHelper.R.id.logout_web_view);
    }

    @Override
    protected int setLayout() {
        return com.VelbeVo.BsnHelper.R.layout.activity_logout_web;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        String url = getIntent().getStringExtra("Url");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView rather
                // than handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl(errorPage+"?url="+failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((TextView) findViewById(R.id.ll_ll_tv_title_center)).setText(view.getTitle());
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back first steps through page history; only when there is none does it close the
            // activity.
            if (webView.canGoBack()){
                webView.goBack();
                return true;
            }else {
                // This branch does not return, so after finish() the key still reaches the default
                // handling below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
