/*
 * Edits one text value and hands the trimmed result back, either as a personal tag or as a
 * user-info field. The arguments bundle supplies the key, title texts, initial value and a tag
 * flag, all read in onCreate. Tag mode caps input at five characters and rejects blank text before
 * calling the data listener. Otherwise the submit button passes the key and value to
 * UserInfoActivity.UpdateUserInfo together with the settings store and the submit callback. The
 * last entered value is kept in message and put back into the edit box whenever view state is
 * restored.
 */
package com.welvano.bsnhelper.activity.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;

public class EditInfoFragment extends BaseAppFragment {


    /**
     * Bundle keys a caller uses when building the arguments; a string key left out of the bundle
     * makes the matching field null, because getString returns null for absent keys.
     */
    public static final String PARAM_KEY = "key";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_NAV_TITLE = "nav_title";
    public static final String PARAM_MESSAGE = "message";
    public static final String BUNDLE_IS_TAG = "bundle_is_tag";

    private String key = "";
    private String title = "";
    private String nav_title = "";
    private String message = "";
    /**
     * False unless the caller passes true under BUNDLE_IS_TAG; it chooses between the tag path and
     * the user-info update path on submit.
     */
    private boolean isTag;

    private YL_SettingDB settingDB;
    /**
     * Set only through addCallBackListener and passed unchanged to UpdateUserInfo, so it may be
     * null if no caller registered one.
     */
    private UserInfoActivity.OnSubmitCallBack callBack;
    /**
     * Used only in tag mode; a submit with no listener set does nothing beyond the blank-text
     * check.
     */
    private OnDataCallBackListener onDataCallBackListener;

    @BindView(R.id.tool_bar) CustomToolBar mToolBar;
    @BindView(com.norrotor.postbar.R.id.ll_ll_tv_title) TextView tvTitle;
    @BindView(R.id.ll_ll_et_content) EditText messageEdit;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingDB = new YL_SettingDB(getActivity());


        Bundle bundle;
        if((bundle = getArguments()) != null){

            // Defaults to false when the flag is absent, so a plain bundle opens the fragment in
            // user-info mode.
            isTag = getArguments().getBoolean(BUNDLE_IS_TAG,false);
            key = getArguments().getString(PARAM_KEY);
            nav_title = getArguments().getString(PARAM_NAV_TITLE);
            title = getArguments().getString(PARAM_TITLE);
            message = getArguments().getString(PARAM_MESSAGE);


        }

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_edit_info;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {

        //如果是个性标签修改
        if (isTag){
            // The length filter also applies to text set in code, so a restored message of
            // "abcdefg" would be shown as "abcde".
            messageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }


    }

    @Override
    protected void getDate() {
        // getDate only fills the toolbar title, the label and the IME option from the values read
        // in onCreate.
        initView();

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {

        // The toolbar's right text button acts as the submit action for both modes.
        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // Stores the trimmed text back into message so onViewStateRestored shows the last
                // submitted value; for example, "  abc " becomes "abc".
                message = messageEdit.getText().toString().trim();

                if (isTag){
                    // A blank or all-space entry trims to empty, shows a toast and skips the
                    // callback.
                    if (StringUtil.isEmpty(message)) {
                        ToastUtil.makeText("标签内容不能为空");
                    } else {
                        if (onDataCallBackListener != null) {
                            onDataCallBackListener.onCallback(message);
                        }
                    }
                }else {
                    // The user-info path sends the trimmed text as it is, an empty string
                    // included, under the field key taken from the arguments.
                    UserInfoActivity.UpdateUserInfo(getActivity(), key, message, settingDB, callBack);
                }
            }
        });

    }

    private void initView() {

        mToolBar.setNavTitle(nav_title);
        tvTitle.setText(title);
        // Gives the soft keyboard a Done key.
        messageEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);


    }

    /**
     * Must be called before the user submits in user-info mode, or UpdateUserInfo receives a null
     * callback.
     */
    public void addCallBackListener(UserInfoActivity.OnSubmitCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the framework restores the view hierarchy, so message replaces any text the
        // EditText restored for itself.
        messageEdit.setText(message);
    }

    //设置回调监听
    public void setOnDataCallBackListener(OnDataCallBackListener listener) {
        this.onDataCallBackListener = listener;
    }

    /**
     * 数据回调接口
     */
    public interface OnDataCallBackListener {
        void onCallback(String content);
    }

}
