/*
 * Hosts the user-profile screen and provides a static helper that saves one edited profile field.
 * The activity shows UserInfoMainFragment in its content area and closes itself when the user-info
 * manager reports a change. It hides the keyboard when a tap lands outside the focused text field,
 * pops its fragment back stack before leaving, and passes activity results on to its fragments.
 * UpdateUserInfo writes the edit to the local settings store first and then sends the whole
 * profile to the server. On any failure it writes the earlier stored values back and reports the
 * old value through the callback.
 */
package com.welvano.bsnhelper.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.VelbeVo.BsnHelper.R;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.builder.GetBuilder;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a user-info observer in onCreate and unregistered in destoryPre, so keep these two
 * calls paired.
 */
@Route("UserInfoActivity")
public class UserInfoActivity extends BaseAppCompatActivity implements UserInfoObserver{
    @Override
    public void userInfoChange() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalVar.getUserInfoManger().registerObserver(this);
    }

    @Override
    protected void initView() {
        // replace is used without addToBackStack, so this first fragment adds no back-stack entry
        // and pressing back from it leaves the activity.
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        UserInfoMainFragment userInfoMainFragment=new UserInfoMainFragment();
        fragmentTransaction.replace(R.id.layout_user_content,userInfoMainFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void destoryPre() {
        GlobalVar.getUserInfoManger().unRegisterObserver(this);
    }


    /**
     * Only down events run the keyboard check and then the normal dispatch. Every other action
     * goes straight to the window and then onTouchEvent, skipping any superclass override of this
     * method.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//按下事件响应
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the event point lies outside its window bounds. Null or
     * any other view gives false. The edges are strict, so a touch on the border counts as
     * outside. Example: an EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250, so
     * a touch at (50, 220) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Entries exist only if fragments were added with addToBackStack. One entry is popped per
        // press before the default back handling runs.
        int count=getSupportFragmentManager().getBackStackEntryCount();
        if (count==0){
            super.onBackPressed();
        }else {
            getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * key is the tag passed to UpdateUserInfo and newValue is the submitted text. oldValue is the
     * value read from the store before the edit and may be null.
     */
    public interface OnSubmitCallBack{
       void onSubmitSuccess(String key,String newValue);
       void onFail(String key,String oldValue);
    }

    /**
     * Request parameter names, which are also the tags UpdateUserInfo accepts. The local store
     * keeps some of them under a capitalized name, for example regName as RegName and imgUrl as
     * ImgUrl.
     */
    public interface Key{
        String REG_NAME="regName";
        String ALIAS_NAME="aliasName";
        String IMG_URL="imgUrl";
        String MY_MOBILE="myMobile";
        String SIGNATURE="signature";
        String TAGS="tags";
        String COMPANY_NAME="companyName";
        String ADDRESS="address";
        String ADDRESS_ID="addressId";
    }

    // Stores the changed field locally and submits the full user profile to the server
    public static void UpdateUserInfo(Context context, final String tag, final String msg, final YL_SettingDB yl_settingDB, final OnSubmitCallBack callBack){
        // Cancels any pending request with the same tag, and the new request is tagged the same
        // way below, so only the latest edit of a field stays in flight.
        OkHttpUtils.getInstance().cancelTag(tag);
        // A null callback becomes a no-op, so the handlers below can call it without a check.
        final OnSubmitCallBack back=callBack==null?new OnSubmitCallBack() {
            @Override
            public void onSubmitSuccess(String key, String newValue) {

            }

            @Override
            public void onFail(String key, String oldValue) {

            }
        }:callBack;
        // finalSetMap keeps the map read before any write. The failure paths use it for the old
        // value and for restoring.
        Map<String,String> setMap=yl_settingDB.selectAllMap();
        final Map<String, String> finalSetMap = setMap;
        // The request always carries the full profile, rebuilt from the stored keys under request
        // names. The switch then overwrites the edited field.
        setMap=new HashMap<>();
        setMap.put("userId", GlobalVar.getUserInfo().getRefBusinessId());
        setMap.put(UserInfoActivity.Key.IMG_URL,finalSetMap.get("ImgUrl"));
        setMap.put(UserInfoActivity.Key.REG_NAME,finalSetMap.get("RegName"));
        setMap.put(UserInfoActivity.Key.ALIAS_NAME,finalSetMap.get("AliasName"));
        setMap.put(UserInfoActivity.Key.COMPANY_NAME,finalSetMap.get("CompanyName"));
        setMap.put(UserInfoActivity.Key.MY_MOBILE,finalSetMap.get("myMobile"));
        setMap.put(UserInfoActivity.Key.ADDRESS,finalSetMap.get("address"));
        setMap.put(UserInfoActivity.Key.SIGNATURE,finalSetMap.get("signature"));
        setMap.put(UserInfoActivity.Key.ADDRESS_ID,finalSetMap.get("addressId"));
        // Each listed tag sets the request parameter and writes the new value to the store before
        // sending. A tag with no case, such as tags, sends the stored profile unchanged and stores
        // nothing.
        switch (tag){
            case Key.REG_NAME:
                setMap.put(UserInfoActivity.Key.REG_NAME,msg);
                yl_settingDB.add("RegName", msg);
                break;
            case Key.COMPANY_NAME:
                setMap.put(UserInfoActivity.Key.COMPANY_NAME,msg);
                yl_settingDB.add("CompanyName", msg);
                break;
            case Key.MY_MOBILE:
                setMap.put(UserInfoActivity.Key.MY_MOBILE,msg);
                yl_settingDB.add("myMobile", msg);
                break;
            case Key.ADDRESS:
                // msg must have the form address||addressId. Splitting on the literal || turns
                // "Park Road||17" into address "Park Road" and addressId "17".
                String[] info=msg.split("\\|\\|");
                setMap.put(UserInfoActivity.Key.ADDRESS,info[0]);
                yl_settingDB.add("address",info[0]);
                setMap.put(UserInfoActivity.Key.ADDRESS_ID,info[1]);
                yl_settingDB.add("addressId",info[1]);
                break;
            case Key.SIGNATURE:
                setMap.put(UserInfoActivity.Key.SIGNATURE,msg);
                yl_settingDB.add("signature", msg);
                break;
            case Key.ALIAS_NAME:
                setMap.put(UserInfoActivity.Key.ALIAS_NAME,msg);
                yl_settingDB.add("AliasName", msg);
                break;
            case Key.IMG_URL:
                setMap.put(UserInfoActivity.Key.IMG_URL,msg);
                yl_settingDB.add("ImgUrl", msg);
                break;
        }
        ((GetBuilder) OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.SET_USER_INFO)).params(setMap)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        restoreStored(tag, finalSetMap, yl_settingDB);
                        // The old value is looked up under the tag first and then under its
                        // capitalized form. For example, regName finds RegName, while myMobile is
                        // found as it is.
                        back.onFail(tag,finalSetMap.containsKey(tag) ? finalSetMap.get(tag) : finalSetMap.get(tag.substring(0, 1).toUpperCase() + tag.substring(1)));
                        ToastUtil.makeText("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status 10001 counts as success. Any other status calls onFail,
                            // and a body that is not JSON also calls onFail.
                            if (jsonObject.getInt("status") == 10001) {
                                back.onSubmitSuccess(tag,msg);
                                ToastUtil.makeText("修改成功");
                            }else{
                                restoreStored(tag, finalSetMap, yl_settingDB);
                                back.onFail(tag,finalSetMap.containsKey(tag) ? finalSetMap.get(tag) : finalSetMap.get(tag.substring(0, 1).toUpperCase() + tag.substring(1)));
                                ToastUtil.makeText("修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreStored(tag, finalSetMap, yl_settingDB);
                            back.onFail(tag,finalSetMap.containsKey(tag) ? finalSetMap.get(tag) : finalSetMap.get(tag.substring(0, 1).toUpperCase() + tag.substring(1)));
                        }
                    }

                });
    }

    // Writes back the locally stored fields that the given tag changed, from the snapshot taken before the change
    private static void restoreStored(String tag, Map<String, String> old, YL_SettingDB db) {
        String[] keys;
        // Picks the store keys that the edit wrote. For address, both address and addressId are
        // restored. myMobile and signature are stored under the tag itself, and the other four
        // under the tag with a capital first letter, for example companyName as CompanyName.
        // Unknown tags restore nothing.
        switch (tag) {
            case Key.ADDRESS:
                keys = new String[]{"address", "addressId"};
                break;
            case Key.MY_MOBILE:
            case Key.SIGNATURE:
                keys = new String[]{tag};
                break;
            case Key.REG_NAME:
            case Key.COMPANY_NAME:
            case Key.ALIAS_NAME:
            case Key.IMG_URL:
                keys = new String[]{tag.substring(0, 1).toUpperCase() + tag.substring(1)};
                break;
            default:
                return;
        }
        for (String k : keys) {
            // A key with no earlier stored value is skipped, so a field that was empty before
            // keeps the new value after a failure.
            if (old.get(k) != null) {
                db.add(k, old.get(k));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the activity's own handling, the same result is passed to each fragment the
        // support manager lists.
        FragmentManager childFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
