/*
 * Screen for switching the API environment, a logging switch and a proxy flag, opened only after
 * launchAfterTaps has been called five times. It builds its title bar, shows the current
 * environment name and lists choices from EnvSwitchAdapter with the active type highlighted.
 * Picking a different environment stores its type through EnvUtils and starts a global task whose
 * callbacks either clear the ad table or log out, reset licence state and call
 * ActivityStack.exitApp; toggling the proxy also ends in that exitApp call.
 */
package com.sybenor.sybenor.env;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Callback2;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.titlebar.CustomTitleBar;
import com.sybenor.sybenor.common.titlebar.TitleBarHelper;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.room.XueDatabase;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.TaskExecutor;
import listener.OnItemClickListener;
import app.prefs.AppConfigStore;
import app.urls.AppConfig;

public class EnvHideSettingActivity extends XueBaseActivity
        implements CustomTitleBar.TitleClickListener, View.OnClickListener {
    private Button logSwitchButton;
    private Button proxyButton;
    /**
     * Static, so taps are counted across calls from any screen for the life of the process, not
     * per activity instance.
     */
    private static int clickCount = 0;

    // Opens this screen on the fifth call; earlier calls only count.
    public static void launchAfterTaps(Context context) {
        // Calls one to four raise the count from 0 to 4; the fifth finds 4, starts the screen and
        // resets to 0, so the tenth call opens it again.
        if (clickCount == 4) {
            Intent intent = new Intent(context, EnvHideSettingActivity.class);
            context.startActivity(intent);
            clickCount = 0;
        } else {
            clickCount = clickCount + 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_switch);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void initView() {
        final CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMiddleTitle("切换API环境");
        titleBar.setTitleClickListener(this);

        logSwitchButton = findViewById(R.id.log_switch);
        logSwitchButton.setOnClickListener(this);

        TextView tvCurEnvName = (TextView) findViewById(R.id.env_switch_title);
        tvCurEnvName.setText(new StringBuilder().append("当前环境：").append(AppConfig.getEnvName()));
        final RecyclerView recyclerView = findViewById(R.id.env_switch_dialog_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        final EnvSwitchAdapter adapter = new EnvSwitchAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the environment already in use returns early, so no type is stored and
                // no task runs.
                if (AppConfig.getEnvName().equals(adapter.getEnvName(position))) {
                    return;
                }
                // Reads the adapter's live list by position; with the default list the stored type
                // is 1, 2 or 3.
                EnvBody selectedEnv = adapter.getEnvs().get(position);
                EnvUtils.setEnvType(selectedEnv.type);
                TaskExecutor.INSTANCE.execGlobalTask(new Callback2() {
                    @Override
                    public void onSuccess() {
                        try {
                            // Any exception while clearing the ad table is swallowed so this
                            // callback never throws.
                            XueDatabase.Companion.getDatabase().adDao().removeAll();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure() {
                        LoginUtils.INSTANCE.logout();
                        AppConfigStore.resetLicenceState();
                        refreshHttpClient();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // Highlighting runs after the adapter is attached and is driven by the configured type,
        // not by the displayed name.
        adapter.selectEnvType(AppConfig.getEnvType());

        // The log button is shown disabled, with its label taken from AppLogger's current state.
        logSwitchButton.setEnabled(false);
        logSwitchButton.setText(AppLogger.isLogEnabled() ? "已开启" : "已关闭");
        proxyButton = findViewById(R.id.dio_proxy_btn);
        proxyButton.setOnClickListener(this);
        proxyButton.setText(AppConfigStore.isDioProxyEnable() ? "开启" : "关闭");
    }

    @Override
    public void onRightImageClick() {
        TitleBarHelper.attachListener(this);
    }

    @Override
    public void onClick(View viewClicked) {
        int viewId = viewClicked.getId();
        if (viewId == R.id.log_switch) {
            applyLogSwitch(AppConfigStore.isLogSwitchOn());
        } else if (viewId == R.id.dio_proxy_btn) {
            toggleProxy();
        }
    }

    private void toggleProxy() {
        // Flips the stored proxy flag, relabels from the new value, then calls refreshHttpClient,
        // which goes to ActivityStack.exitApp.
        AppConfigStore.setDioProxyEnable(!AppConfigStore.isDioProxyEnable());
        proxyButton.setText(AppConfigStore.isDioProxyEnable() ? "开启" : "关闭");
        refreshHttpClient();
    }

    private void applyLogSwitch(boolean logSwitchOn) {
        // Logging is set to the opposite of the stored switch passed in, and the console logger is
        // registered only when that result is on; for example a stored switch of true disables
        // logging and registers nothing.
        boolean enableLog = !logSwitchOn;
        AppLogger.setLogEnabled(enableLog);
        logSwitchButton.setText(AppConfigStore.isLogSwitchOn() ? "已开启" : "已关闭");
        if (enableLog) {
            AppLogger.registerConsoleLogger();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Uses the application context so the call does not hold on to this activity.
     */
    private void refreshHttpClient() {
        ActivityStack.getInstance().exitApp(getApplicationContext());
    }
}
