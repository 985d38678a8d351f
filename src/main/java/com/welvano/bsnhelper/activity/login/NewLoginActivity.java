/*
 * Hosts the login flow. initView puts LoginFragment into the login_contentView container, and the
 * activity keeps a lazily built, non-cancelable "logging in" progress dialog that the fragment
 * shows before handing off to WeChat. getDate publishes this instance through a static weak
 * reference and creates the dialog builder, so dialogShow depends on getDate having run. The
 * dialog is cancelled in onResume and in onDestroy. Touch dispatch hides the soft keyboard when a
 * press lands outside the focused EditText.
 */
package com.welvano.bsnhelper.activity.login;

import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.easylinkingutils.utils.StringUtil;

import java.lang.ref.WeakReference;

@Route("NewLoginActivity")
public class NewLoginActivity extends BaseAppCompatActivity {
    private MaterialDialog.Builder dialogBuilder;
    private MaterialDialog dialog;//用户登入中提示框
    /**
     * The field is static so that the fragment can reach the activity, while the weak reference
     * still lets a finished activity be collected.
     */
    public static WeakReference<NewLoginActivity> wekLoginActivity; //弱引用  用于微信登入

    @Override
    protected int setLayout() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void getDate() {
        wekLoginActivity = new WeakReference<>(this);    //微信登入时用到
        dialogBuilder = new MaterialDialog.Builder(this).title("正在登录").content("请等待...").cancelable(false)
                .progress(true, 0);//用户登入中提示框
    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back from the WeChat app, this activity resumes, so any dialog shown
        // for the hand-off is cancelled here.
        dialogCancel();
    }

    @Override
    protected void initView() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.login_contentView, loginFragment);
        fragmentTransaction.commit();
    }

    /**
     * 取消提示框
     */
    public void dialogCancel() {
        // Only an existing dialog that is not already cancelled gets cancelled, so calling this
        // before any show, or twice in a row, does nothing.
        if (dialog != null && !dialog.isCancelled()) {
            dialog.cancel();
        }
    }

    /**
     * 显示提示框
     */
    public void dialogShow() {
        if (dialog == null) {
            // The first call builds and shows the dialog from dialogBuilder; later calls show the
            // same instance again.
            dialog = dialogBuilder.show();
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogCancel();
    }

    @Override
    protected void titleColor() {

    }

    /**
     * 点击输入框以外的区域时隐藏键盘
     *
     * @param ev 这是手机屏幕的点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // Only a press is checked for hiding the keyboard. The event is still dispatched normally
        // afterwards, so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {//如果焦点不是EditText则忽略
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            //必不可少，否则所有的组件都不会有TouchEvent事件了
            result = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return result;
    }

    /**
     * 焦点在文本框上且触摸位置在文本框之外时返回true，用于隐藏输入键盘
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // A null focus or any view that is not an EditText returns false, so focus on a button
        // never hides the keyboard.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // an EditText at (40, 200) sized 300×80 spans x 40..340 and y 200..280: a touch at
            // (100, 250) returns false and keeps the keyboard, while (100, 300) returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 替换登入页面的布局
     *
     * @param name       item名字
     * @param img        item左边图标
     * @param hint       edittext默认提示
     * @param btnName    item右边操作按钮名字
     */
    public static EditText refreshItemLayout(LinearLayout itemLayout, String name, @DrawableRes int img, String hint, String btnName, View.OnClickListener listener) {
        // Each part of the row is shown only when its value is given. An empty name hides the left
        // label, an img of 0 or less hides the icon, and an empty btnName hides the right button
        // without setting its listener. The EditText is returned so the caller can read what is
        // typed.
        TextView left = (TextView) itemLayout.findViewById(R.id.ll_tv_left_name);
        if (!StringUtil.isEmpty(name)) {
            left.setVisibility(View.VISIBLE);
            left.setText(name);
        } else {
            left.setVisibility(View.GONE);
        }
        ImageView icon = (ImageView) itemLayout.findViewById(R.id.ll_img_icon);
        if (img > 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(img);
        } else {
            icon.setVisibility(View.GONE);
        }
        EditText editText = (EditText) itemLayout.findViewById(R.id.ll_et_center_info);
        editText.setHint(hint);
        if (!StringUtil.isEmpty(btnName)) {
            TextView rightBtn = (TextView) itemLayout.findViewById(R.id.ll_tv_right_btn);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(btnName);
            rightBtn.setOnClickListener(listener);
        } else {
            TextView rightBtn = (TextView) itemLayout.findViewById(R.id.ll_tv_right_btn);
            rightBtn.setVisibility(View.GONE);
        }
        return editText;
    }
}
