/*
 * Lets the user change their account password by exchanging local broadcasts rather than making
 * direct calls. A click on the progress button runs checkInput. If the input passes, it sends a
 * "password_change" broadcast carrying the URL-encoded old and new passwords. The receiver set up
 * in initBroad waits for "password_change_result". On success it clears the stored password and
 * leads to a "logout" broadcast; otherwise it reports an error. In both cases it re-enables the
 * button. The LocalBroadcastManager obtained in initView is shared by the sender, the receiver and
 * the unregistration in onDestroy.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.view.ProgressButton;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.norrotor.postbar.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePasswordActivity extends BaseAppCompatActivity
{
	private EditText oldPassword;
	private EditText newPassword_1;
	private EditText newPassword_2;
	private ProgressButton change_btn;
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager lbm;
	/**
	 * Warns when the first new-password field loses focus while holding fewer than six characters,
	 * e.g. "abc" (length 3) shows the length toast. It only warns: checkInput repeats no length
	 * check, so a short password can still be submitted.
	 */
	private View.OnFocusChangeListener editListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try{
				if (!hasFocus) {
					if(!newPassword_1.getText().toString().equals("")||newPassword_1.getText().toString() != null){
						if(newPassword_1.getText().length()<6){
							Toast.makeText(getApplicationContext(), R.string.password_length, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private CheckBox cb_newPassword_1;
	private CheckBox cb_oldPassword;
	@Override
	protected int setLayout()
	{
		return com.VelbeVo.BsnHelper.R.layout.activity_setting_change_password;
	}
	@Override
	protected void initView()
	{
		change_btn = (ProgressButton) findViewById(com.VelbeVo.BsnHelper.R.id.btn_change);
		oldPassword = (EditText)findViewById(com.VelbeVo.BsnHelper.R.id.et_old_password);
		newPassword_1 = (EditText)findViewById(com.VelbeVo.BsnHelper.R.id.et_new_password_1);
		newPassword_2 = (EditText)findViewById(com.VelbeVo.BsnHelper.R.id.et_new_password_2);
		cb_oldPassword = (CheckBox)findViewById(com.VelbeVo.BsnHelper.R.id.cb_show_hide_0);
		cb_newPassword_1 = (CheckBox)findViewById(com.VelbeVo.BsnHelper.R.id.cb_show_hide);
		lbm = LocalBroadcastManager.getInstance(this);
	}
	@Override
	protected void initDate()
	{
	}
	@Override
	protected void getDate()
	{
		// Relies on the views and lbm assigned in initView, so initView must have run first; the
		// receiver registered here is unregistered in onDestroy.
		initControl();
		initBroad();
		changeSystembar();
	}
	
	private void initControl()
	{
		newPassword_1.setOnFocusChangeListener(editListener);
		// Checked shows the old password as plain text; unchecked masks it again.
		cb_oldPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					oldPassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else
				{
					oldPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		// One checkbox toggles both new-password fields together, so the two entries always share
		// the same visibility.
		cb_newPassword_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					newPassword_1
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					newPassword_2
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else
				{
					newPassword_1
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					newPassword_2
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		
	}
	private void deleteDbPassWd() {
		// Overwrites the saved "UserPassword" entry with an empty string instead of removing the
		// key, so the old password is not kept after a successful change.
		new YL_SettingDB(this).add("UserPassword", "");
	}
	private void initBroad() {		
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a "result" extra equal to "success" counts as success; any other value
				// shows the error toast.
				if (intent.getAction().equals("password_change_result")) {
					if(intent.getStringExtra("result").equals("success")){
						deleteDbPassWd();
						// The dialog cannot be cancelled, so the user must confirm it. Dismissing
						// it is what sends the "logout" broadcast, which happens after the stored
						// password has already been cleared.
						new MaterialDialog.Builder(ChangePasswordActivity.this)
			            .content(R.string.waming_content)
			            .positiveText(com.dorremex.basemoudle.R.string.confirm)
			            .negativeText("")
						.dismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								lbm.sendBroadcast(new Intent("logout"));
							}
						})
			            .cancelable(false)
			            .show();
					}else{
						Toast.makeText(getApplicationContext(), R.string.password_error, Toast.LENGTH_SHORT).show();
					}
					// Runs after both outcomes, restoring the button that was disabled when the
					// request was sent.
					change_btn.setEnabled(true);
					change_btn.stopLoadingAnimation();
					
				}
			}
		};
		lbm.registerReceiver(mReceiver,
				new IntentFilter("password_change_result"));		
	}
	
	/**
	 * Checks the fields in a fixed order and reports only the first failure: empty old, empty new,
	 * empty repeat, mismatch, then new equal to old. For example, old "abc" with both new fields
	 * "abc" passes the first four checks and fails on the same-password rule.
	 */
	private boolean checkInput(){
		boolean isAllright = true;
		String newPassword_1_ = newPassword_1.getText().toString();
		String newPassword_2_ = newPassword_2.getText().toString();
		String oldPassword_ = oldPassword.getText().toString();

		if(oldPassword_.isEmpty()){
			ToastUtil.makeText(
					getString(R.string.change_password_activity_input_old_ps));
			isAllright = false;
		}else if(newPassword_1_.isEmpty()){
			ToastUtil.makeText(
					getString(R.string.change_password_activity_input_new_pw));
			isAllright = false;
		}else if(newPassword_2_.isEmpty()){
			ToastUtil.makeText(getString(
					R.string.change_password_activity_input_again_pw));
			isAllright = false;
		}else if(!newPassword_1_.equals(newPassword_2_)){
			ToastUtil.makeText(getResources().getString(R.string.password_err));
			// Clears only the repeat field, so the user retypes it while the first entry is kept.
			newPassword_2.setText("");
			isAllright = false;
		}else if(newPassword_1_.equals(oldPassword_)){
			ToastUtil.makeText(getResources().getString(R.string.password_same_err));
			isAllright = false;
		}
			
		
		// On failure, the button's loading animation is stopped 150 ms later on the main thread.
		// On success, stopping it is left to the result receiver.
		if(!isAllright){
			new Handler(this.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					change_btn.stopLoadingAnimation();
				}
			}, 150);
		}

		return isAllright;
		
	}
	@Override
	protected void initCustomFunction()
	{
	}
	private void changeSystembar(){
		SystemBarHelper.tintStatusBar(this,
                getResources().getColor(R.color.title_color));
	}

	
	@Override
	protected void bindEvent()
	{
		change_btn.setOnClickListener(new OnSubMultipleClickListener() {
			@Override
			public void onSubClick(View view) {
				boolean checkInput = checkInput();
				if(checkInput){
					try {
						// Disabled before sending, so further taps cannot send a second request
						// while one is pending; the receiver re-enables it.
						change_btn.setEnabled(false);
						
						Intent changePassword = new Intent("password_change");
						// Both passwords are URL-encoded as UTF-8, e.g. "a b&c" becomes "a+b%26c".
						// The new password is read from the repeat field, which checkInput has
						// confirmed equals the first.
						changePassword.putExtra("old", URLEncoder.encode(oldPassword.getText().toString(),"utf-8"));
						changePassword.putExtra("new", URLEncoder.encode(newPassword_2.getText().toString(),"utf-8"));
						lbm.sendBroadcast(changePassword);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						change_btn.setEnabled(true);
						change_btn.stopLoadingAnimation();
						ToastUtil.makeText(ChangePasswordActivity.this,
								getString(R.string.change_password_activity_error));
					}
				}
			}
		});
	}
	@Override
	protected void destoryPre()
	{
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from initBroad, so it no longer fires for this destroyed
		// activity.
		lbm.unregisterReceiver(mReceiver);
	}
}
