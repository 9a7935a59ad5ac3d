/*
 * Uploads the log files that match a suffix under a directory in the app's external files dir, one
 * file at a time on a background task. While offline it sleeps with growing delays. Files are
 * deleted once their upload completes, or straight away when empty. Subclasses can reshape file
 * content through generateLogByType. The mIsStatReportLog flag keeps a second upload loop from
 * starting while one is running.
 */
package com.sybelio.statreport;

import android.content.Context;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class StatReportLogBase {

	private static final int STATREPORT_DELAY = 60 * 1000;
	/**
	 * Backoff delays of 60 s, 120 s, 240 s and 480 s, after which the sequence wraps back to 60 s.
	 */
	private static final int DELAY_TIMER_ARRAY[] = { STATREPORT_DELAY, STATREPORT_DELAY * 2, STATREPORT_DELAY * 4,
			STATREPORT_DELAY * 8 };

	private Context mContext;
	private IStatReport mIStatReport;
	private List<String> mLogPathList;
	private String subSuffix;

	private int mCurrentRetryTime = 0;
	private YrLogger mLogger = new YrLogger("StatReportBase");

	/**
	 * Volatile because the worker thread clears the flag while callers on other threads read it in
	 * StatReport.
	 */
	private volatile boolean mIsStatReportLog = false;

	public StatReportLogBase(Context context, String file_dir,String subSuffix, IStatReport iStatReport) {
		mContext = context;
		mIStatReport = iStatReport;
		this.subSuffix = subSuffix;
		// The file list is scanned once here; files written later are seen only after
		// setFileAndSuffix rescans.
		mLogPathList = FileUtils.getFileList(ContextProvider.getApplicationContext().getExternalFilesDir(null) + file_dir, subSuffix);
	}

	public String getSubSuffix() {
		return subSuffix;
	}

	public void setFileAndSuffix(String file_dir, String subSuffix) {
		this.subSuffix = subSuffix;
		this.mLogPathList = FileUtils.getFileList(ContextProvider.getApplicationContext().getExternalFilesDir(null) + file_dir, subSuffix);
	}

	public void setIStatReport(IStatReport iStatReport) {
		mIStatReport = iStatReport;
	}

	private void StatReportNext() {
		if (mLogPathList == null || mLogPathList.isEmpty()) {
			return;
		}
		mLogPathList.remove(0);
		mIsStatReportLog = false;
		StatReport();
	}

	protected String generateLogByType(String log) {
		return log;
	}

	/**
	 * Returns the current delay and advances the counter. For example, with a counter of 3 it
	 * returns 480000 ms and resets the counter to 0.
	 */
	private int getDelayedTimer() {
		if (mCurrentRetryTime < 0 || mCurrentRetryTime > DELAY_TIMER_ARRAY.length) {
			mCurrentRetryTime = 0;
		}

		int delayTimer = DELAY_TIMER_ARRAY[mCurrentRetryTime];
		mCurrentRetryTime = (mCurrentRetryTime + 1) % DELAY_TIMER_ARRAY.length;
		return delayTimer;
	}

	public void StatReport() {
		if (mIsStatReportLog || (mContext == null) || (mIStatReport == null) || (mLogPathList.size() <= 0)) {
			return;
		}

		// The flag is set before the task is queued, so a repeated call returns immediately.
		mIsStatReportLog = true;
		TaskHelperEx.exec(new Runnable() {

			@Override
			public void run() {

				while (true) {
					// While offline the loop only sleeps and rechecks; it does not exit until the
					// network returns.
					if (!NetworkUtils.isNetworkAvailable(mContext)) {//如果没有网络则延迟上传
						try {
							int delayTimer = getDelayedTimer();
							mLogger.d(StatReportLogBase.this.getClass() + " : delay " + delayTimer + "ms");
							Thread.sleep(delayTimer);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					// Restarts the backoff from 60 s for the next offline stretch.
					mCurrentRetryTime = 0;
					if (mLogPathList != null && mLogPathList.size() > 0) {
						final String path = mLogPathList.get(0);
						try {
							// The head entry is removed before uploading. A failed upload is
							// therefore not retried in this run, but the file stays on disk for a
							// later scan.
							mLogPathList.remove(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						YrLogger.d("ReportLogPath", ("log_path:" + path));
						String log = FileUtils.read(path);
						// Empty files are deleted without being uploaded.
						if (Utils.isStringEmpty(log)) {
							try {
								FileUtils.forceDelete(new File(path));
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							continue;
						}
						log = generateLogByType(log);
						if (mIStatReport != null) {
							// The path is final so the completion callback can delete that file.
							// Because the error callback is empty, a failed upload keeps its file.
							mIStatReport.StatReportLog(new ApiListener() {

								@Override
								public void onApiError(int errorCode) {

								}

								@Override
								public void onApiCompleted(ApiResponseData responseData) {
									try {
										YrLogger.d("ReportLogPath", "del_path:" + path);
										FileUtils.forceDelete(new File(path));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}, log);
						}

						mLogger.d(StatReportLogBase.this.getClass() + " : path = " + path);
						try {
							//上传一次sleep 100ms
							Thread.sleep(100);
						} catch (Exception e) {
							e.printStackTrace();
						}
						continue;
					}

					mLogger.d(StatReportLogBase.this.getClass() + " : no logs to report");
					if (mIStatReport != null) {
						// Once the list is drained, the report interface is still called once,
						// with a null listener and an empty log.
						mIStatReport.StatReportLog(null, "");
					}
					// Clearing the flag lets the next StatReport call start a new loop.
					mIsStatReportLog = false;
					break;
				}
			}
		});
	}

}
