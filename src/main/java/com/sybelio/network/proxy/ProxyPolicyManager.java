/*
 * Keeps a local network proxy set up from a server-fetched policy, with all work run on one
 * background HandlerThread. initProxy creates the thread and registers for activity resume. It
 * then queues an activation and a policy update, in that order. The update asks the server for the
 * policy and saves the DNS, domain and KCP settings under preference keys ending in test or prod.
 * It also starts a 30-second loop that forwards the proxy's error log. Activation reads those keys
 * back, builds a config and activates the proxy, or restarts it when the server environment has
 * changed. clear undoes all of this, so initProxy can run again.
 */
package com.sybelio.network.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sybelio.activity.ActivityManager;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.NetConnManHelper;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.network.connectivity.ConnectivityNetworkChecker;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

public class ProxyPolicyManager implements ActivityManager.Callback {
	/**
	 * Message codes for the handler thread; handleMessage picks its work by comparing against
	 * these three values.
	 */
	private static final int MESSAGE_UPDATE_PROXY_POLICY = 1;
	private static final int MESSAGE_GET_PROXY_ERROR = 2; // 获取 Proxy
															// 内部错误
	private static final int MESSAGE_ACTIVATE_PROXY = 3; // 启用 Proxy
	/**
	 * Makes initProxy run its setup only once until clear resets it.
	 */
	private volatile boolean mInit = false;
	/**
	 * Server environment last applied; it picks the test or prod preference keys, and a change
	 * detected by doActivateNetConnManLocalProxy forces a restart.
	 */
	private volatile boolean mIsTestEnv = false;
	private volatile boolean mIsProxyDebugEnv = false;

	private volatile boolean mIsActivityCallbackRegistered = false;

	private static final long DELAY_MILLIS_UPDATE_PROXY_POLICY = 3600000L;

	/**
	 * Thread and handler are created together by ensureHandler and dropped together by clear; a
	 * null mHandler means no thread is running.
	 */
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private static ProxyPolicyManager instance;

	private ProxyPolicyManager() {
	}

	/**
	 * Lazy singleton; the lock on the class stops two threads from each creating an instance.
	 */
	public static synchronized ProxyPolicyManager getInstance() {
		if (instance == null) {
			instance = new ProxyPolicyManager();
		}

		return instance;
	}

	/**
	 * Works before initProxy too, because it creates the handler thread itself if needed.
	 */
	public void activateNetConnManLocalProxy() {
		ensureHandler();
		sendActivateProxyMessage();
	}

	/**
	 * 传入 是否是 Proxy Debug 环境
	 * 
	 * @param isProxyDebugEnv
	 */
	public void initProxy(boolean isProxyDebugEnv) {
		setProxyDebugEnv(isProxyDebugEnv);
		initProxy();
	}

	/**
	 * 传入 是否是 Proxy Debug 环境
	 * 
	 * @param isProxyDebugEnv
	 */
	public void setProxyDebugEnv(boolean isProxyDebugEnv) {
		mIsProxyDebugEnv = isProxyDebugEnv;
	}

	/**
	 * mInit is set only after the work is queued, and the method lock keeps a second caller from
	 * seeing a half-done setup.
	 */
	public synchronized void initProxy() {
		if (mInit) {
			return;
		}
		ensureHandler();

		mIsTestEnv = isTestEnv();
		NetConnSwitchManager.getInstance().updateProxyConfig(mIsTestEnv);

		// The flag keeps repeated init/clear cycles from registering this callback twice.
		if (!mIsActivityCallbackRegistered) {
			ActivityManager.getInstance().registerCallback(this);
			mIsActivityCallbackRegistered = true;
		}

		if (mHandler != null) {
			// 启动初始化的 Proxy configuration
			mHandler.removeMessages(MESSAGE_UPDATE_PROXY_POLICY);
			sendActivateProxyMessage();
			// 更新 Proxy policy
			mHandler.sendEmptyMessage(MESSAGE_UPDATE_PROXY_POLICY);
		}
		mInit = true;
	}

	/**
	 * The fields are nulled before the thread quits, so a later ensureHandler builds a fresh
	 * thread instead of reusing a dead one. Removing every message also ends the self-rescheduling
	 * error-log loop.
	 */
	public synchronized void clear() {
		if (mIsActivityCallbackRegistered) {
			ActivityManager.getInstance().unregisterCallback(this);
			mIsActivityCallbackRegistered = false;
		}

		Handler handler = mHandler;
		HandlerThread handlerThread = mHandlerThread;

		mHandler = null;
		mHandlerThread = null;
		mInit = false;

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	private void ensureHandler() {
		// Locks the same monitor as the synchronized methods, so init, clear and activation cannot
		// race while creating or dropping the thread.
		synchronized (ProxyPolicyManager.this) {
			if (mHandler == null) {
				mHandlerThread = new HandlerThread("ProxyPolicyThread");
				mHandlerThread.start();

				mHandler = new Handler(mHandlerThread.getLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Swallowing every Throwable keeps one failing task from killing the
						// looper, so later messages still run.
						try {
							if (msg.what == MESSAGE_UPDATE_PROXY_POLICY) {
								handleUpdateProxyPolicy();
							} else if (msg.what == MESSAGE_GET_PROXY_ERROR) {
								handleGetProxyError();
							} else if (msg.what == MESSAGE_ACTIVATE_PROXY) {
								doActivateNetConnManLocalProxy();
							}
						} catch (Throwable e) {
							// 忽略
						}
					}
				};

			}
		}
	}

	/**
	 * The policy is only saved to preferences here; it takes effect at the next activation, for
	 * example on the next activity resume. A failed request is ignored and the stored values stay
	 * as they were.
	 */
	private void handleUpdateProxyPolicy() {
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onApiCompleted(NetworkResponse response) {
				try {
					ProxyPolicyApiResponseData responseData = (ProxyPolicyApiResponseData)response
							.getApiResponseData();
					if (responseData == null) {
						return;
					}

					ProxyPolicyApiResponseData.ProxyPolicy proxyPolicy = responseData.mProxyPolicy;
					if (proxyPolicy == null) {
						return;
					}

					YrLogger.i("ProxyInfo", proxyPolicy.toString());

					// A policy without extensions still passes null to the helpers, so the domain
					// and KCP values come from whatever they return for null.
					String domainIps = null;
					if (proxyPolicy.extensions == null) {
						domainIps = NetConnManHelper.getDomainConfig(null);
					} else {
						domainIps = NetConnManHelper.getDomainConfig(proxyPolicy.extensions.domain_ips);
					}

					String kcpIps = null;
					if (proxyPolicy.extensions == null) {
						kcpIps = NetConnManHelper.getKcpIps(null);
					} else {
						kcpIps = NetConnManHelper.getKcpIps(proxyPolicy.extensions.kcp_ips);
					}

					// The key suffix depends on mIsTestEnv as it stands when the response arrives,
					// not when the request was sent.
					if (mIsTestEnv) {
						SharedPreferencesManager.putBoolean("shared_preferences_set",
								"is_use_proxy_server_test", proxyPolicy.use_proxy);
						SharedPreferencesManager.putString("shared_preferences_set",
								"dns_tcp_test", proxyPolicy.settings.dnstcp);
						SharedPreferencesManager.putString("shared_preferences_set",
								"dns_udp_test", proxyPolicy.settings.dnsudp);
						SharedPreferencesManager.putString("shared_preferences_set",
								"domain_ips_test", domainIps);
						SharedPreferencesManager.putString("shared_preferences_set",
								"proxy_kcp_ips_test", kcpIps);
					} else {
						SharedPreferencesManager.putBoolean("shared_preferences_set",
								"is_use_proxy_server_prod", proxyPolicy.use_proxy);
						SharedPreferencesManager.putString("shared_preferences_set",
								"dns_tcp_prod", proxyPolicy.settings.dnstcp);
						SharedPreferencesManager.putString("shared_preferences_set",
								"dns_udp_prod", proxyPolicy.settings.dnsudp);
						SharedPreferencesManager.putString("shared_preferences_set",
								"domain_ips_prod", domainIps);
						SharedPreferencesManager.putString("shared_preferences_set",
								"proxy_kcp_ips_prod", kcpIps);
					}
				} catch (Throwable e) {
					// 忽略
				}
			}

			@Override
			public void onApiError(NetworkError error) {
			}
		};

		ProxyPolicyRequest<ProxyPolicyApiParameter, ProxyPolicyApiResponseData> apiRequest = new ProxyPolicyRequest<ProxyPolicyApiParameter, ProxyPolicyApiResponseData>(
				listener);
		ProxyPolicyApiParameter apiParam = new ProxyPolicyApiParameter(AppBaseLayoutConfig.getProductId());
		apiRequest.request(apiParam);

		// Each policy update restarts the 30-second error-log timer.
		scheduleGetProxyErrorMessage();
	}

	/**
	 * True only for the exact value "prod"; isTestEnv matches only "test", so any other value also
	 * uses the prod keys.
	 */
	public static boolean isProd() {
		String appServerType = BaseAppInfoConfig.getAppServerType();
		return Utils.isStringEquals(appServerType, "prod");
	}

	private boolean isTestEnv() {
		// 判断接口的服务端环境
		String appServerType = BaseAppInfoConfig.getAppServerType();
		return Utils.isStringEquals(appServerType, "test");
	}

	private void sendActivateProxyMessage() {
		if (mHandler == null) {
			return;
		}
		mHandler.removeMessages(MESSAGE_ACTIVATE_PROXY);
		mHandler.sendEmptyMessage(MESSAGE_ACTIVATE_PROXY);
	}

	/**
	 * Example: mIsTestEnv was true and the server type now reads "prod". The flag flips to false,
	 * the proxy is restarted instead of activated, and a policy refresh is queued. That refresh
	 * runs after this activation, which still uses the prod values saved earlier.
	 */
	private void doActivateNetConnManLocalProxy() {
		// 先判断接口的服务端环境是不是变了
		boolean isTestEnv = isTestEnv();
		boolean isSetUidRestart = false;
		if (mIsTestEnv != isTestEnv) {
			// 更新环境
			mIsTestEnv = isTestEnv;
			// 需要重启
			isSetUidRestart = true;
			NetConnSwitchManager.getInstance().updateProxyConfig(mIsTestEnv);
			if (mHandler != null) {
				mHandler.removeMessages(MESSAGE_UPDATE_PROXY_POLICY);
				// 更新 ProxyPolicy
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_PROXY_POLICY);
			}
		}

		NetConnManHelper.AppBuildConfig config = new NetConnManHelper.AppBuildConfig();
		config.APPLICATION_ID = "com.sybelio.framework";
		// Proxy logging depends only on mIsProxyDebugEnv, never on the app's own debug state.
		config.DEBUG = false;
		// proxy 的 DEBUG 环境单独控制输出
		if (mIsProxyDebugEnv) {
			// 只有 debug 环境才需要 log
			config.DEBUG = true;
		}

		String dnstcp = null;
		String dnsudp = null;
		String domainIps = null;
		String kcpIps = null;
		if (mIsTestEnv) {
			dnstcp = SharedPreferencesManager.getString("shared_preferences_set",
					"dns_tcp_test", null);
			dnsudp = SharedPreferencesManager.getString("shared_preferences_set",
					"dns_udp_test", null);
			domainIps = SharedPreferencesManager.getString("shared_preferences_set",
					"domain_ips_test", null);
			kcpIps = SharedPreferencesManager.getString("shared_preferences_set",
					"proxy_kcp_ips_test", null);
		} else {
			dnstcp = SharedPreferencesManager.getString("shared_preferences_set",
					"dns_tcp_prod", null);
			dnsudp = SharedPreferencesManager.getString("shared_preferences_set",
					"dns_udp_prod", null);
			domainIps = SharedPreferencesManager.getString("shared_preferences_set",
					"domain_ips_prod", null);
			kcpIps = SharedPreferencesManager.getString("shared_preferences_set",
					"proxy_kcp_ips_prod", null);
		}
		config.DNS_IPS = NetConnManHelper.getDnsConfig(dnstcp, dnsudp, null);
		config.KCP_IPS = kcpIps;
		if (domainIps == null || domainIps.equals("")) {
			config.DOMAIN_IPS = NetConnManHelper.getDomainConfig(null);
		} else {
			domainIps = domainIps.trim();
			// 确保最后一行有换行
			if (!domainIps.endsWith("\n")) {
				config.DOMAIN_IPS = domainIps + "\n";
			} else {
				config.DOMAIN_IPS = domainIps;
			}
		}

		// An empty string is passed as the UID when no login id is stored.
		String loginUserIdStr = SharedPreferencesManager.getString("shared_preferences_set",
				"login_user_id", "");
		config.UID = loginUserIdStr;
		// A failed activation is ignored, and the connectivity check below still runs.
		try {
			if (isSetUidRestart) {
				NetConnManHelper.restartProxy(config);
			} else {
				NetConnManHelper.activateProxy(config);
			}
		} catch (Throwable e) {
			// 忽略
		}
		try {
			ConnectivityNetworkChecker.getInstance().checker();
		} catch (Throwable e) {
			// 忽略
		}
	}

	@Override
	public void onActivityResume(Activity activity) {
		activateNetConnManLocalProxy();
		LogHandlerManager.onEvent("global", "from_backgroud");
	}

	@Override
	public void onActivityPause(Activity activity) {
	}

	/**
	 * Removing the pending message first means only one timer is active at a time.
	 */
	private void scheduleGetProxyErrorMessage() {
		if (mHandler == null) {
			return;
		}
		mHandler.removeMessages(MESSAGE_GET_PROXY_ERROR);
		mHandler.sendEmptyMessageDelayed(MESSAGE_GET_PROXY_ERROR, 30000L);
	}

	/**
	 * Reschedules itself whether or not a log was found, so it polls every 30 seconds until clear
	 * drops the queue.
	 */
	private void handleGetProxyError() {
		String proxyErrorLog = NetConnManHelper.proxyGetErrorLog();
		if (!Utils.isStringEmpty(proxyErrorLog)) {
			LogHandlerManager.onProxyErrorRealTime(proxyErrorLog);
		}
		scheduleGetProxyErrorMessage();
	}
}
