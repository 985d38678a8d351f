/*
 * Callback contract that delivers a typed result, an error code, or a tag with a sequence number.
 */
package com.dorremex.appcontroller.base.mvp;

public interface BaseCallBack<T> {
    void callBack(T data);

    void onError(String errCode);

    void onTaskIdOrTag(String tag, int Seq);
}
