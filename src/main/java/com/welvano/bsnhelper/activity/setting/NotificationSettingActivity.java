/*
 * Lets the user switch sound, vibration and richman notification alerts on or off, keeping each
 * one both in a GlobalVar flag and in the configs preferences. initView sets each checkbox from
 * its GlobalVar flag. bindEvent ties each checkbox change to its flag and to a preference write,
 * and makes each surrounding row toggle its checkbox. initDate must run before any checkbox
 * changes, because saveConfigs uses the editor it creates. Preference keys match the GlobalVar
 * field names.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.VelbeVo.BsnHelper.R;
import com.flyco.systembar.SystemBarHelper;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;

/**
 * 消息通知设置：声音、震动、richman 提醒，保存在 configs 中
 */

public class NotificationSettingActivity extends BaseAppCompatActivity {

    /**
     * Shared editor for the configs file; each saveConfigs call puts one key and commits it.
     */
    private SharedPreferences.Editor editor;
    private CheckBox cb_notifi_shake;
    private CheckBox cb_notifi_sound;
    private CheckBox cb_notifi_richman;
    private RelativeLayout layout_settings_sound;
    private RelativeLayout layout_settings_shake;
    private RelativeLayout layout_settings_richman;

    @Override
    protected int setLayout() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {
        // MODE_PRIVATE limits the configs file to this app.
        SharedPreferences sp = getSharedPreferences("configs", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {
        changeSystembar();
    }

    @Override
    protected void bindEvent() {
        // Each listener sets the matching GlobalVar flag to the new state and stores it under a
        // key of the same name, so the value in memory and the stored value agree after every
        // change.
        cb_notifi_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GlobalVar.notification_vibrate = true;
                } else {
                    GlobalVar.notification_vibrate = false;
                }
                saveConfigs("notification_vibrate", isChecked);
            }
        });
        cb_notifi_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GlobalVar.notification_sound = true;
                } else {
                    GlobalVar.notification_sound = false;
                }
                saveConfigs("notification_sound", isChecked);
            }
        });
        cb_notifi_richman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GlobalVar.notification_richman = true;
                } else {
                    GlobalVar.notification_richman = false;
                }
                saveConfigs("notification_richman", isChecked);
            }
        });
        layout_settings_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row flips the box based on the flag's current value; while box and flag
                // agree, setChecked always changes the state and so fires the listener above,
                // which stores it.
                if (GlobalVar.notification_sound) {
                    cb_notifi_sound.setChecked(false);
                } else {
                    cb_notifi_sound.setChecked(true);
                }
            }
        });
        layout_settings_shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVar.notification_vibrate) {
                    cb_notifi_shake.setChecked(false);
                } else {
                    cb_notifi_shake.setChecked(true);
                }
            }
        });
        layout_settings_richman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVar.notification_richman) {
                    cb_notifi_richman.setChecked(false);
                } else {
                    cb_notifi_richman.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        cb_notifi_shake = (CheckBox) findViewById(R.id.cb_notifi_shake);
        cb_notifi_sound = (CheckBox) findViewById(R.id.cb_notifi_sound);
        cb_notifi_richman = (CheckBox) findViewById(R.id.cb_notifi_richman);
        layout_settings_sound = (RelativeLayout) findViewById(R.id.layout_settings_sound);
        layout_settings_shake = (RelativeLayout) findViewById(R.id.layout_settings_shake);
        layout_settings_richman = (RelativeLayout) findViewById(R.id.layout_settings_richman);
        // Syncs each box to its flag; if bindEvent has not run yet, no listener exists, so these
        // calls write nothing to preferences.
        if (GlobalVar.notification_sound) {
            cb_notifi_sound.setChecked(true);
        } else {
            cb_notifi_sound.setChecked(false);
        }
        if (GlobalVar.notification_vibrate) {
            cb_notifi_shake.setChecked(true);
        } else {
            cb_notifi_shake.setChecked(false);
        }
        if (GlobalVar.notification_richman) {
            cb_notifi_richman.setChecked(true);
        } else {
            cb_notifi_richman.setChecked(false);
        }
    }

    private void changeSystembar() {
        // Status bar tinting is applied only on KitKat and above; older versions keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(com.norrotor.postbar.R.color.title_color));
        }
    }

    private void saveConfigs(String notification_config, boolean isChecked) {
        editor.putBoolean(notification_config, isChecked);
        // commit writes synchronously and returns only after the value is stored, unlike apply.
        editor.commit();
    }
}
