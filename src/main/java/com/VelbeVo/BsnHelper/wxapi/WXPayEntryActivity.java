/*
 * Shows the outcome of a WeChat Pay request. The result code arrives either through the SDK's
 * PayResp in onResp or as a "code" intent extra. Both routes set orderNo and call rendererView.
 * Code 0 shows success, broadcasts the order number locally and refreshes the wallet. Code -1
 * shows failure, and any other code closes the screen.
 */
package com.VelbeVo.BsnHelper.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Route("WXPayEntryActivity")
public class WXPayEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	private LocalBroadcastManager lbm;

	private String orderNo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_pay_result;
	}

	@Override
	protected void destoryPre() {

	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void initView() {
		// handleIntent parses the launching intent and calls onResp when it carries a WeChat Pay
		// result.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void getDate() {
		Intent intent = getIntent();
		// -99 marks a missing extra; then nothing is rendered here and the screen waits for the
		// SDK callback.
		int code = intent.getIntExtra("code", -99);
        orderNo = intent.getStringExtra("orderNo");
		if (code != -99) {
			rendererView(code);
		}
	}

	@Override
	protected void initCustomFunction() {

	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest launch, then lets the
		// SDK parse it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		//client端的回调
		if (resp instanceof PayResp) {
			PayResp payResp = (PayResp) resp;
			// The order number travels in the payment's extData, so it overrides any value taken
			// from intent extras.
			orderNo = payResp.extData;
			rendererView(resp.errCode);
		}
	}

	private void rendererView(final int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView image = (ImageView) findViewById(R.id.iv_bg);
				TextView title = (TextView) findViewById(R.id.txtTitle1);
				findViewById(R.id.btnBack1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WXPayEntryActivity.this.finish();
					}
				});
				if (code == 0) {
					image.setImageDrawable(getResources().getDrawable(R.drawable.bg_pay_success));
					title.setText("支付成功");
					// Listeners registered for the local "pay_success" action receive the order
					// number. The wallet data is also requested again so its balance reflects the
					// payment.
					lbm = LocalBroadcastManager.getInstance(WXPayEntryActivity.this);
					Intent intent = new Intent("pay_success");
                    intent.putExtra("orderNo", orderNo);
					lbm.sendBroadcast(intent);
					WalletDetailController.getSingleton().requestWalletDetail();
				} else if (-1 == code) {
					image.setImageDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
					title.setText("支付失败");
				} else {
					//用户取消支付或其他结果
					WXPayEntryActivity.this.finish();
				}
			}
		});
	}
}
