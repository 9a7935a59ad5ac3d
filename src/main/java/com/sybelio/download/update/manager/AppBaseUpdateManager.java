/*
 * Runs a single shared update flow: it fetches update info from a server, lets a replaceable
 * controller confirm or replace that info, decides whether and how to prompt the user, and sends
 * download or stop work to a job service. setUpdateReturnStateListener calls updateReuquestData,
 * whose callbacks set mUpdateInfo, mCurrentRequestStatus and mErrorInfo before reporting state 2,
 * 3 or 4 to the listener. showUpdateDialog reads those same fields, so it does nothing until a
 * request has completed successfully. For normal updates it checks stored time, version and
 * cancel-count preferences, then opens one of four dialogs whose buttons call startUpdateService
 * or stopDownloadApp. Download progress arrives as messages on mHandler, which updates or closes
 * the progress dialog.
 */
package com.sybelio.download.update.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sybelio.activity.ActivityManager;
import com.sybelio.download.CacheResource;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.download.update.config.UpdateErrorDialog;
import com.sybelio.download.update.config.UpdateProgressDialog;
import com.sybelio.download.update.manager.version.SetupUpdateVersionController;
import com.sybelio.download.update.manager.version.UpdateVersionController;
import com.sybelio.download.update.manager.version.UpdateVersionControllerDialog;
import com.sybelio.download.update.manager.version.UpdateVersionControllerRequest;
import com.sybelio.download.update.manager.version.UpdateVersionControllerUpgrade;
import com.sybelio.download.update.request.AppUpdateApiParameter;
import com.sybelio.download.update.request.AppUpdateRequest;
import com.sybelio.download.update.request.BaseDataParser;
import com.sybelio.download.update.request.UpdateApiResponseData;
import com.sybelio.download.update.request.UpdateReturnInfo;
import com.sybelio.download.update.request.UpdateStateConfigureListener;
import com.sybelio.download.update.request.UpdateStateListener;
import com.sybelio.framework.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 描述: 标准版本自动更新功能实现。
 */
public class AppBaseUpdateManager {
	/**
	 * Reminder interval in hours, used when there is no update info or its getUpdateTime is below
	 * 1.
	 */
	private static final int DEFAULT_TIME = 12;
	private static final int DEFAULT_APP_ICON = R.drawable.framework_update_notification_down_icon;
	/**
	 * Message codes for mHandler: 100 forwards onDataReceived(0, null) to the configure listener,
	 * and 200 carries an UpdateReturnInfo in msg.obj.
	 */
	public static final int UPDATE_HANDERL_NEW = 100;
	public static final int UPDATE_HANDERL_PROGRESS = 200;
	private static AppBaseUpdateManager sUpDateManager;
	private UpdateStateConfigureListener mUpdateStateConfigureListener;
	private UpdateProgressDialog mProgressdialog;
	/**
	 * Starts true, so patchUrl is preferred. The first URL choice that finds patchUrl empty sets
	 * it false, and no code here sets it back, so later downloads in the process use the full apk
	 * URL. Its value is also attached to log events that carry extra info.
	 */
	public boolean isIncUpdate = true;
	private String mErrorInfo = "";
	/**
	 * True only when the last request produced usable info; showUpdateDialog and the listener's
	 * states 3 and 4 both require it.
	 */
	private boolean mCurrentRequestStatus = false;
	/**
	 * Replaced on every completed request and may become null.
	 */
	public UpdateApiResponseData.UpdateInfo mUpdateInfo;
	/**
	 * The alert dialog currently tracked; update and ShowOneNormalDialog cancel a showing one
	 * before building its replacement.
	 */
	Dialog mCustomAlertDialog;
	/**
	 * When true, showUpdateDialog uses ShowOneNormalDialog and ShowOneProgressDialog instead of
	 * update and forceUpdate.
	 */
	private boolean showOneDialog = false;
	String mDialogTitle = "";
	String mDialogCancelText = "";
	private SetupUpdateVersionController mSetupUpdateVersionController;
	/**
	 * When true, server info is passed to the controller even if isUpGrade is false.
	 */
	private boolean alwaysRequestMarket = true;
	/**
	 * Default controller: request reports isUpdate true with the info when it is non-null and
	 * false with null otherwise, while dialog and upgrade always approve. With it, a failed
	 * request leaves mUpdateInfo null and the status false.
	 */
	private UpdateVersionController mUpdateVersionController = new UpdateVersionController() {
		@Override
		public void request(UpdateApiResponseData.UpdateInfo tencentUpdateInfo, UpdateVersionControllerRequest controller) {
			if (tencentUpdateInfo != null) {
				controller.marketRequestEnd(true, tencentUpdateInfo);
			} else {
				controller.marketRequestEnd(false, null);
			}
		}

		@Override
		public void dialog(UpdateVersionControllerDialog controller) {
			controller.marketDialog(true);
		}

		@Override
		public void upgrade(UpdateVersionControllerUpgrade controller) {
			controller.marketUpgrade(true);
		}
	};
	/**
	 * Changed only by setAppIcon, and only when the resource resolves to a bitmap.
	 */
	private int appIcon = DEFAULT_APP_ICON;
	private UpdateDialogBuilderInterface mDialogInterface;

	/**
	 * 主线程处理新版本通知和下载进度
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Progress messages are dropped unless a progress dialog is showing.
			if (msg.what == UPDATE_HANDERL_NEW) {
				if (mUpdateStateConfigureListener != null) {
					mUpdateStateConfigureListener.onDataReceived(0, null);
				}
			} else if (msg.what == UPDATE_HANDERL_PROGRESS && mProgressdialog != null && mProgressdialog.isShowing()) {
				UpdateReturnInfo returnInfo = (UpdateReturnInfo) msg.obj;
				int progress = returnInfo.getProgress();
				String stateInfo = returnInfo.getUpdateStateInfo();
				// 100 means the download finished and -1 means it failed. On failure the error
				// dialog is shown over the top activity and treated as forced when upgrade type is
				// 0. setProgress still runs afterwards with the received value.
				if (progress == 100) {
					mProgressdialog.cancel();
				}
				if (progress == -1) {
					mProgressdialog.cancel();
					Activity topActivity = ActivityManager.getInstance().getTopActivity();
					if (topActivity != null) {
						showErrorDialog(topActivity, stateInfo, mUpdateInfo != null && mUpdateInfo.getUpgradeType() == 0);
					}
				}
				mProgressdialog.setProgress(progress);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static AppBaseUpdateManager getInstance() {
		if (sUpDateManager == null) {
			sUpDateManager = new AppBaseUpdateManager();
		}
		return sUpDateManager;
	}

	/**
	 * 检测本地是否存在升级文件
	 * 
	 * @param url
	 * @param apkMd5
	 * @return
	 */
	final boolean isLoadedFinish(String url, String apkMd5) {
		// True only when the URL is non-empty, its cached file exists and the file's MD5 matches.
		// It reads the file, so the dialog builders call it through TaskHelperEx.exec rather than
		// on the UI thread.
		boolean ret = false;
		if (!Utils.isStringEmpty(url)) {
			File file = CacheResource.getInstance().getCacheFile(url);
			if (file != null && file.exists() && Utils.isSameMD5(file.getAbsolutePath(), apkMd5)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 显示带版本号标题的普通升级弹窗
	 * 
	 * @param activity
	 */
	public void ShowOneNormalDialog(final Activity activity) {
		// Does nothing without update info. Any showing alert dialog is cancelled first so only
		// one stays tracked.
		if (mUpdateInfo != null) {
			if (mCustomAlertDialog != null && mCustomAlertDialog.isShowing()) {
				try {
					mCustomAlertDialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final String description = mUpdateInfo.getDescription();
			AlertDialog.Builder builder = null;
			if (mDialogInterface != null) {
				builder = mDialogInterface.buildUpdateDialog(activity);
			}
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			final AlertDialog.Builder builder1 = builder;
			// The cache check runs in the background and the dialog is built back on the UI
			// thread. The title gets "#" and the version appended, so version "2.1" adds "#2.1".
			TaskHelperEx.exec(new Runnable() {
				@Override
				public void run() {
					final boolean isLoaded = isLoadedFinish(mUpdateInfo.getApkUrl(), mUpdateInfo.getApkMD5());
					TaskHelperEx.runUIRunable(new Runnable() {
						@Override
						public void run() {
							String title = "升级提醒";
							String btn0 = "立即升级";
							String btn1 = "暂不升级";
							if (isLoaded) {
								title = "安装";
								btn0 = "立刻安装";
								btn1 = "取消";
							}
							title = title.concat("#").concat(mUpdateInfo.getApkVersion());
							mCustomAlertDialog = builder1.setTitle(title).setMessage(description)
									.setPositiveButton(btn0, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirming logs the network type, starts the
											// download service and resets the cancel count.
											// Cancelling instead adds one to that count.
											beginUpdateLog();
											startUpdateService(activity);
											setUpdateBtnStateOrNum(true);
										}
									}).setNegativeButton(btn1, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getUpdateLogState("update_cancel");
											setUpdateBtnStateOrNum(false);
										}
									}).create();
							mCustomAlertDialog.show();
							getUpdateLogState("framework_update_notify");
						}
					});
				}
			});
		}
	}

	/**
	 * 显示一个通用的进度条样式
	 * 
	 * @param activity
	 * @param isNormal
	 */
	public void ShowOneProgressDialog(final Activity activity, final boolean isNormal) {
		// A dialog already showing for the same activity is reused. Otherwise a new one is built
		// for the given activity.
		if (mProgressdialog != null && mProgressdialog.isShowing() && mProgressdialog.getOwnerActivity() == activity) {
			return;
		}
		mProgressdialog = null;
		if (mDialogInterface != null) {
			mProgressdialog = mDialogInterface.buildProgressDialog(activity);
		}
		if (mProgressdialog == null) {
			mProgressdialog = new UpdateProgressDialog(activity);
		}
		mProgressdialog.setBtnDialogCallBack(new UpdateProgressDialog.OnClickBtnDialogCallBack() {
			@Override
			public void onClickBtnListener(int index, boolean isForceUpdate, String info) {
				if (index == 0) {
					if (mUpdateInfo != null) {
						// Example: with isIncUpdate true and an empty patchUrl, the apk URL is
						// used and the flag is cleared. If the chosen URL is also empty, the
						// dialog is cancelled instead of downloading.
						String tempUrl = "";
						if (isIncUpdate) {
							if (!Utils.isStringEmpty(mUpdateInfo.patchUrl)) {
								tempUrl = mUpdateInfo.patchUrl;
							} else {
								isIncUpdate = false;
								tempUrl = mUpdateInfo.getApkUrl();
							}
						} else {
							tempUrl = mUpdateInfo.getApkUrl();
						}
						if (Utils.isStringEmpty(tempUrl)) {
							mProgressdialog.cancel();
						} else {
							mProgressdialog.downApkUrl(tempUrl);
						}
					}
				} else if (1 == index) {
					if (isForceUpdate) {
						ActivityManager.getInstance().finishAllActivities();
					}
					mProgressdialog.cancel();
					stopDownloadApp(activity);
				}
			}
		});
		mProgressdialog.setTitle("发现新版本");
		mProgressdialog.setMessage(mUpdateInfo.getDescription());
		mProgressdialog.setVersion(mUpdateInfo.getApkVersion());
		mProgressdialog.show();
		mProgressdialog.setNormalOrForce(isNormal);
		getUpdateLogState("framework_update_notify");
	}

	/**
	 * 显示升级进度弹窗
	 * 
	 * @param activity
	 * @param isNormal
	 */
	public void ShowProgressDialog(final Activity activity, final boolean isNormal) {
		// Uses the same reuse rule as ShowOneProgressDialog.
		if (mProgressdialog != null && mProgressdialog.isShowing() && mProgressdialog.getOwnerActivity() == activity) {
			return;
		}
		mProgressdialog = null;
		if (mDialogInterface != null) {
			mProgressdialog = mDialogInterface.buildProgressDialog(activity);
		}
		if (mProgressdialog == null) {
			mProgressdialog = new UpdateProgressDialog(activity);
		}
		mProgressdialog.setBtnDialogCallBack(new UpdateProgressDialog.OnClickBtnDialogCallBack() {
			@Override
			public void onClickBtnListener(int index, boolean isForceUpdate, String info) {
				if (index == 0) {
					getUpdateLogState("update_break_off");
					if (!isForceUpdate) {
						stopDownloadApp(activity);
						getUpdateLogState("update_notify_click_cancle");
					} else {
						ActivityManager.getInstance().finishAllActivities();
					}
				} else if (1 == index) {
					getUpdateLogState("update_notify_click_no_show");
				} else if (2 == index) {
					mProgressdialog.cancel();
					showErrorDialog(activity, info, isForceUpdate);
				}
			}
		});
		mProgressdialog.show();
		mProgressdialog.setNormalOrForce(isNormal);

		// Only normal mode downloads from the dialog itself. showErrorDialog passes false only
		// after it has already called startUpdateService, so the service is doing that download.
		if (isNormal) {
			if (mUpdateInfo != null) {
				String tempUrl = "";
				if (isIncUpdate) {
					if (!Utils.isStringEmpty(mUpdateInfo.patchUrl)) {
						tempUrl = mUpdateInfo.patchUrl;
					} else {
						isIncUpdate = false;
						tempUrl = mUpdateInfo.getApkUrl();
					}
				} else {
					tempUrl = mUpdateInfo.getApkUrl();
				}
				if (Utils.isStringEmpty(tempUrl)) {
					mProgressdialog.cancel();
				} else {
					mProgressdialog.downApkUrl(tempUrl);
				}
			}
		}
	}

	/**
	 * 点击开始升级的日志记录
	 */
	void beginUpdateLog() {
		// Maps wifi, 2g, 3g and 4g to their own event names; an empty network type logs the NULL
		// event.
		String netWorkType = NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext());
		if (!Utils.isStringEmpty(netWorkType)) {
			String logInfo = netWorkType.equals("wifi") ? "update_begin_WIFI" : (netWorkType.equals("2g") ? "update_begin_2G"
					: (netWorkType.equals("3g") ? "update_begin_3G" : (netWorkType.equals("4g") ? "update_begin_4G" : "")));
			getUpdateLogState(logInfo);
		} else {
			getUpdateLogState("update_begin_NULL");
		}
	}

	/**
	 * 校验当前时间是否在配置的时间之后。默认是12小时
	 * 
	 * @return true 需要弹窗提示 false 不需要弹窗提示
	 */
	public boolean checkTimeShowDialog() {
		// The stored value is the millisecond time written by setUpdateBtnStateOrNum. When it is
		// empty, the user has never answered, so the method returns true.
		String checkTime = SharedPreferencesManager.getString("shared_preferences_set", "shared_preferences_update_time", "");
		long nowTime = System.currentTimeMillis();
		if (Utils.isStringEmpty(checkTime)) {
			return true;
		}
		long saveTime = Long.valueOf(checkTime);
		int time = DEFAULT_TIME;
		if (mUpdateInfo != null) {
			time = mUpdateInfo.getUpdateTime();
			if (time < 1) {
				time = DEFAULT_TIME;
			}
		}
		// Integer division truncates. With a 12-hour interval, 46,800,000 ms gives 13 and returns
		// true, while 11.9 hours gives 11 and returns false.
		if (((nowTime - saveTime) / 60 / 60 / 1000) >= time) {
			return true;
		}
		return false;
	}

	/**
	 * 强制升级的弹窗
	 * 
	 * @param activity
	 */
	public void forceUpdate(final Activity activity) {
		// If this activity already shows the alert or the progress dialog, only a log line is
		// written. Otherwise it builds a dialog with a single upgrade button.
		if (mUpdateInfo != null) {
			final String description = mUpdateInfo.getDescription();
			if ((mCustomAlertDialog != null && mCustomAlertDialog.isShowing() && mCustomAlertDialog.getOwnerActivity() == activity) || (mProgressdialog != null && mProgressdialog.isShowing() && mProgressdialog.getOwnerActivity() == activity)) {
				try {
					YrLogger.e("force", "110---10");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AlertDialog.Builder builder = null;
				if (mDialogInterface != null) {
					builder = mDialogInterface.buildUpdateDialog(activity);
				}
				if (builder == null) {
					builder = new AlertDialog.Builder(activity);
				}
				mCustomAlertDialog = builder.setTitle(!Utils.isStringEmpty(mDialogTitle) ? mDialogTitle : "升级提醒").setMessage(description)
						.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Upgrading records a confirm and opens ShowProgressDialog in
								// normal mode, which starts the download itself.
								mCustomAlertDialog.cancel();
								beginUpdateLog();
								setUpdateBtnStateOrNum(true);
								ShowProgressDialog(activity, true);
							}
						}).create();
				mCustomAlertDialog.show();
				getUpdateLogState("framework_update_notify");
			}
		}
	}

	public int getAppIcon() {
		return appIcon;
	}

	public UpdateApiResponseData.UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	/**
	 * Sends the event without extras and flushes the logger at once.
	 */
	public void getUpdateLogFlush(String param) {
		LogHandlerManager.onEvent("update", param);
		YrLogger.flush(null);
	}

	/**
	 * 上报升级日志
	 * 
	 * @param param
	 * @param info
	 */
	public void getUpdateLogState(String param, String... info) {
		// Extra values are stored under "etc" as keys s0, s1 and so on. For example, ("x", "a",
		// "b") gives {"s0":"a","s1":"b"}. The one-argument overload passes "", so its calls also
		// take this branch. A JSON error is caught, and the flush still runs.
		if (info != null && info.length > 0) {
			try {
				Map<String, Object> logMap = new HashMap<String, Object>();
				JSONObject json = new JSONObject();
				for (int i = 0; i < info.length; i++) {
					json.put("s" + i, info[i]);
				}
				logMap.put("etc", json);
				logMap.put("isIncUpdate", isIncUpdate);
				LogHandlerManager.onEvent("update", param, logMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogHandlerManager.onEvent("update", param);
		}
		YrLogger.flush(null);
	}

	/**
	 * 判断是否需要展示弹窗
	 * 
	 * @return true 需要弹窗提示 false 不需要弹窗提示
	 */
	public boolean isNeedUpdateDialog() {
		// The checks run in order. A version cancelled 3 or more times is blocked even if the
		// interval has passed. A stored version different from the current one always prompts.
		// Otherwise the time check decides. Example: stored "1.0", current "1.1", count 5, so the
		// first check fails and the second returns true.
		boolean isTime = getInstance().checkTimeShowDialog();
		String nowVersion = "";
		if (mUpdateInfo != null) {
			nowVersion = mUpdateInfo.getApkVersion();
		}
		int cancleNum = SharedPreferencesManager.getInt("shared_preferences_set", "shared_preferences_update_cancle_num", 0);
		String saveVersion = SharedPreferencesManager.getString("shared_preferences_set", "shared_preferences_app_update_version", "");
		if (cancleNum >= 3 && !Utils.isStringEmpty(saveVersion) && !Utils.isStringEmpty(nowVersion) && nowVersion.equals(saveVersion)) {
			return false;
		} else if (!Utils.isStringEmpty(saveVersion) && !Utils.isStringEmpty(nowVersion) && !nowVersion.equals(saveVersion)) {
			return true;
		} else if (isTime) {
			return true;
		}
		return false;
	}

	/**
	 * 版本升级的弹窗是否正在显示
	 * 
	 * @return true 显示 false 没有显示
	 */
	public boolean isShowing() {
		// True if either the tracked alert dialog or the progress dialog is showing.
		if ((mCustomAlertDialog != null && mCustomAlertDialog.isShowing()) || (mProgressdialog != null && mProgressdialog.isShowing())) {
			return true;
		}

		return false;
	}

	/**
	 * 重置当前请求
	 */
	public void resetRequestCancel() {
		// Clears the status so showUpdateDialog does nothing until the next request completes.
		mCurrentRequestStatus = false;
	}

	/**
	 * 设置是否每次都请求应用市场
	 * 
	 * @param request
	 */
	public void setAlwaysRequestMarket(boolean request) {
		alwaysRequestMarket = request;
	}

	public void setAppIcon(int appIcon) {
		try {
			// A resource that is not a BitmapDrawable, or cannot be found, throws inside the try,
			// and the previous icon is kept.
			BitmapDrawable drawable = (BitmapDrawable) ContextProvider.getApplicationContext().getResources().getDrawable(appIcon);
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null) {
				this.appIcon = appIcon;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置渠道描述
	 * 
	 * @param channelDes
	 */
	public void setChannelDesc(@NonNull String channelDes) {
		// Writes a static field on UpdateVersionService, so the value applies process-wide.
		UpdateVersionService.CHANNEL_DES = channelDes;
	}

	public void setConfigureListener(UpdateStateConfigureListener listener) {
		mUpdateStateConfigureListener = listener;
	}

	public void setDialogTitle(String dialogTitle) {
		mDialogTitle = dialogTitle;
	}

	/**
	 * 设置请求升级数据前执行setup的控制器
	 * 
	 * @param controller
	 */
	public void setSetupUpdateVersionController(SetupUpdateVersionController controller) {
		this.mSetupUpdateVersionController = controller;
	}

	/**
	 * 设置是否使用单一样式的升级弹窗
	 * 
	 * @param showOneDialog
	 */
	public void setShowOneDialog(boolean showOneDialog) {
		this.showOneDialog = showOneDialog;
	}

	/**
	 * 根据状态重新设置升级SharePreference的值
	 * 
	 * @param state
	 *            确认是true 取消是false
	 */
	public void setUpdateBtnStateOrNum(boolean state) {
		long updateTime = System.currentTimeMillis();
		String apkVersion = "";
		if (mUpdateInfo != null) {
			apkVersion = mUpdateInfo.getApkVersion();
		}
		// Read before the put below overwrites it, so the cancel count is compared against the
		// previous version.
		String saveVersion = SharedPreferencesManager.getString("shared_preferences_set", "shared_preferences_app_update_version", "");
		SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_update_time", "" + updateTime);
		SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_app_update_version", apkVersion);
		// The time and version are written on both confirm and cancel, so either choice restarts
		// the interval. Confirm resets the cancel count to 0; cancel stores the old count + 1,
		// counting from 0 when the stored version differs.
		// Example: two earlier cancels make 2; a third stores 3, and isNeedUpdateDialog then
		// returns false for that version.
		int num = SharedPreferencesManager.getInt("shared_preferences_set", "shared_preferences_update_cancle_num", 0);
		if (!saveVersion.equals(apkVersion)) {
			num = 0;
		}
		num++;
		if (state) {
			SharedPreferencesManager.putInt("shared_preferences_set", "shared_preferences_update_cancle_num", 0);
		} else {
			SharedPreferencesManager.putInt("shared_preferences_set", "shared_preferences_update_cancle_num", num);
		}
	}

	/**
	 * 设置弹窗的UI回调接口
	 * 
	 * @param l
	 */
	public void setUpdateDialogBuilderInterface(UpdateDialogBuilderInterface l) {
		mDialogInterface = l;
	}

	/**
	 * @param listener 获取更新接口状态
	 */
	public void setUpdateReturnStateListener(final UpdateStateListener listener) {
		// Setup runs synchronously before the request is built.
		if (mSetupUpdateVersionController != null) {
			mSetupUpdateVersionController.setup();
		}
		updateReuquestData(new Runnable() {
			@Override
			public void run() {
				// Reports 3 when an upgrade is available, 4 when info arrived without an upgrade,
				// and 2 with mErrorInfo otherwise; every assignment in this class sets mErrorInfo
				// to an empty string.
				if (mUpdateInfo != null && mCurrentRequestStatus) {
					if (mUpdateInfo.isUpGrade()) {
						getUpdateLogState("update_accord_service");
						listener.onUpdateStateListener(3, "");
					} else {
						listener.onUpdateStateListener(4, "");
					}
				} else {
					listener.onUpdateStateListener(2, mErrorInfo);
				}
			}
		});
	}

	/**
	 * 设置应用市场的Controller
	 * 
	 * @param controller
	 */
	public void setUpdateVersionController(UpdateVersionController controller) {
		this.mUpdateVersionController = controller;
	}

	public void setmDialogCancelText(String mDialogCancelText) {
		this.mDialogCancelText = mDialogCancelText;
	}

	/**
	 * 针对应用市场升级返回错误的弹窗提示
	 * 
	 * @param activity
	 * @param errorInfo
	 * @param isForce
	 */
	public void showErrorDialog(final Activity activity, String errorInfo, final boolean isForce) {
		// A builder-supplied error dialog is used if one exists, otherwise the default one.
		UpdateErrorDialog dialog = null;
		if (mDialogInterface != null) {
			dialog = mDialogInterface.buildUpdateErrorDialog(activity);
		}
		if (dialog == null) {
			dialog = new UpdateErrorDialog(activity);
		}
		final UpdateErrorDialog errorDialog = dialog;
		dialog.setBtnDialogCallBack(new UpdateErrorDialog.OnClickBtnDialogListener() {
			@Override
			public void onClickBtnListener(int index) {
				// Retrying a normal update starts the service and opens the dialog in
				// non-downloading mode. Retrying a forced update lets the dialog download itself.
				if (index == 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isForce) {
								startUpdateService(activity);
							}
							ShowProgressDialog(activity, isForce);
						}
					});
				} else {
					// Any other index cancels the error dialog and queues a stop, after first
					// finishing every activity when the update is forced.
					if (isForce) {
						ActivityManager.getInstance().finishAllActivities();
					}
					errorDialog.cancel();
					stopDownloadApp(activity);
				}
			}
		});
		dialog.show();
		dialog.setErrorInfo(errorInfo);
	}

	/**
	 * 显示升级弹窗，普通升级时先判断是否需要弹出提醒
	 * 
	 * @param activity
	 */
	public void showUpdateDialog(final Activity activity) {
		YrLogger.e("force update show", "begin dialog 1");
		// Only a finishing activity is rejected; a null activity still passes. It then calls with
		// isTime false, so normal updates go through the reminder checks.
		if (activity != null && activity.isFinishing()) {
			YrLogger.e("force update show", "begin dialog 2");
			return;
		}
		showUpdateDialog(activity, false);
	}

	/**
	 * 启动升级功能
	 * 
	 * @param context
	 */
	public void startUpdateService(final Context context) {
		// Does nothing without update info, or when the controller's upgrade callback reports
		// false.
		if (mUpdateInfo != null) {
			mUpdateVersionController.upgrade(new UpdateVersionControllerUpgrade() {
				@Override
				public void marketUpgrade(boolean isUpgrade) {
					if (isUpgrade) {
						// Notification channels exist from API 26 on, so the channel is created
						// there before the job is queued.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel channel = new NotificationChannel("17_update_id", "UpdateVersionService", NotificationManager.IMPORTANCE_DEFAULT);
							channel.setSound(null, null);
							channel.setShowBadge(false);
							NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
							mNotificationManager.createNotificationChannel(channel);
						}

						Intent intent = new Intent(context, UpdateVersionService.class);
						intent.putExtra("com.updateversionservice.isupdaterequired", false);
						// Service type 1 starts a download, while stopDownloadApp sends type 3.
						// The URL follows the same patch-or-full-apk rule as the dialogs.
						intent.putExtra("open_servie_type", 1);
						intent.putExtra("is_download_state", 1);
						if (isIncUpdate) {
							if (!Utils.isStringEmpty(mUpdateInfo.patchUrl)) {
								intent.putExtra("com.updateversionservice.url", mUpdateInfo.patchUrl);
							} else {
								isIncUpdate = false;
								intent.putExtra("com.updateversionservice.url", mUpdateInfo.getApkUrl());
							}
						} else {
							intent.putExtra("com.updateversionservice.url", mUpdateInfo.getApkUrl());
						}
						UpdateVersionJobService.enqueueWork(context, intent);
					}
				}
			});
		}
	}

	/**
	 * 停止下载并且终止服务
	 * 
	 * @param context
	 */
	public void stopDownloadApp(final Context context) {
		// Queues a stop request for the download service, even when no download is running.
		Intent intent = new Intent(context, UpdateVersionService.class);
		intent.putExtra("com.updateversionservice.isupdaterequired", false);
		intent.putExtra("open_servie_type", 3);
		UpdateVersionJobService.enqueueWork(context, intent);
	}

	/**
	 * 展示普通升级弹窗
	 * 
	 * @param activity
	 */
	public void update(final Activity activity) {
		// Works like ShowOneNormalDialog, but uses the configurable title and cancel text and adds
		// no version to the title.
		if (mUpdateInfo != null) {
			if (mCustomAlertDialog != null && mCustomAlertDialog.isShowing()) {
				try {
					mCustomAlertDialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final String description = mUpdateInfo.getDescription();
			AlertDialog.Builder builder = null;
			if (mDialogInterface != null) {
				builder = mDialogInterface.buildUpdateDialog(activity);
			}
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			final AlertDialog.Builder builder1 = builder;
			TaskHelperEx.exec(new Runnable() {
				@Override
				public void run() {
					final boolean isLoaded = isLoadedFinish(mUpdateInfo.getApkUrl(), mUpdateInfo.getApkMD5());
					TaskHelperEx.runUIRunable(new Runnable() {
						@Override
						public void run() {
							String title = Utils.isStringEmpty(mDialogTitle) ? "发现新版本" : mDialogTitle;
							String btn2Title = Utils.isStringEmpty(mDialogCancelText) ? "暂不升级" : mDialogCancelText;
							String btn1Title = "立即升级";
							if (isLoaded) {
								title = "已下载，请安装";
								btn1Title = "立刻安装";
								btn2Title = "取消";
							}
							mCustomAlertDialog = builder1.setTitle(title).setMessage(description)
									.setPositiveButton(btn1Title, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											beginUpdateLog();
											startUpdateService(activity);
											setUpdateBtnStateOrNum(true);
										}
									}).setNegativeButton(btn2Title, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getUpdateLogState("update_cancel");
											setUpdateBtnStateOrNum(false);
										}
									}).create();
							mCustomAlertDialog.show();
							getUpdateLogState("framework_update_notify");
						}
					});
				}
			});
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param run
	 */
	public synchronized void updateReuquestData(final Runnable run) {
		// The synchronized lock covers only building and sending the request; the result arrives
		// later in the callbacks.
		try {
			AppUpdateRequest<AppUpdateApiParameter, UpdateApiResponseData> mApiRequest = new AppUpdateRequest<AppUpdateApiParameter, UpdateApiResponseData>(AppBaseLayoutConfig.getRequestUrl(), new BaseDataParser(), new ApiListener() {
				@Override
				public void onApiCompleted(ApiResponseData response) {
					final UpdateApiResponseData updateResponseData;
					if (response instanceof UpdateApiResponseData) {
						updateResponseData = (UpdateApiResponseData) response;
					} else {
						updateResponseData = null;
					}
					final UpdateApiResponseData.UpdateInfo info = updateResponseData == null ? null : updateResponseData.getUpdateInfo();
					// Null info skips the controller and reports failure directly.
					if (info == null) {
						mUpdateInfo = null;
						mCurrentRequestStatus = false;
						mErrorInfo = "";
						run.run();
					} else if (info.isUpGrade() || alwaysRequestMarket) {
						mUpdateVersionController.request(info, new UpdateVersionControllerRequest() {
							@Override
							public void marketRequestEnd(boolean isUpdate, UpdateApiResponseData.UpdateInfo tencentUpdateInfo) {
								mUpdateInfo = tencentUpdateInfo;
								mCurrentRequestStatus = isUpdate;
								mErrorInfo = "";
								run.run();
							}
						});
					} else {
						// Info with no upgrade, when market requests are off, is taken as-is with
						// status true, so the listener gets state 4.
						mUpdateInfo = updateResponseData.getUpdateInfo();
						mCurrentRequestStatus = true;
						mErrorInfo = "";
						run.run();
					}
				}

				@Override
				public void onApiError(int errorCode) {
					// API errors, and any exception thrown while building or sending, give the
					// controller null. With the default controller this clears the info and the
					// status.
					mUpdateVersionController.request(null, new UpdateVersionControllerRequest() {
						@Override
						public void marketRequestEnd(boolean isUpdate, UpdateApiResponseData.UpdateInfo tencentUpdateInfo) {
							mUpdateInfo = tencentUpdateInfo;
							mCurrentRequestStatus = isUpdate;
							mErrorInfo = "";
							run.run();
						}
					});
				}
			});
			AppUpdateApiParameter parameter = new AppUpdateApiParameter(AppBaseLayoutConfig.getProductId(), AppBaseLayoutConfig.getProductName(), AppBaseLayoutConfig.getApkMD5(), AppBaseLayoutConfig.getUserInfoParams());
			mApiRequest.request(parameter, false);
		} catch (Throwable e) {
			e.printStackTrace();
			mUpdateVersionController.request(null, new UpdateVersionControllerRequest() {
				@Override
				public void marketRequestEnd(boolean isUpdate, UpdateApiResponseData.UpdateInfo tencentUpdateInfo) {
					mUpdateInfo = tencentUpdateInfo;
					mCurrentRequestStatus = isUpdate;
					mErrorInfo = "";
					run.run();
				}
			});
		}
	}

	/**
	 * 展示升级弹窗
	 * 
	 * @param activity
	 * @param isTime
	 *            true 每次弹窗 false 判断是否需要弹窗
	 */
	public void showUpdateDialog(final Activity activity, boolean isTime) {
		// Needs completed info with isUpGrade true. Only upgrade type 1, the normal update, is
		// checked against the reminder rules and only when isTime is false; type 0, the forced
		// update, always continues.
		if (mUpdateInfo != null && mCurrentRequestStatus && mUpdateInfo.isUpGrade()) {
			final int updateType = mUpdateInfo.getUpgradeType();
			if (updateType == 1 && !isTime) {
				boolean isDialog = isNeedUpdateDialog();
				if (!isDialog) {
					getUpdateLogState("update_private_condition_no");
					return;
				}
			}
			mUpdateVersionController.dialog(new UpdateVersionControllerDialog() {
				@Override
				public void marketDialog(boolean isDialog) {
					if (isDialog) {
						if (updateType == 1) {
							getUpdateLogState("update_accord_show_dialog");
							if (showOneDialog) {
								ShowOneNormalDialog(activity);
							} else {
								update(activity);
							}
						} else if (updateType == 0) {
							// A forced update first queues a stop of any running download before
							// its dialog opens.
							stopDownloadApp(activity);
							getUpdateLogState("update_accord_show_dialog");
							if (showOneDialog) {
								ShowOneProgressDialog(activity, true);
							} else {
								forceUpdate(activity);
							}
						}
					} else {
						// A controller refusal is recorded the same way as a user cancel, adding
						// one to the cancel count.
						setUpdateBtnStateOrNum(false);
					}
				}
			});
		}
	}

	/**
	 * Passes a single empty extra, so the event is still sent with isIncUpdate and an "etc"
	 * object.
	 */
	public void getUpdateLogState(String param) {
		getUpdateLogState(param, "");
	}
}
