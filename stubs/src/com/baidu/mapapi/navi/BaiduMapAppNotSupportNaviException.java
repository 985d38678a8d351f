// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.navi;

/**
 * Thrown when the Baidu Map app is missing, so navigation cannot be opened.
 */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException() {
        super("BaiduMap app is not installed or does not support navigation");
    }

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
