/*
 * Builds a network tools screen whose rows send taps to subclass hooks for the connectivity and
 * speed checks, to a diagnosis activity, and to proxy and KCP switches backed by
 * NetConnSwitchManager. initView runs from onCreate and binds the views. It then uses stored
 * preferences, the launch extra and the current proxy state to decide which rows show. Three
 * hidden tap counters share one reset Runnable on a static Handler. Five icon taps reveal the KCP
 * row, ten background taps open the log settings, and ten taps on the unlabeled right header
 * button flip HTTPS certificate checking. Preference flags written here keep revealed rows visible
 * on later launches.
 */
package com.sybelio.library.checknetwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.callbacklog.LogCallbackSetttingActivity;
import com.sybelio.library.views.SlideSwitch;
import com.sybelio.network.NetConnManHelper;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.network.https.UpdateCertManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class CheckNetWorkToolActivity extends MyBaseActivity implements View.OnClickListener,
        SlideSwitch.OnCheckedChangeListener {
    /**
     * Read only in initView, so it must be set before the activity is created; while false, the
     * error info row and both of its dividers are hidden.
     */
    public static boolean supportLogBack = false;

    /**
     * 网络测试速度URL
     */
    protected static final String network_check_NETWORK_VELOCITY_URL = "https://www.network-tool.example/karp/plat/wstest/index";

    protected View mChechNetWork;
    protected View mCheckNetworkSpeed;
    protected View mCheckNetworkDiagno;
    protected SlideSwitch mProxySwitch;
    protected View mProxyView;
    protected SlideSwitch mProxyKcpSwitch;
    protected View mProxyKcpView;
    protected View mProxyKcpLine;
    protected TextView mProxyNoticeView;

    protected TextView mLeftTextView;
    protected TextView mRightTextView;
    protected TextView mCenterTextView;

    protected ImageView mToolIcon;
    private View mRootView;

    private View mErrorInfoLineView;
    private View mErrorInfoSplitView;
    private View mErrorInfoView;

    // ICON点击次数
    private int mCounter = 0;

    /**
     * Holds the INTENT_FROM_WHERE extra and may be null when the extra is absent;
     * FROM_WELCOME_ICON keeps the proxy row visible whatever the preferences say.
     */
    private String mFromType = "";

    /**
     * Static, so every instance posts to the same Handler; onDestroy removes this activity's reset
     * Runnable so a pending reset does not fire after the screen is gone.
     */
    private static Handler sHandler = new Handler();

    // 常量定义
    private static final int THRESHOLD_CLICK = 5;
    // 自定义次数重置延迟
    private static final long DELAY_MILLIS_RESET_COUNTER = 2500;

    // 调试日志点击次数
    private int clickNum = 0;
    // HTTPS认证点击次数
    private int clickNum2 = 0;

    // 重置计数
    private Runnable resetCounterRunnable = new Runnable() {
        @Override
        public void run() {
            // One Runnable clears all three counters, so a timeout armed by any gesture also wipes
            // partial progress on the other two.
            mCounter = 0;
            clickNum = 0;
            clickNum2 = 0;
        }
    };

    public static final String INTENT_FROM_WHERE = "key_intent_from_where";

    public static final String FROM_WELCOME_ICON = "welcome_icon";
    public static final String FROM_SETTING = "setting_item";

    /**
     * Subclass hook run when the connectivity check row is tapped.
     */
    public abstract void goCheckNetWork();

    /**
     * Subclass hook for the speed row; it receives the speed test URL with the stored login user
     * id appended as the userid query parameter.
     */
    public abstract void goCheckNetWorkSpeed(String url);

    protected void goToNetworkDiagnoActivity() {
        Intent intent = new Intent(this, CheckNetWorkDiagnoActivity.class);
        startActivity(intent);
    }

    /**
     * Inflates the layout and makes this activity the single click and checked-change listener for
     * every interactive view; onClick and onCheckedChanged then dispatch on view id.
     */
    protected void initView() {
        setContentView(R.layout.network_check_network_tool_activity);

        Intent intent = getIntent();
        mFromType = intent.getStringExtra(INTENT_FROM_WHERE);

        mChechNetWork = findViewById(R.id.network_check_network_chenck_network);
        mCheckNetworkSpeed = findViewById(R.id.network_check_check_network_speed);
        mCheckNetworkDiagno = findViewById(R.id.network_check_check_network_diagno);

        mProxySwitch = (SlideSwitch) findViewById(R.id.network_check_network_proxy_enable_switch);
        mProxyView = findViewById(R.id.network_check_network_proxy_enable);

        mProxyKcpSwitch = (SlideSwitch) findViewById(R.id.network_check_network_proxy_kcp_enable_switch);
        mProxyKcpView = findViewById(R.id.network_check_network_proxy_kcp_enable);
        mProxyKcpLine = findViewById(R.id.network_check_network_line_kcp);
        mProxyNoticeView = (TextView) findViewById(R.id.network_check_network_proxy_text);

        mLeftTextView = (TextView) findViewById(R.id.network_check_common_header_left_button);
        mRightTextView = (TextView) findViewById(R.id.network_check_common_header_right_button);
        mCenterTextView = (TextView) findViewById(R.id.network_check_common_header_center_title);
        mToolIcon = (ImageView) findViewById(R.id.network_check_network_tool_icon);

        mRootView = findViewById(R.id.network_check_network_tool_layout);

        mErrorInfoLineView = findViewById(R.id.network_check_error_info_line);
        mErrorInfoSplitView = findViewById(R.id.network_check_error_info_split);
        mErrorInfoView = findViewById(R.id.network_check_error_info);

        mRootView.setOnClickListener(this);
        mCenterTextView.setText("网络工具");
        mLeftTextView.setOnClickListener(this);
        mChechNetWork.setOnClickListener(this);
        mCheckNetworkSpeed.setOnClickListener(this);
        mCheckNetworkDiagno.setOnClickListener(this);
        mProxySwitch.setOnCheckedChangeListener(this);
        mProxyKcpSwitch.setOnCheckedChangeListener(this);
        mToolIcon.setOnClickListener(this);

        // The right header button gets no text, so the HTTPS toggle gesture has no visible label.
        mRightTextView.setText("");
        mRightTextView.setOnClickListener(this);

        mErrorInfoView.setOnClickListener(this);
        if (!supportLogBack) {
            mErrorInfoView.setVisibility(View.GONE);
            mErrorInfoSplitView.setVisibility(View.GONE);
            mErrorInfoLineView.setVisibility(View.GONE);
        }

        // Read with default true; onCheckedChanged sets it to true whenever the proxy switch
        // changes.
        boolean isShowPanel = SharedPreferencesManager.getBoolean(
                "shared_preferences_set", "shared_preferences_click_five_setting", true);

        // The proxy row is hidden only when all three conditions hold: not opened from the welcome
        // icon, the panel flag false, and the proxy off. The speed row then becomes the last item
        // and takes the bottom-corner background.
        if (!Utils.isStringEquals(mFromType, FROM_WELCOME_ICON) && !isShowPanel
                && !NetConnSwitchManager.getInstance().isUseProxy()) {
            mCheckNetworkSpeed.setBackgroundResource(R.drawable.network_check_selector_setting_item_bg_corner_bottom);
            mProxyView.setVisibility(View.GONE);
        } else {
            mProxyView.setVisibility(View.VISIBLE);
            mCheckNetworkSpeed.setBackgroundResource(R.drawable.network_check_selector_setting_item_bg_corner);
        }

        boolean isProxy = NetConnSwitchManager.getInstance().isUseProxy();
        mProxySwitch.setChecked(isProxy);
        // Set by the five-tap icon gesture in showProxyBtn; once set, the KCP row follows the
        // proxy state on every launch.
        boolean isShowBtn = SharedPreferencesManager.getBoolean("shared_preferences_set",
                "shared_preferences_click_five_kcp_setting", false);
        if (isShowBtn) {
            setProxyView(isProxy);
        }
        // The custom diagnosis row exists only in layouts that include it, hence the null check
        // before wiring it.
        if (findViewById(R.id.network_check_custom_network_diagno) != null) {
            findViewById(R.id.network_check_custom_network_diagno).setOnClickListener(this);
        }
    }

    /**
     * For the proxy switch, an exception from supportProxy leaves isSupport true, so the change
     * goes ahead.
     */
    @Override
    public void onCheckedChanged(View view, boolean isOn) {
        int viewId = view.getId();
        if (viewId == R.id.network_check_network_proxy_enable_switch) {
            boolean isSupport = true;
            try {

                isSupport = NetConnSwitchManager.getInstance().supportProxy();

            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (!isSupport) {
                Toast.makeText(this, "设备只有IPV6网络，不支持代理设置操作", Toast.LENGTH_LONG).show();
                // Puts the switch back to its previous position because the change is refused on
                // IPv6-only devices.
                mProxySwitch.setChecked(!isOn);
                return;
            }

            NetConnSwitchManager.getInstance().setUseProxyLocal(isOn);

            // Marking the panel flag keeps the proxy row visible on later launches even after the
            // proxy is turned off; is_use_proxy_local records the chosen state.
            SharedPreferencesManager.putBoolean("shared_preferences_set",
                    "shared_preferences_click_five_setting", true);
            SharedPreferencesManager.putBoolean("shared_preferences_set",
                    "is_use_proxy_local", isOn);

            String msg = String.format(Locale.getDefault(), "代理已%s,建议您重试之前的操作", isOn ? "开启" : "关闭");
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            boolean isShowBtn = SharedPreferencesManager.getBoolean("shared_preferences_set",
                    "shared_preferences_click_five_kcp_setting", false);
            // The KCP row follows the proxy switch only after the icon gesture has unlocked it.
            if (isShowBtn) {
                setProxyView(isOn);
            }

            // Turning the proxy off discards the cached proxy IP list.
            if (!isOn) {
                NetConnManHelper.clearProxyCachedIpList();
            }
        } else if (viewId == R.id.network_check_network_proxy_kcp_enable_switch) {
            NetConnSwitchManager.getInstance().setUseKcp(isOn);
        }

    }

    /**
     * The root layout gets a click only where no clickable child takes it; those taps feed the
     * ten-tap log gesture.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.network_check_common_header_left_button) {
            finish();
        } else if (view.getId() == R.id.network_check_network_chenck_network) {
            goCheckNetWork();
        } else if (view.getId() == R.id.network_check_check_network_speed) {
            // For example, a stored id of 42 gives a URL ending "?userid=42", and with no stored
            // id it ends "?userid=".
            goCheckNetWorkSpeed(network_check_NETWORK_VELOCITY_URL + "?userid="
                    + SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", ""));
        } else if (view.getId() == R.id.network_check_network_tool_icon) {
            showProxyBtn();
        } else if (view.getId() == R.id.network_check_check_network_diagno) {
            goToNetworkDiagnoActivity();
        } else if (view.getId() == R.id.network_check_network_tool_layout) {
            showCallLogPanel();
        } else if (view.getId() == R.id.network_check_common_header_right_button) {
            switchHttpsCert();
        } else if (view.getId() == R.id.network_check_custom_network_diagno) {
            // Uses the title and array last passed to showCustomNetworkDiagno.
            goToNetworkDiagnoActivity(mCustomDiagnoTitle, mCustomNetInfo);
        } else if (view.getId() == R.id.network_check_error_info) {
            // A failed launch is caught and printed, and the screen stays as it is.
            try {
                startActivity(new Intent(this, LogCallbackSetttingActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs after super.onCreate, so MyBaseActivity has already registered the
        // activity and created its logger.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sHandler.removeCallbacks(resetCounterRunnable);
    }

    /**
     * Null until showCustomNetworkDiagno is called.
     */
    private CheckNetInfo[] mCustomNetInfo;
    private String mCustomDiagnoTitle = "";

    /**
     * Stores the title and targets, then shows the custom row and its divider only if the layout
     * has the title view.
     */
    public void showCustomNetworkDiagno(String title, CheckNetInfo[] netInfos) {
        mCustomDiagnoTitle = title;
        mCustomNetInfo = netInfos;
        TextView titleTV = (TextView) findViewById(R.id.network_check_custom_network_diagno_title);
        if (titleTV != null) {
            titleTV.setText(mCustomDiagnoTitle);
            findViewById(R.id.network_check_custom_network_diagno).setVisibility(View.VISIBLE);
            findViewById(R.id.network_check_custom_network_diagno_split).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows or hides the KCP row and its divider and swaps the notice text. The proxy row takes
     * the bottom-corner background when it becomes the last visible item. The KCP switch is
     * resynced from NetConnSwitchManager.
     */
    private void setProxyView(boolean isShow) {
        mProxyKcpView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mProxyKcpLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mProxyView.setBackgroundResource(isShow ? R.drawable.network_check_selector_setting_item_bg_corner
                : R.drawable.network_check_selector_setting_item_bg_corner_bottom);
        mProxyNoticeView.setText(isShow ? "网络加速功能正处于试验阶段请谨慎使用。"
                : "若遇到网络问题，建议您关闭本地代理后重试之前的操作，本地代理开启后，会自动对当前网络进行优化。");
        mProxyKcpSwitch.setChecked(NetConnSwitchManager.getInstance().isUseKcp());
    }

    /**
     * Ten background taps within 3000 ms of the first tap open the log callback settings. The
     * first tap arms the reset, so a slower sequence starts over from zero.
     */
    private void showCallLogPanel() {
        if (clickNum == 0) {
            sHandler.postDelayed(resetCounterRunnable, 3000);
        }
        ++clickNum;
        if (clickNum >= 10) {
            // removeCallbacks drops every pending post of the shared Runnable, including posts
            // armed by the other gestures. It is therefore reposted with
            // DELAY_MILLIS_RESET_COUNTER whenever another counter is mid-sequence.
            sHandler.removeCallbacks(resetCounterRunnable);
            clickNum = 0;
            if (clickNum2 != 0 || mCounter != 0) {
                sHandler.postDelayed(resetCounterRunnable, DELAY_MILLIS_RESET_COUNTER);
            }
            try {
                startActivity(new Intent(this, LogCallbackSetttingActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts icon taps only while the proxy is on and the KCP row is hidden. Five taps within
     * DELAY_MILLIS_RESET_COUNTER of the first reveal the row and persist the flag that initView
     * reads.
     */
    private void showProxyBtn() {
        boolean isShow = NetConnSwitchManager.getInstance().isUseProxy();
        if (mProxyKcpView.getVisibility() != View.GONE || !isShow) {
            return;
        }

        if (mCounter == 0) {
            sHandler.postDelayed(resetCounterRunnable, DELAY_MILLIS_RESET_COUNTER);
        }

        ++mCounter;
        if (mCounter >= THRESHOLD_CLICK) {
            sHandler.removeCallbacks(resetCounterRunnable);
            mCounter = 0;
            if (clickNum != 0 || clickNum2 != 0) {
                sHandler.postDelayed(resetCounterRunnable, DELAY_MILLIS_RESET_COUNTER);
            }
            setProxyView(isShow);
            SharedPreferencesManager.putBoolean("shared_preferences_set",
                    "shared_preferences_click_five_kcp_setting", true);
        }
    }

    /**
     * Ten taps on the right header button within 3000 ms toggle HTTPS certificate checking. The
     * stored flag defaults to true. With true stored, setHttpsCert(false) is called, the toast
     * reports verification turned off, and false is saved, so the next ten taps reverse it.
     */
    protected void switchHttpsCert() {
        if (clickNum2 == 0) {
            sHandler.postDelayed(resetCounterRunnable, 3000);
        }
        ++clickNum2;
        if (clickNum2 >= 10) {
            sHandler.removeCallbacks(resetCounterRunnable);
            clickNum2 = 0;
            if (clickNum != 0 || mCounter != 0) {
                sHandler.postDelayed(resetCounterRunnable, DELAY_MILLIS_RESET_COUNTER);
            }
            try {
                boolean isHttpsCertOn = SharedPreferencesManager.getBoolean("shared_preferences_set", "shared_haha_gogo", true);
                UpdateCertManager.INSTANCE.setHttpsCert(!isHttpsCertOn);
                String msg = isHttpsCertOn ? "关闭HTTPS验证" : "打开HTTPS验证";
                YQZYToast.getCustomToast(msg).show();
                SharedPreferencesManager.putBoolean("shared_preferences_set", "shared_haha_gogo", !isHttpsCertOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * netInfos must be non-null, because Arrays.asList throws on a null array. The array is copied
     * into an ArrayList because putParcelableArrayListExtra takes one, and it is sent under the
     * keys "host" and "title".
     */
    protected void goToNetworkDiagnoActivity(String title, CheckNetInfo[] netInfos) {
        Intent intent = new Intent(this, CheckNetWorkDiagnoActivity.class);
        intent.putParcelableArrayListExtra("host", new ArrayList<CheckNetInfo>(Arrays.asList(netInfos)));
        intent.putExtra("title", title);
        startActivity(intent);
    }

}
