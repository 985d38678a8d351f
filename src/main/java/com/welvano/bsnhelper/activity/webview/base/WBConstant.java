/*
 * Constants shared by the web-view helpers: request codes for screens opened for a result, the
 * window types openWin matches, and the platform codes uMengShareApp matches.
 */
package com.welvano.bsnhelper.activity.webview.base;

/**
 * 请求码、窗口类型与分享平台常量
 */
public interface WBConstant {
  /**
   * The values are distinct so onActivityResult can tell which screen returned.
   */
  interface ActivityRepuestCode {
    int CODE_REFRESH=4567;
    int CODE_POST_REFRESH=8954;
    int SELECT_PLACE=231;
  }

  interface OpenWindowKey{
    String COMPANY_IMAGE="companyImage";
    String COMPANYACT="companyAct";
    String  ADDRESS="address";
    String MYADDRESS="myAddress";
    String ACT="act";
    String DEMAND="demand";
    String QRCOED="QRcode";
    String MSG="msg";
    String FRIEND="friend";
    String CHANNEL="channel";
    String ALIAS="alias";
    String CARD="card";
    String MORE="more";
    String SERVICE_MSG="service_msg";
    String HEAD="head";
    String COMMONFRIEND="commonfriend";
  }
  interface ShareAppKey{
    String WX="WX";
    String PYQ="PYQ";
    String QQ="QQ";
    String KJ="KJ";
    String WB="WB";
  }
}
