/*
 * Bridges calls from page script in a WebView to the hosting BaseWebViewActivity. Each
 * @JavascriptInterface method can be called from JavaScript, and it either forwards its arguments
 * to a method on the held activity, starts another activity, or shows a toast. The activity
 * reference is set by the constructor and cleared by onDestory, and every bridge method goes
 * through it. Only promotePage moves its work onto the UI thread.
 */
package com.welvano.bsnhelper.activity.webview.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.welvano.bsnhelper.activity.webview.MsgWebActivity;
import com.welvano.bsnhelper.activity.webview.base.BaseWebViewActivity;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.shrinkView.RotatePhotoActivity;
import com.dorremex.easylinkingutils.utils.PhoneUtils;

public class JavaScriptInterface {

	/**
	 * The activity that every bridge call acts on; it is set once by the constructor and nulled by
	 * onDestory.
	 */
	private BaseWebViewActivity mActivity;
	
	/**
	 * Clears the activity reference so the bridge no longer holds the activity; all bridge methods
	 * dereference mActivity, so they rely on it still being set.
	 */
	public void onDestory(){
		mActivity = null;
	}

	public JavaScriptInterface(BaseWebViewActivity context) {
		this.mActivity = context;
	}

	//关闭网页
	@JavascriptInterface
	public void CloseWebView() {
		mActivity.finish();
	}

	//保存图片到本地
	@JavascriptInterface
	public void SavePic(String path) {
		mActivity.savePhoto(path);
	}

	//打开另外一个网页
	@JavascriptInterface
	public void PageForward(String title, String url) {
		// Opens a new page in MsgWebActivity, with the "Title" and "Url" extras carrying the page
		// title and address.
		Intent intent = new Intent();
		intent.setClass(mActivity, MsgWebActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Url", url);
		mActivity.startActivity(intent);
	}

	//个人信息页面
	@JavascriptInterface
	public void GetPersonPage(String customerId, String Relation) {
		// Relation is not used; only customerId selects the profile that is opened.
		RouterService.goToPersonalDataActivity(mActivity, customerId);
	}

	//播放视频
	@JavascriptInterface
	public void PlayVedio(String radiofile) {
		mActivity.palyVideo(radiofile);
	}

	//进入聊天
	@JavascriptInterface
	public void CallChatSession(String chatid, String chatName, String customerId, String impic) {
		mActivity.CallChatSession(chatid, chatName, customerId, impic);
	}

	//跳转不同页面
	@JavascriptInterface
	public void pageJumps(String pageId, String extra) {
		mActivity.pageJumps(pageId, extra);
	}

	/**
	 * 视频聊天
	 */
	@JavascriptInterface
	public void enterVideoChat(String SID, String UID, String CID) {
		try {
			// All three arguments are ignored and the call only shows a "not open" toast; the try
			// keeps an exception from the toast out of the script bridge and prints it instead.
			ToastUtil.makeText(mActivity, "该功能暂不开放");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 语音聊天
	 */
	@JavascriptInterface
	public void enterVoiceChat(String UID, String CID) {
		// Both arguments are ignored; like enterVideoChat, it only shows the same toast inside a
		// try.
		try {
			ToastUtil.makeText(mActivity, "该功能暂不开放");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预约详情
	 */
	@JavascriptInterface
	public void enterYueContent(String id) {
		// The id is ignored; the method only shows the same toast as the chat entries.
		try {
			ToastUtil.makeText(mActivity, "该功能暂不开放");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通电话
	 *
	 * @param phone
	 */
	@JavascriptInterface
	public void call(String phone) {
		// A null or empty number shows a toast instead of dialing, so call("") toasts while
		// call("123") passes "123" to PhoneUtils.dial.
		if (phone != null && phone.length() > 0) {
			PhoneUtils.dial(mActivity, phone);
		} else {
			ToastUtil.makeText(mActivity, "该用户在未公开电话号码");
		}
	}
	/**
	 * 员工
	 *
	 * @param uid 员工ID
	 */
	@JavascriptInterface
	public void openStaff(String uid, String storeId) {
		// storeId is not used; a null or empty uid shows a toast instead of opening the personal
		// data page.
		if (uid != null && uid.length() > 0) {
			RouterService.goToPersonalDataActivity(mActivity, uid);
		} else {
			ToastUtil.makeText(mActivity, "无法获取该员工信息");
		}
	}

	//查看大图
	@JavascriptInterface
	public void headImg(String path) {
		// The path is appended to the PIC_ATTACH prefix, and the result is the single URL passed
		// to RotatePhotoActivity in the "urls" array extra.
		String[] urls = {HttpInterface.Attach.PIC_ATTACH + path};
		Intent intent1 = new Intent(mActivity, RotatePhotoActivity.class);
		intent1.putExtra("urls", urls);
		mActivity.startActivity(intent1);
	}
    /**
     *  打开窗口
     */
	@JavascriptInterface
	public void openWindow(String fid, String cid, String type) {
		mActivity.openWin(fid, cid, type);
	}

	/**
	 * 更新界面
	 */
	@JavascriptInterface
	public void updatePage(String ID) {
		mActivity.updatePage(ID);
	}
	/**
	 * 获取咨询详情
	 */
	@JavascriptInterface
	public void getConsultationInfo(String json) {
		mActivity.getConsultationInfo(json);
	}
    /**
     * 咨询的拨打电话
     */
	@JavascriptInterface
	public void call(String customid, String username, String phonetype){
		mActivity.makeCall(customid, username, phonetype);
	}
	
	@JavascriptInterface
	public void promotePage(String IsSecid,String updateType,String shareTitle,String shareContent,String iconUrl,String routeUrl) {
		// The share runs on the activity's UI thread because methods marked @JavascriptInterface
		// are invoked on a WebView background thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.uMengShareApp(IsSecid, updateType, shareTitle, shareContent, iconUrl, routeUrl);
			}
		});
	}
	
	//alert消息
	@JavascriptInterface
	public void AlertMsg(String msg) {
		// A null message is ignored; any other string, including an empty one, is shown as a
		// toast.
		if(msg != null)
			ToastUtil.makeText(mActivity, msg);
	}

	/**
	 * 保存图片到本地
	 * @param baseStream
	 */
	@JavascriptInterface
	public void saveImage(String baseStream){
		// The string is handed unchanged to the activity's saveImage.
		mActivity.saveImage(baseStream);
	}

	/**
	 * 清理身份证照片参数
	 */
	@JavascriptInterface
	public  void cleanIDCardRestoreParam(){
		mActivity.cleanIDCardRestoreParam();
	}
	/**
	 * 支付金额
	 */
	@JavascriptInterface
	public void payMoney(String cid, String oid){
		mActivity.payDemand(cid, oid);
	}
}
