/*
 * Static helpers that carry out actions asked for by a page shown in a WebViewFragment: leaving
 * the page, saving images from a link or a Base64 data string, playing media, opening chat, map,
 * card and profile screens, sharing through Umeng, editing profile fields and starting payment.
 * Each method takes the calling Activity and works on its own, and the class keeps no state
 * between calls. Screen changes go through explicit intents or RouterService, and notices to other
 * screens go through LocalBroadcastManager. Results the page must see are pushed back by loading
 * javascript: URLs into the fragment.
 */
package com.welvano.bsnhelper.activity.webview.base;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.activity.home.ShowCompanyImageActivity;
import com.welvano.bsnhelper.activity.setting.HeadActivity;
import com.welvano.bsnhelper.activity.setting.UploadSetActivity;
import com.welvano.bsnhelper.activity.webview.WebViewFragment;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.QRCodeEncodeHelper;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.chatmodule.activity.friends.ExchangeCardActivity;
import com.dorremex.chatmodule.activity.friends.RolodexActivity;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.addr.MapSearchActivity;
import com.dorremex.locationmodule.addr.MapShowLocationActivity;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.FileCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewImpl {

  /**
   * Steps back in the web history first, and closes the activity only when the fragment reports no
   * earlier page. If the home screen is not alive, NewMainNotifyActivity is started before
   * finishing so the user is not left without a screen. A null fragment does nothing.
   */
  public static void goBack(Activity context, WebViewFragment fragment) {
    try {
      if (null != fragment) {
        try {
          boolean canGoBack = fragment.goBack();
          if (!canGoBack) {
            if (GlobalVar.isHomeAlive) {
              context.finish();
            } else {
              Intent intent = new Intent(context, NewMainNotifyActivity.class);
              context.startActivity(intent);
              context.finish();
            }
          }
        } catch (Exception e) {
          // A failing goBack is treated like an empty history and gets the same close-or-go-home
          // choice.
          if (GlobalVar.isHomeAlive) {
            context.finish();
          } else {
            Intent intent = new Intent(context, NewMainNotifyActivity.class);
            context.startActivity(intent);
            context.finish();
          }
        }
      }
    } catch (Exception e) {
      // Any failure in the home-screen path falls back to just closing the activity.
      context.finish();
    }
  }

  /**
   * 图片保存
   */
  public static void savePhoto(final Activity activity, final String ALBUM_PATH, final String save_url) {
    // 保存文件夹目录
    File dirFile = new File(ALBUM_PATH);
    // The folder is created first so the download has somewhere to be written.
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
      System.out.println(df.format(new Date())); // new Date()为获取当前系统时间
      // Names the file from today's date as yyyyMMdd digits, then a random integer below
      // 10,000,000, then .jpg, so two saves on the same day rarely collide.
      final String fileName = df.format(new Date()) + (int) (Math.random() * 10000000) + ".jpg";
      // Downloads asynchronously, and the callbacks below report the outcome with a toast.
      OkHttpUtils
        .get()
        .url(save_url)
        .tag("save")
        .build()
        .execute(new FileCallBack(ALBUM_PATH, fileName) {
          @Override
          public void onError(Call call, Exception e, int id) {
            ToastUtil.makeText("图片保存失败！请检查网络是否正常");
          }


          @Override
          public void onResponse(final File response, int id) {
            ToastUtil.makeText("图片保存成功！\n" + ALBUM_PATH + fileName);
            // The path is joined by plain concatenation, so ALBUM_PATH needs a trailing separator
            // for this to name the saved file.
            File myCaptureFile = new File(ALBUM_PATH + fileName);
            // A media-scanner broadcast makes the new image show up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            activity.sendBroadcast(intent);
          }
        });
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }


  /**
   * 播放视频
   */
  public static void palyVideo(MediaPlayer player, String radiofile) {
    try {
      // reset returns the player to idle so a new source can be set whatever it played before.
      // prepare runs synchronously and blocks the caller until the source is ready. Failures are
      // only printed.
      player.reset();
      player.setDataSource(radiofile);
      player.prepare();
      player.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 打开群聊座席窗口
   */
  public static void CallChatSession(Activity activity, LocalBroadcastManager lbm, String chatid, String chatName, String customerId,String imgurl) {
    // Tells the chat list to add this group conversation before MsgActivity opens, keyed by chatId
    // with userId left empty.
    Intent chatListIntent = new Intent("chatlist_add2");
    chatListIntent.putExtra("chatId", chatid);
    chatListIntent.putExtra("chatName", chatName);
    chatListIntent.putExtra("chatType", "groupchat");
    chatListIntent.putExtra("userId", "");
    lbm.sendBroadcast(chatListIntent);
    // customerId travels as assisToId, and chatType groupchat matches the broadcast above.
    Intent chatIntent = new Intent();
    chatIntent.setClass(activity, MsgActivity.class);
    chatIntent.putExtra("chatId", chatid);
    chatIntent.putExtra("chatName", chatName);
    chatIntent.putExtra("assisToId", customerId);
    chatIntent.putExtra("chatImgUrl", imgurl);
    chatIntent.putExtra("chatType", "groupchat");
    activity.startActivity(chatIntent);
  }

  /**
   * 页面调转
   */
  public static void pageJumps(final Activity activity, View view, final LocalBroadcastManager lbm, String action, String param) {
    // A null or non-numeric action leaves -1, which falls to the default branch and does nothing.
    int iAction = -1;
    try {
      iAction = Integer.valueOf(action);
    } catch (Exception ee) {
      //这里只是解析出具体的方法
    }
    switch (iAction) {
      case 0:  //0.版本升级
        // Asks for the latest version. The install broadcast goes out only when the check reports
        // true and the target version is higher than the installed one, e.g. 12 against 11.
        UploadSetActivity.checkVersion(new BaseCallBack<Boolean>() {

          @Override
          public void callBack(Boolean data) {
            if (data) {
              if (ApkUpdateManager.singleton().getTargetVersion() > ApkUpdateManager.singleton().getNowVersion()) {
                lbm.sendBroadcast(new Intent("install_new_version"));
              }
            }
          }

          @Override
          public void onTaskIdOrTag(String id, int tag) {

          }

          @Override
          public void onError(String errorMsg) {
            ToastUtil.makeText(errorMsg);
          }
        });
        break;
      case 1:    //1.发布页面
        // The popup is built on the UI thread whatever thread called in, and it is anchored below
        // view.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            new MenuPopWindow.Builder(activity).addItem(new PopMenuModel("图文贴"))
              .addItem(new PopMenuModel("视频贴"))
              .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                @Override
                public void onCancelClick(View view) {
                }

                @Override
                public void onItemClick(View view, int position) {

                  // Positions follow the order the items were added: 0 is the image-text post and
                  // 1 is the video post. Both return with CODE_POST_REFRESH.
                  switch (position) {
                    case 0:
                      // 图文发布
                      RouterService.goToDiscoveryTextPublishActivityForResult(activity, WBConstant.ActivityRepuestCode.CODE_POST_REFRESH);
                      break;
                    case 1:
                      //视频发布
                      RouterService.goToDiscoveyMediaPublishActivityForResult(activity, WBConstant.ActivityRepuestCode.CODE_POST_REFRESH);
                      break;
                    default:
                      break;
                  }
                }
              }).build().showPopWindow(view, Gravity.BOTTOM);
          }
        });
        break;
      case 2:    //2.跳转个人主页
        String targetId = "";
        try {
          // param must be a JSON object holding userId. If parsing fails, the error is logged and
          // the profile screen still opens with an empty id.
          targetId = new JSONObject(param).getString("userId");
        } catch (JSONException e) {
          XLog.e(e);
        }
        RouterService.goToPersonalDataActivityForResult(activity, targetId,
          WBConstant.ActivityRepuestCode.CODE_REFRESH);
        break;
      case 3:    //3.跳转认证页面
        // Cases 3 to 5 open their screens with CODE_REFRESH so the caller can reload when they
        // return.
        RouterService.goToAuthenticationActivityForResult(activity,
          WBConstant.ActivityRepuestCode.CODE_REFRESH);
        break;
      case 4:    //4.跳转申请专家
        RouterService.goToApplyBecomeExpertActivityForResult(activity,
          WBConstant.ActivityRepuestCode.CODE_REFRESH);
        break;
      case 5:   //5.跳转登录页面
        RouterService.goToNewLoginActivityForResult(activity,
          WBConstant.ActivityRepuestCode.CODE_REFRESH);
        break;
      default:
        break;
    }
  }

  /**
   * 打开新窗口
   */
  public static void openWin(Activity activity, LocalBroadcastManager lbm, String type, String id, String name) {
    // One Intent serves whichever branch runs, used either with a target class or with a broadcast
    // action.
    Intent i = new Intent();
    // type is matched against WBConstant.OpenWindowKey values with equals, so a null type throws.
    // Unmatched types and the empty branches do nothing.
    if (type.equals(WBConstant.OpenWindowKey.COMPANY_IMAGE)) {//打开图片库
      i.setClass(activity, ShowCompanyImageActivity.class);
      i.putExtra("refCompanyId", id);
      activity.startActivity(i);
    } else if (type.equals(WBConstant.OpenWindowKey.COMPANYACT)) {//公司活动
    } else if (type.equals(WBConstant.OpenWindowKey.ADDRESS)) { //地理位置切换
      i.setClass(activity, MapShowLocationActivity.class);
      i.putExtra(MapShowLocationActivity.LOCATION, id);
      i.putExtra(MapShowLocationActivity.LOCATION_NAME, name);
      activity.startActivity(i);
    } else if (type.equals(WBConstant.OpenWindowKey.MYADDRESS)) { //设置新的地理位置
      // The chosen place comes back to the activity's onActivityResult under SELECT_PLACE.
      Intent intent = MapSearchActivity.getInstance(activity);
      activity.startActivityForResult(intent, WBConstant.ActivityRepuestCode.SELECT_PLACE);
    } else if (type.equals(WBConstant.OpenWindowKey.ACT) || type.equals(WBConstant.OpenWindowKey.DEMAND)) {

    } else if (type.equals(WBConstant.OpenWindowKey.QRCOED)) {//生成二维码
      // The QR code is not drawn here: the encoded id is handed to a gen_qrcode receiver.
      i.setAction("gen_qrcode");
      i.putExtra("content", QRCodeEncodeHelper.contentEncode(id));
      lbm.sendBroadcast(i);

    } else if (type.equals(WBConstant.OpenWindowKey.MSG)) {
      // Sends the person's id and name to a chatlistadd receiver instead of opening a screen.
      i.setAction("chatlistadd");
      i.putExtra("userId", id);
      i.putExtra("person_name", name);
      lbm.sendBroadcast(i);
    } else if (type.equals(WBConstant.OpenWindowKey.FRIEND)) {
      i.putExtra("uid", id);
      i.setClass(activity, ExchangeCardActivity.class);
      activity.startActivity(i);
    } else if (type.equals(WBConstant.OpenWindowKey.CHANNEL) || type.equals(WBConstant.OpenWindowKey.ALIAS)) {

    } else if (type.equals(WBConstant.OpenWindowKey.CARD)) {
      i.setClass(activity, RolodexActivity.class);
      activity.startActivity(i);
    } else if (type.equals(WBConstant.OpenWindowKey.MORE)) {

    } else if (type.equals(WBConstant.OpenWindowKey.SERVICE_MSG)) {
      ToastUtil.makeText(activity, name);
    } else if (type.equals(WBConstant.OpenWindowKey.HEAD)) {
      i.putExtra("user_id", id);
      i.setClass(activity, HeadActivity.class);
      activity.startActivity(i);
    } else if (type.equals(WBConstant.OpenWindowKey.COMMONFRIEND)) {
      // A null or empty id shows a toast instead of opening a profile.
      if (id != null && id.length() > 0) {
        RouterService.goToPersonalDataActivity(activity, id);
      } else {
        ToastUtil.makeText(activity, "无法获取该员工信息");
      }

    }
  }

  /**
   * 修改资料
   */
  public static void updatePage(final Activity activity, final WebViewFragment webViewFragment, final String type) {
    String msg = "";
    // Only mobile and signature open a dialog, and any other type does nothing.
    if (type.equals("mobile")) {
      msg = "修改手机号码";
      // Accepts 1 to 11 characters on a signed-number keyboard.
      new MaterialDialog.Builder(activity)
        .title(msg)
        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
        .inputRange(1, 11)
        .positiveText("确定")
        .negativeText("取消")
        .input("请输入手机号码", "", false, new MaterialDialog.InputCallback() {
          @Override
          public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
            // Spaces are removed first. Backslashes are then doubled before quotes are escaped,
            // because the other order would double the backslash just added: a'b becomes a\'b here
            // but a\\'b the other way, which ends the JS string early.
            String value = input.toString().replaceAll(" ", "");
            // 转义后再拼入 JS 字符串字面量
            value = value.replace("\\", "\\\\").replace("'", "\\'");
            // type is one of the two fixed literals, so it goes in unescaped. The page's
            // updateCard function receives the field name and the new value.
            String js = String.format("javascript:updateCard('%s','%s')", type, value);
            webViewFragment.loadURL(js);
          }
        }).show();
    } else if (type.equals("signature")) {
      msg = "修改个性签名";
      // Signature allows 1 to 16 characters, and its value is cleaned and sent the same way as the
      // mobile number.
      new MaterialDialog.Builder(activity)
        .title(msg)
        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        .inputRange(1, 16)
        .positiveText("确定")
        .negativeText("取消")
        .input("请输入个性签名", "", false, new MaterialDialog.InputCallback() {
          @Override
          public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
            String value = input.toString().replaceAll(" ", "");
            // 转义后再拼入 JS 字符串字面量
            value = value.replace("\\", "\\\\").replace("'", "\\'");
            String js = String.format("javascript:updateCard('%s','%s')", type, value);
            webViewFragment.loadURL(js);
          }
        }).show();
    }
  }

  /**
   * 分享口令
   */
  public static void uMengShareApp(Activity activity, String encodeP, String ptype, final String title, final String content, final String logo, final String url) {

    // Sharing needs both the registration name and the business id to be present and non-empty.
    // Otherwise the user is asked to log in again.
    if (GlobalVar.getUserInfo().getRegName() != null && GlobalVar.getUserInfo().getRefBusinessId() != null
      && !GlobalVar.getUserInfo().getRegName().isEmpty() && !GlobalVar.getUserInfo().getRefBusinessId().isEmpty()) {
      // ptype takes the WBConstant.ShareAppKey codes, and each code only picks the platform. An
      // unknown code shares nothing. The link is url plus ? plus encodeP, so u and p give u?p.
      if (ptype.equals("WX")) {
        //分享到微信
        new ShareAction(activity)
          .setPlatform(SHARE_MEDIA.WEIXIN)
          .withMedia(new UMImage(activity, logo))
          .withTitle(title)
          .withText(content)
          .withTargetUrl(url + "?" + encodeP)
          .share();
      } else if (ptype.equals("PYQ")) {
        //分享到微信朋友圈
        new ShareAction(activity)
          .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
          .withMedia(new UMImage(activity, logo))
          .withTitle(title)
          .withText(content)
          .withTargetUrl(url + "?" + encodeP)
          .share();
      } else if (ptype.equals("QQ")) {
        //分享到QQ
        new ShareAction(activity)
          .setPlatform(SHARE_MEDIA.QQ)
          .withMedia(new UMImage(activity, logo))
          .withTitle(title)
          .withText(content)
          .withTargetUrl(url + "?" + encodeP)
          .share();
      } else if (ptype.equals("KJ")) {
        //分享到空间
        new ShareAction(activity)
          .setPlatform(SHARE_MEDIA.QZONE)
          .withMedia(new UMImage(activity, logo))
          .withTitle(title)
          .withText(content)
          .withTargetUrl(url + "?" + encodeP)
          .share();
      } else if (ptype.equals("WB")) {
        //分享到微博
        new ShareAction(activity)
          .setPlatform(SHARE_MEDIA.SINA)
          .withMedia(new UMImage(activity, logo))
          .withTitle(title)
          .withText(content)
          .withTargetUrl(url + "?" + encodeP)
          .share();
      }
    } else {
      ToastUtil.makeText(activity, "您的个人信息缺失,请重新登陆");
    }


  }

  /**
   * 保存图片
   *
   * @param streams 图片流
   */
  public static boolean saveImageByStr(Activity activity, final String ALBUM_PATH, String streams) {
    InputStreamReader stream = null;
    BufferedReader reader = null;
    OutputStream out = null;
    try {
      // streams is read as a data URI such as data:image/png;base64,payload. The payload starts 7
      // characters after the index of base64, and the format, png here, lies between the first
      // slash and the first semicolon.
      int des = streams.indexOf("base64,");
      String ba = streams.substring(des + 7);
      int format1 = streams.indexOf("/");
      // If the slash or the semicolon is missing or out of order, substring throws and the method
      // reports failure.
      int format2 = streams.indexOf(";");
      final String formatStr = streams.substring(format1 + 1, format2);
      // Rejects formats that contain a path separator, so the file stays inside ALBUM_PATH.
      if (formatStr.indexOf('/') >= 0 || formatStr.indexOf('\\') >= 0 || formatStr.indexOf(File.separatorChar) >= 0) {
        throw new IOException("Invalid image format: " + formatStr);
      }
      stream = new InputStreamReader(new ByteArrayInputStream(ba.getBytes()));
      reader = new BufferedReader(stream);
      new File(ALBUM_PATH).mkdirs();
      // The file is named by the current time in milliseconds, with the format as its extension.
      File file = new File(ALBUM_PATH, System.currentTimeMillis() + "." + formatStr);
      out = new FileOutputStream(file);
      out.flush();
      // 900 characters is a multiple of four, so each full chunk holds whole Base64 groups and
      // decodes on its own.
      char[] ch = new char[900];
      for (int len = reader.read(ch); len > 0; len = reader.read(ch)) {         //循环读取字符数组中内容
        String s = new String(ch);
        byte[] c = Base64.decode(s, 0);
        out.write(c);
        out.flush();
        ch = new char[900];
      }
      // The streams are closed before the scan broadcast so the scanner sees the complete file.
      // The finally block closes them again, which has no further effect.
      out.close();
      reader.close();
      stream.close();
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(file);
      intent.setData(uri);
      activity.sendBroadcast(intent);
      // Toasts are posted to the UI thread, so this method may run on a worker thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtil.makeText("图片保存成功");
        }
      });
      return true;
    } catch (Exception e) {
      // Any exception, including badly formed input, shows a failure toast and ends in false.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtil.makeText("图片保存失败");
        }
      });
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  /**
   * 发起支付
   */
  public static void payDemand(Activity activity, WebViewFragment webViewFragment, String demandOrderId, String demandTitle) {
    try {
      // A non-empty id must parse as a long. A non-numeric id throws, the exception is swallowed,
      // and nothing happens.
      if (demandOrderId != null && !demandOrderId.isEmpty()) {
        // The bundle carries the order id, a fixed fromType of Project and the title, for the
        // transaction-detail screen.
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", Long.valueOf(demandOrderId));
        bundle.putString("fromType", "Project");
        bundle.putString("titleStr", demandTitle);
        RouterService.goToTransDetailActivity(activity, bundle);
      } else {
        // Without an order id, the page is just reloaded.
        webViewFragment.refresh();
      }
    } catch (Exception e) {

    }
  }

}
