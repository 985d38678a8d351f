/*
 * Builds its view in code: a FrameLayout holding the WebView, optionally wrapped in a
 * pull-to-refresh layout, with a thin progress bar across the top. Calls that arrive while no view
 * exists are kept in fields (JS interfaces, home page, pending URL) and replayed in onCreateView.
 * loadURL and refresh move to the main thread when called from another thread. A load error
 * switches to the bundled error page and remembers the failing URL so that refresh can retry it.
 */
package com.welvano.bsnhelper.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页容器：一个 WebView（开启 JS，链接在本页内打开，tel:/mailto: 等交给系统），顶部细进度条，
 * 加载失败显示 404 页。JS 接口、首页和要加载的地址可在视图建好之前给出，建好后依次生效。
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    private static final String ARG_CAN_REFRESH = "can_refresh";
    private static final String ERROR_PAGE = "file:///android_asset/404.html";

    /**
     * Null before onCreateView and after onDestroyView; every public method checks it before
     * touching the view.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mRefreshLayout;
    private String mHomePage;
    /**
     * Set only by loadURL while the view is missing; it is consumed and cleared in onCreateView.
     */
    private String mPendingUrl;
    /**
     * The URL that last failed, which refresh retries while the error page is showing.
     */
    private String mFailedUrl;
    /**
     * Insertion-ordered, so interfaces are added in call order; re-adding a name replaces its
     * object. The map survives view rebuilds and is re-attached in onCreateView.
     */
    private final Map<String, Object> mJsInterfaces = new LinkedHashMap<>();

    /**
     * @param canRefresh 是否可以下拉刷新
     */
    public static WebViewFragment newInstance(boolean canRefresh) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_REFRESH, canRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments mean no pull-to-refresh.
        boolean canRefresh = getArguments() != null && getArguments().getBoolean(ARG_CAN_REFRESH, false);
        FrameLayout root = new FrameLayout(getActivity());

        mWebView = new WebView(getActivity());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ProgressClient());
        // Interfaces are attached before any URL is loaded below, so the first page loaded already
        // has them.
        for (Map.Entry<String, Object> entry : mJsInterfaces.entrySet()) {
            mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }

        if (canRefresh) {
            mRefreshLayout = new SwipeRefreshLayout(getActivity());
            mRefreshLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        // 2 dp rounded to whole pixels: at density 3.0, 2 × 3.0 + 0.5 = 6.5 gives 6 px; at 1.5 it
        // gives 3 px.
        int height = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // The home page is loaded first; a pending URL is loaded right after it and takes over.
        if (!StringUtil.isEmpty(mHomePage)) {
            mWebView.loadUrl(mHomePage);
        }
        if (!StringUtil.isEmpty(mPendingUrl)) {
            mWebView.loadUrl(mPendingUrl);
            // Cleared so that a rebuilt view does not load it again.
            mPendingUrl = null;
        }
        return root;
    }

    /**
     * 注入 JS 接口，视图未建好时先记下
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        mJsInterfaces.put(name, object);
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * 设置并打开首页
     */
    public void setHomePage(String url) {
        mHomePage = url;
        if (mWebView != null && !StringUtil.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 打开地址或执行 "javascript:" 语句
     */
    public void loadURL(final String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Off the main thread, the call posts itself to the main thread and returns here; the
        // empty check above runs on both passes.
        if (postToMain(new Runnable() {
            @Override
            public void run() {
                loadURL(url);
            }
        })) {
            return;
        }
        if (mWebView == null) {
            // Only the latest such URL is kept; earlier ones are overwritten.
            mPendingUrl = url;
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * 重新加载当前页；还没有页面时打开首页
     */
    public void refresh() {
        if (postToMain(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        })) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        String current = mWebView.getUrl();
        // While the error page shows, its URL has the form ERROR_PAGE + "?url=...", so startsWith
        // matches and the failed page is tried again instead of reloading the error page.
        if (current != null && current.startsWith(ERROR_PAGE) && !StringUtil.isEmpty(mFailedUrl)) {
            mWebView.loadUrl(mFailedUrl);
        } else if (StringUtil.isEmpty(current)) {
            if (!StringUtil.isEmpty(mHomePage)) {
                mWebView.loadUrl(mHomePage);
            }
        } else {
            mWebView.reload();
        }
    }

    /**
     * JS 接口的回调（如 getConsultationInfo、payMoney）在 JavaBridge 线程上，WebView 只能在主线程操作：
     * 不在主线程时交给主线程并返回 true
     */
    private static boolean postToMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(task);
        return true;
    }

    /**
     * 网页有上一页时后退并返回 true，否则返回 false
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Interfaces are removed from the WebView but stay in mJsInterfaces for the next
            // onCreateView.
            for (String name : mJsInterfaces.keySet()) {
                mWebView.removeJavascriptInterface(name);
            }
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            // Nulling the field makes later calls store their work in the fields instead of
            // touching a destroyed view.
            mWebView = null;
        }
        super.onDestroyView();
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            String lower = url.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
                view.loadUrl(url);
                return true;
            }
            // tel:, mailto:, other apps' schemes
            try {
                // Any other scheme goes to the system; when no app handles it, the exception is
                // logged and the link is still consumed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                XLog.e(TAG, "no app for " + url);
            }
            // Returning true for every non-null URL means the WebView never navigates on its own;
            // in-page links go through the loadUrl above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mRefreshLayout != null) {
                // Ends the pull-to-refresh spinner started by onRefresh; the layout exists only
                // when refresh was enabled.
                mRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            XLog.e(TAG, errorCode + " " + description + " " + failingUrl);
            mFailedUrl = failingUrl;
            view.loadUrl(ERROR_PAGE + "?url=" + failingUrl);
        }
    }

    private class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100, then hides, possibly before
                // onPageFinished.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
