/*
 * Toolbar screen for settings. Its content is the fragment from SettingFragment's newInstance, and
 * its title comes from the setting string resource. start launches it from any context and
 * swallows any launch failure.
 */
package com.sybenor.sybenor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.BaseToolBarActivity;

/**
 * 设置
 */
@Deprecated
public class SettingActivity extends BaseToolBarActivity {

    /**
     * 启动入口
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, SettingActivity.class);
            // Any exception from startActivity is dropped and nothing opens. One example is a
            // non-Activity context that lacks a new-task flag.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected Fragment createFragment() {
        return SettingFragment.Companion.newInstance();
    }

    @Override
    public String getMiddleTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
