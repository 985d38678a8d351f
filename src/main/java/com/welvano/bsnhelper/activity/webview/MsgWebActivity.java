/*
 * Routable web screen registered as BSN_MsgWebActivity; all behavior comes from
 * BaseWebViewActivity.
 */
package com.welvano.bsnhelper.activity.webview;

import com.chenenyu.router.annotation.Route;
import com.welvano.bsnhelper.activity.webview.base.BaseWebViewActivity;

@Route("BSN_MsgWebActivity")
public class MsgWebActivity extends BaseWebViewActivity {

}
