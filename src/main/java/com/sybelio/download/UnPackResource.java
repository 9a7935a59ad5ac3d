/*
 * Unpacks an archive that is already in the CacheManager cache, running one UnPackTask per refer
 * and sharing it among every observer that asks for that refer. A missing cache file is reported
 * as an error straight away. A cache entry that is a directory is treated as already unpacked.
 * Otherwise the request joins the TaskState in sUnPacking or starts a new task, and this
 * instance's callbacks store progress, notify the observers and drop the entry at the end.
 */
package com.sybelio.download;

import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 资源解压使用，从cache中查找已下载的压缩包并解压。
 *
 */
public class UnPackResource implements GetResourcesObserver {
	/** 当前要解压资源的信息 */
	private static Map<String, TaskState> sUnPacking = new HashMap<String, TaskState>();

	/** 缓存管理者，资源一得到就需要使用CacheManager对资源对象进行缓存 */
	private static CacheManager sCacheManager;
	

	private UnPackResource() {

	}

	private static final UnPackResource INSTANCE = new UnPackResource();

	public static UnPackResource getInstance() {
		// The manager is fetched again on every call. Instance methods rely on it having been set
		// by at least one call here.
		sCacheManager = CacheManager.getInstance();
		return INSTANCE;
	}

	/**
	 * 解压资源
	 * 
	 * @param getResourcesObserver
	 * @param refer
	 */
	public void getCacheResource(GetResourcesObserver getResourcesObserver,
			String refer) {
		File fsCache = sCacheManager.getCacheFile(refer);
		// Both the missing-file error and the directory case are delivered on the caller's thread,
		// and nothing is registered in sUnPacking for them.
		if (fsCache == null || !fsCache.exists()) {
			// 3004：资源不存在
			getResourcesObserver.onResourcesError(refer, new StatusMessage(
					3004));
		} else {
			// A directory in the cache counts as the finished result, so no task is started for
			// it.
			if(fsCache.isDirectory()){
				getResourcesObserver.onResourcesCompleted(refer,new CompletedResource(fsCache));
				return;
			}
			// 在指定的一些情况下，资源可能会被多个下载，所以
			synchronized (sUnPacking) {
				TaskState state = sUnPacking.get(refer);
				if (state != null) {
					// Joining observers are kept in a set, so one observer is notified once, and
					// it is handed the last stored progress immediately.
					state.getObservers().add(getResourcesObserver);
					getResourcesObserver.onProgress(
							sUnPacking.get(refer).getProgress(), refer);
				} else {
					// The task receives the absolute path of the cached archive, while refer
					// remains the key for tracking and callbacks.
					unPackResources(getResourcesObserver, refer,
							fsCache.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * 获取cache资源
	 * 
	 * @param refer
	 */
	public File getCacheFile(String refer) {
		File fsCache = sCacheManager.getCacheFile(refer);
		if (fsCache != null && fsCache.exists()) {
			return fsCache;
		}
		return null;
	}

	private void unPackResources(GetResourcesObserver getResourcesObserver,
			String refer, final String localFile) {
		Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();
		observers.add(getResourcesObserver);
		synchronized (sUnPacking) {
			TaskState state = new TaskState();
			state.setProgress(0);
			state.setObservers(observers);
			// The entry is in place before the task starts, so the task's first report finds it.
			sUnPacking.put(refer, state);
		}
		new UnPackTask(this).execute(refer, localFile);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sybelio.download.GetResourcesObserver#onProgress(int,
	 * java.lang.String)
	 */
	@Override
	public void onProgress(int progress, String refer) {
		synchronized (sUnPacking) {
			if (sUnPacking.get(refer) == null) {
				return;
			}
			
			// Saved so that an observer joining later can be sent the current progress right away.
			sUnPacking.get(refer).setProgress(progress);

			Iterator<GetResourcesObserver> iterator = sUnPacking.get(refer)
					.getObservers().iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onProgress(progress, refer);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybelio.download.GetResourcesObserver#onResourcesCompleted
	 * (java.lang.String, com.sybelio.download.CompletedResource)
	 */
	@Override
	public void onResourcesCompleted(String refer,
			CompletedResource completedResource) {
		synchronized (sUnPacking) {
			if (sUnPacking.get(refer) == null) {
				return;
			}
			Iterator<GetResourcesObserver> iterator = sUnPacking.get(refer)
					.getObservers().iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onResourcesCompleted(refer, completedResource);
			}
			// Removed only after all observers have been called, so the next request re-checks the
			// cache and finds a directory there or starts again.
			sUnPacking.remove(refer);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sybelio.download.GetResourcesObserver#onResourcesError(java.lang
	 * .String, com.sybelio.statuscode.StatusMessage)
	 */
	@Override
	public void onResourcesError(String refer, StatusMessage message) {
		synchronized (sUnPacking) {
			if (sUnPacking.get(refer) == null) {
				return;
			}
			Iterator<GetResourcesObserver> iterator = sUnPacking.get(refer)
					.getObservers().iterator();
			while (iterator.hasNext()) {
				GetResourcesObserver observer = iterator.next();
				observer.onResourcesError(refer, message);
			}
			sUnPacking.remove(refer);
		}
	}
}
