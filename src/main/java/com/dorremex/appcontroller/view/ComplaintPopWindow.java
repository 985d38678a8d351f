/*
 * A popup in which the user picks one complaint reason, may add a note, and sends both with the
 * complaint type and business id given at construction. Reasons are supplied by the caller through
 * addRadioButton, and each button records its text in checkedTitle when it becomes checked. Submit
 * builds the content from the reason and the note and sends it as a GET request, whose callbacks
 * show a toast and close the popup. Cancel only dismisses, and the underlined link opens a help
 * page in the in-app webview.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintPopWindow extends PopupWindow {

    private String complaintType;
    /**
     * Null until some button is checked; unchecking never clears it, so it can hold an earlier
     * choice.
     */
    private String checkedTitle;  //投诉选中信息
    private String businessId;

    private View contentView;
    private RadioGroup radioGroup;
    private TextView cancelBtn;
    private TextView submitBtn;
    private EditText editText;
    private Context context;
    private TextView serviceLink;

    public ComplaintPopWindow(Context context, String complaintType, String businessId) {
        this.complaintType = complaintType;
        this.businessId = businessId;
        this.context = context;
        init();
    }

    /**
     * The layout is inflated without a parent because the popup has none; views must be found
     * before initEvent attaches listeners to them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_window_complaint, null);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group_main);
        cancelBtn = (TextView) contentView.findViewById(R.id.ll_ll_ll_tv_cancel);
        submitBtn = (TextView) contentView.findViewById(R.id.ll_ll_ll_tv_confirm);
        editText = (EditText) contentView.findViewById(R.id.ll_ll_ll_edt_remark);
        serviceLink = (TextView) contentView.findViewById(R.id.ll_ll_ll_tv_service_link);

        serviceLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so the note field can receive input; outside touches, together with the
        // background drawable set below, let a tap outside close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Fully transparent, so the layout's own background is what shows.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initData() {

    }

    private void initEvent() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComplaint();
            }
        });
        serviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title comes from a string resource, and the page is a fixed blogger address
                // built from HttpInterface.
                RouterService.goToBSNWebview(context, context.getString(R.string.todo_bsnhelper_service), HttpInterface.ElinkMobile.BLOGGER+"?bloggerId=20160520160227");
            }
        });
    }

    /**
     * Can be called any number of times after construction; each call appends one choice, and
     * RadioGroup keeps only one of them checked.
     */
    public void addRadioButton(String title) {
        final RadioButton button = new RadioButton(context);
        button.setText(title);
        button.setButtonDrawable(R.drawable.cot_radio_btn_icon);
        button.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button writes its text; the button being unchecked is
                // ignored.
                if (b) {
                    checkedTitle = button.getText().toString();
                }
            }
        });
        // Padding is in raw pixels.
        button.setPadding(0, 10, 0, 10);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        radioGroup.addView(button);
    }

    private void submitComplaint() {
        // Both checks are needed: after clearCheck no button is checked, yet checkedTitle still
        // holds the old text, and the id check is what blocks the submit.
        if (radioGroup.getCheckedRadioButtonId() == View.NO_ID || checkedTitle == null) {
            ToastUtil.makeText("请选择投诉原因");
            return;
        }
        String complaintContent = checkedTitle;
        if (!editText.getText().toString().trim().isEmpty()) {
            // A non-blank note is trimmed and joined with a full-width period: reason "A" with
            // note " b " gives "A。b"; a blank note leaves just "A".
            complaintContent += "。" + editText.getText().toString().trim();
        }
        OkHttpUtils.get()
                .url(HttpInterface.Welvano.ADD_COMPLAINT)
                .addParams("complaintUser", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("complaintType", complaintType)
                .addParams("businessId", businessId)
                .addParams("complaintContent", complaintContent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the popup closes with the selection and note
                        // untouched.
                        ToastUtil.makeText("网络出错请稍后再试");
                        dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                // Only status 10001 counts as success, and only then are the
                                // selection and note reset; any other status, a body that does not
                                // parse, a missing status or a null body shows the failure toast
                                // instead.
                                if (status == 10001) {
                                    ToastUtil.makeText("感谢您的投诉，我们会及时处理");
                                    radioGroup.clearCheck();
                                    editText.setText("");
                                } else {
                                    ToastUtil.makeText("网络连接失败,请稍后再试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.makeText("网络连接失败,请稍后再试");
                            }
                        } else {
                            ToastUtil.makeText("网络连接失败，请稍后再试");
                        }
                        // Reached on every response path, so the popup always closes once the
                        // server answers.
                        dismiss();
                    }
                });
    }
}
