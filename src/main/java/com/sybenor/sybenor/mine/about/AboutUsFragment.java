/*
 * Shows the app version, agreement pages and an update check on an about screen. onViewReady binds
 * the views and click handlers, and onActivityCreated then fills the version texts and starts a
 * silent update check. loadVersionInfo runs AppUpdateHelper.checkForUpdate and switches between
 * the up-to-date tip and the new-version button. Tapping that button repeats the check in the
 * foreground with a loading dialog. Other taps open web pages and log stats events or, in mock
 * mode, hand over to the environment settings screen.
 */
package com.sybenor.sybenor.mine.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper;
import com.sybenor.sybenor.env.EnvHideSettingActivity;
import com.sybenor.sybenor.env.EnvUtils;
import com.sybenor.sybenor.helper.AppUpdateHelper;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import app.urls.AppConfig;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    private TextView versionCodeView;
    private TextView versionNameView;
    private TextView userAgreementView;
    private TextView privateAgreementView;
    private TextView yunketangView;
    private TextView testComponentView;
    private TextView versionTipView;
    private TextView versionCheckView;

    private String getShortVersionName() {
        try {
            return Utils.getVersionName(requireActivity()).substring(0, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Utils.getVersionName(requireActivity());
    }

    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewReady(View rootView) {
        versionCodeView = rootView.findViewById(R.id.about_version_code);
        versionNameView = rootView.findViewById(R.id.about_version_name);
        userAgreementView = rootView.findViewById(R.id.tv_agreement1);
        privateAgreementView = rootView.findViewById(R.id.tv_agreement3);
        yunketangView = rootView.findViewById(R.id.tv_yunketang);

        userAgreementView.setOnClickListener(this);
        privateAgreementView.setOnClickListener(this);

        // The test entry is visible only in the test environment, but its click listener is
        // attached either way.
        testComponentView = rootView.findViewById(R.id.test_component);
        testComponentView.setVisibility(AppConfig.isTestEnv() ? View.VISIBLE : View.GONE);
        testComponentView.setOnClickListener(this);

        View iconView = rootView.findViewById(R.id.iv_yunketang_icon);
        iconView.setOnClickListener(this);

        versionTipView = rootView.findViewById(R.id.app_version_tip);
        versionCheckView = rootView.findViewById(R.id.app_version_check_new);
        versionCheckView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_about_us_fragment;
    }

    /**
     * Relies on the view fields set in onViewReady; if they are still null, the setText calls
     * throw NullPointerException.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        versionCodeView.setText(String.format("当前版本：V%s", getShortVersionName()));
        versionNameView.setText(String.format("Build: %s", Utils.getVersionName(requireActivity())));
        yunketangView.setText(getString(R.string.jinshu_app_name));

        // 初始化版本信息
        loadVersionInfo(true);
    }

    /**
     * With isBackground true, the check runs with no loading dialog and no follow-up prompt. With
     * false, a loading dialog is shown first, and onUpdateNotificationClick is also called when a
     * newer version is found.
     */
    private void loadVersionInfo(boolean isBackground) {
        // The isAdded check guards requireActivity, which throws when the fragment is detached.
        if (!isBackground && isAdded()) {
            LoadingDialogHelper.showLoading(requireActivity());
        }
        AppUpdateHelper.checkForUpdate(isBackground, (updateType, ignore) -> {
            // The dialog is dismissed before the isAdded check, so it closes even if the fragment
            // went away while the check was pending.
            if (!isBackground) {
                LoadingDialogHelper.dismissLoading();
            }
            // Stops once the fragment is detached, since the view updates and requireActivity
            // below need it attached.
            if (!isAdded()) {
                return;
            }
            // a response type of 3 means a newer version is available
            if (3 == updateType) {
                versionTipView.setVisibility(View.GONE);
                versionCheckView.setVisibility(View.VISIBLE);
                if (!isBackground) {
                    AppUpdateHelper.onUpdateNotificationClick(requireActivity());
                }
            } else {
                // For any other type, the tip is shown and the new-version button is hidden.
                versionTipView.setVisibility(View.VISIBLE);
                versionCheckView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_version_check_new:
                loadVersionInfo(false);
                break;
            case R.id.tv_agreement1:
                CommonWebViewActivity.openPageWithTitle(requireActivity(), AppConfig.USER_AGREEMENT_URL,
                        "一起爱学");
                StatsUtil.logKeyEvent("About_User_Agreement");
                break;

            case R.id.tv_agreement3:
                CommonWebViewActivity.openPageWithTitle(requireActivity(), AppConfig.PRIVACY_AGREEMENT_URL,
                        "一起爱学");
                StatsUtil.logKeyEvent("About_Private_Agreement");
                break;

            case R.id.test_component:
                CommonWebViewActivity.openUrl(requireActivity(), "http://www.app-test.example/views/m/test/methods.vpage");
                break;

            // The icon does nothing unless mock mode is on; in that case it passes to
            // EnvHideSettingActivity.launchAfterTaps.
            case R.id.iv_yunketang_icon:
                if (!EnvUtils.isMockEnabled()) {
                    return;
                }
                EnvHideSettingActivity.launchAfterTaps(requireActivity());
                break;
        }
    }
}
