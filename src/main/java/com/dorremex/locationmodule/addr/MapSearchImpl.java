/*
 * Reads an AddrPosition parcelable from a result Intent and returns its name, address, city or
 * coordinates. Each getter reads the same extra key on its own and needs no other state. A null
 * Intent or a missing extra gives an empty string, or LatLng(0, 0) for the coordinates. A separate
 * helper hides the soft keyboard of an activity's window.
 */
package com.dorremex.locationmodule.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;
import com.dorremex.locationmodule.bean.AddrPosition;

public class MapSearchImpl {

    /**
     * This is the only extra key the four getters read, so the code that stores the AddrPosition
     * in the Intent must use this same key.
     */
    private static String KEY_PLACE_OBJECT = "placeObject";

    public static String getPlaceName(Intent data) {
        if (data == null)
            return "";

        // The cast assumes the extra under this key is an AddrPosition; a Parcelable of another
        // type here throws ClassCastException.
        AddrPosition addrBean = (AddrPosition) data.
                getParcelableExtra(KEY_PLACE_OBJECT);
        if (addrBean == null) {
            return "";
        }

        return addrBean.getName();
    }

    public static String getAddress(Intent data) {
        if (data == null)
            return "";

        AddrPosition addrBean = (AddrPosition) data.
                getParcelableExtra(KEY_PLACE_OBJECT);
        if (addrBean == null) {
            return "";
        }

        return addrBean.getAddress();
    }

    public static String getCity(Intent data) {
        if (data == null) {
            return "";
        }

        AddrPosition addrBean = (AddrPosition) data.
                getParcelableExtra(KEY_PLACE_OBJECT);
        if (addrBean == null) {
            return "";
        }

        return addrBean.getCity();
    }

    public static LatLng getLL(Intent data) {

        if (data == null){
            // A missing position comes back as latitude 0 and longitude 0, so callers see the same
            // value they would get for a real point at that spot.
            return new LatLng(0, 0);
        }

        AddrPosition addrBean = (AddrPosition) data.
                getParcelableExtra(KEY_PLACE_OBJECT);
        if (addrBean == null) {
            return new LatLng(0, 0);
        }

        return addrBean.getLl();
    }

    /**
     * Activity内触发隐藏软键盘
     */
    static void hideSoftInput(Activity ma) {
        // peekDecorView returns null while the window has no decor yet; then there is no window
        // token to use and nothing is hidden.
        View view = ma.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger;
            inputmanger = (InputMethodManager) ma
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flags value 0 hides the keyboard no matter how it was opened.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
