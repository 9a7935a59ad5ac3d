/*
 * Downloads a resource once per refer key and lets any number of observers share that download. A
 * request first checks the CacheManager file. If the file exists, the observer is told right away,
 * either posted to the main thread or called on the caller's thread. Otherwise the observer joins
 * the running task in sDownloading, or a new DownloadTask is started on the thread pool. This
 * instance is itself the observer the task reports to. Its callbacks store progress, fan results
 * out to every registered observer, and drop the entry when the download finishes or fails.
 */
package com.sybelio.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 缓存资源，实现资源的下载，并保存资源
 *
 */
public class CacheResource implements GetResourcesObserver {
	/**
	 * In this class the constant is used only as the monitor that makes the lazy creation in
	 * getInstance single-shot.
	 */
	private static final String TEMP_CACHE_SUFFIX = ".17zuoye";
	
	
	/** 当前要下载资源的信息 */
	private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>();

	/** 缓存管理者，资源一得到就需要使用CacheManager对资源对象进行缓存 */
	private static CacheManager sCacheManager;

	/** 处理消息队列，用来切换到主线程 */
	private static Handler sHandler;

	private CacheResource() {
		
	}

	private static CacheResource INSTANCE;

	/**
	 * sCacheManager and sHandler are assigned only here, on the first call and before INSTANCE is
	 * returned, so any instance method reached through getInstance finds both set.
	 */
	public static CacheResource getInstance() {
		synchronized (TEMP_CACHE_SUFFIX) {
			if (INSTANCE == null) {
				INSTANCE = new CacheResource();
				sCacheManager = CacheManager.getInstance();
				sHandler = new Handler(Looper.getMainLooper());
			}
			return INSTANCE;
		}
	}

	/**
	 * 实现了对资源的下载后保存。不可参与读工作，不可参与更多的业务逻辑
	 * 
	 * @param getResourcesObserver
	 *            要下载资源的观察者列表，在当前不确定是那个课程。
	 * @param refer
	 *            代表当前要下载的资源
	 */
	public void getCacheResource(final GetResourcesObserver getResourcesObserver,
			final String refer) {
		// Same as the three-argument form with no speed limiter, so the download runs unthrottled.
		getCacheResource(getResourcesObserver, null, refer);
	}

	/**
	 * 获取资源，缓存已存在时在当前线程直接回调结果
	 * @param getResourcesObserver 返回结果
	 * @param refer 下载源
	 */
	public void getCacheResourceSync(final GetResourcesObserver getResourcesObserver,
			final String refer) {
		// Unlike the posted variant, a cache hit calls back on the calling thread before this
		// method returns.
		File fsCache = sCacheManager.getCacheFile(refer);
		if (fsCache != null && fsCache.exists() && getResourcesObserver != null) {
			getResourcesObserver.onResourcesCompleted(refer,
					new CompletedResource(fsCache));
		} else {
			// 在指定的一些情况下，资源可能会被多个下载，所以
			synchronized (sDownloading) {
				TaskState state = sDownloading.get(refer);
				if (state != null) {
					if (getResourcesObserver != null) {
						state.getObservers().add(getResourcesObserver);
						// A late joiner gets the stored progress at once. For example, joining a
						// task last reported at 40 delivers 40 now, not at the next update.
						getResourcesObserver.onProgress(
								sDownloading.get(refer).getProgress(), refer);
					}
				} else {
					// downloadResources takes the same monitor again, which Java allows. Because
					// the lookup and the insertion happen under one lock, two threads asking for
					// one refer cannot both start a download.
					downloadResources(getResourcesObserver, refer, null);
				}
			}
		}
	}

	/**
	 * 实现了对资源的下载后保存。不可参与读工作，不可参与更多的业务逻辑
	 * 
	 * @param getResourcesObserver
	 *            要下载资源的观察者列表，在当前不确定是那个课程。
	 * @param limitDownloadSpeedInterface
	 *            限速接口
	 * @param refer
	 *            代表当前要下载的资源
	 */
	public void getCacheResource(final GetResourcesObserver getResourcesObserver,
			final ILimitDownloadSpeedInterface limitDownloadSpeedInterface, final String refer) {
		final File fsCache = sCacheManager.getCacheFile(refer);
		if (fsCache != null && fsCache.exists() && getResourcesObserver != null) {
			// A cache hit is delivered through the main-looper Handler, so the observer runs on
			// the main thread after this method has returned.
			sHandler.post(new Runnable() {

				@Override
				public void run() {
					getResourcesObserver.onResourcesCompleted(refer,
							new CompletedResource(fsCache));
				}
			});
		} else {
			// 在指定的一些情况下，资源可能会被多个下载，所以
			synchronized (sDownloading) {
				TaskState state = sDownloading.get(refer);
				if (state != null) {
					if (getResourcesObserver != null) {
						state.getObservers().add(getResourcesObserver);
						getResourcesObserver.onProgress(
								sDownloading.get(refer).getProgress(), refer);
					}
				} else {
					downloadResources(getResourcesObserver, refer, limitDownloadSpeedInterface);
				}
			}
		}
	}

	/**
	 * 获取cache资源
	 * 
	 * @param refer
	 * @return
	 */
	public File getCacheFile(String refer) {
		File fsCache = sCacheManager.getCacheFile(refer);
		if (fsCache != null && fsCache.exists()) {
			return fsCache;
		}
		return null;
	}

	/**
	 * 清除观察者，而不取消任务
	 * @param getResourcesObserver
	 * @return
	 */
	public boolean clearResourcesObserver(GetResourcesObserver getResourcesObserver) {
		// Detaches one observer from every task that holds it, returning true if it was found in
		// at least one. The downloads keep running and still finish and clear their entries, even
		// when no observers remain.
		if (null == getResourcesObserver) {
			return false;
		}
		boolean reusult = false;
		synchronized (sDownloading) {
		if(sDownloading.size()!=0){
			Iterator<TaskState> iterator = sDownloading.values().iterator();
			while (iterator.hasNext()) {
				TaskState state = iterator.next();
				Set<GetResourcesObserver> observers = state.getObservers();
				if(observers.contains(getResourcesObserver)){
					observers.remove(getResourcesObserver);
					reusult = true;
				}	
			}
		}
		}
		
		return reusult;
	}
	
	/**
	 * 查询资源是否下载
	 * @param key 需要下载的key
	 * @return true 已经下载完成，false 未下载完成
	 */
	public boolean isResourceHasDownload(String key){
		File cache = sCacheManager.getCacheFile(key);
		if (cache != null && cache.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 负责资源的下载等工作。
	 * 
	 * @param getResourcesObserver
	 *            资源的观察者
	 * @param refer
	 *            代表当前要下载的资源
	 */
	private void downloadResources(
			GetResourcesObserver getResourcesObserver, String refer,
			ILimitDownloadSpeedInterface limitDownloadSpeedInterface) {
		// A HashSet, so an observer that joins the same refer twice is notified once. A null
		// observer is left out, which lets a download run with no listener at all.
		Set<GetResourcesObserver> listObservers = new HashSet<GetResourcesObserver>();
		if (getResourcesObserver != null) {
			listObservers.add(getResourcesObserver);
		}
		synchronized (sDownloading) {
			TaskState state = new TaskState();
			state.setProgress(0);
			state.setObservers(listObservers);
			sDownloading.put(refer, state);
		}
		// THREAD_POOL_EXECUTOR lets downloads of different refers run in parallel instead of
		// queueing on AsyncTask's serial default executor.
		new DownloadTask(this, limitDownloadSpeedInterface).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refer);
	}

	/* (non-Javadoc)
	 * @see com
	 * .sybelio.download.GetResourcesObserver#onResourcesCompleted(java.lang
	 * .String, com.sybelio.download.CompletedResource)
	 */
	@Override
	public void onResourcesCompleted(String refer,
			CompletedResource completedResource) {

		synchronized (sDownloading) {
			// Reports for a refer that is no longer tracked, such as one already finished or
			// failed, are dropped.
			if (sDownloading.get(refer) == null) {
				return;
			}
			// Iterates over a copy, so an observer that adds or removes observers from inside its
			// callback on this thread (the monitor is reentrant) does not disturb the loop.
			Iterator<GetResourcesObserver> iterator = new HashSet<GetResourcesObserver>(
					sDownloading.get(refer).getObservers()).iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onResourcesCompleted(refer, completedResource);
			}
			// After removal, the next request for refer finds the cache file or starts a new
			// download.
			sDownloading.remove(refer);
		}
	}

	@Override
	public void onProgress(int progress, String refer) {
		synchronized (sDownloading) {
			if (sDownloading.get(refer) == null) {
				return;
			}
			// Stored so that callers joining later can be given the current value immediately.
			sDownloading.get(refer).setProgress(progress);

			Iterator<GetResourcesObserver> iterator = new HashSet<GetResourcesObserver>(
					sDownloading.get(refer).getObservers()).iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onProgress(progress, refer);
			}
		}
	}

	@Override
	public void onResourcesError(String refer, StatusMessage message) {
		synchronized (sDownloading) {
			if (sDownloading.get(refer) == null) {
				return;
			}
			TaskState taskState = sDownloading.get(refer);
			// Removed before notifying, so an observer that retries from its error callback on
			// this thread starts a fresh download instead of joining the failed one.
			sDownloading.remove(refer);

			Iterator<GetResourcesObserver> iterator = taskState.getObservers()
					.iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onResourcesError(refer, message);
			}
		}
	}
}
