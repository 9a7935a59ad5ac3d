/*
 * Unzips a package given either as a URL whose archive is in the CacheManager cache or as a plain
 * file path, sharing one UnZipPackageTask per refer among all its observers. A URL with no cached
 * file is reported as an error, and a cached directory is returned as already unpacked. Other
 * requests join the TaskState in sUnPacking or start a task that is given its unzip directory
 * before it runs. This instance's callbacks record progress, notify every observer and clear the
 * entry when the task ends.
 */
package com.sybelio.download;

import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UnZipPackageResource implements GetResourcesObserver {
	/** 当前要解压资源的信息 */
	private static Map<String, TaskState> sUnPacking = new HashMap<String, TaskState>();

	/** 缓存管理者，资源一得到就需要使用CacheManager对资源对象进行缓存 */
	private static CacheManager sCacheManager;
	

	private UnZipPackageResource() {

	}

	private static final UnZipPackageResource INSTANCE = new UnZipPackageResource();

	public static UnZipPackageResource getInstance() {
		sCacheManager = CacheManager.getInstance();
		return INSTANCE;
	}

	public void getCacheResource(GetResourcesObserver getResourcesObserver,
			String refer) {
		// Passes an empty unzip directory. What that means is decided by UnZipPackageTask.
		getCacheResource(getResourcesObserver, refer, "");
	}
	/**
	 * 解压资源
	 * 
	 * @param getResourcesObserver
	 * @param refer
	 *            资源保存位置，如果是url，从cache中取数据，如果是文件路径，直接拿文件
	 * @param unzipDir
	 *            解压目录
	 */
	public void getCacheResource(GetResourcesObserver getResourcesObserver,
			String refer, String unzipDir) {
		// An empty refer returns without calling the observer at all.
		if (Utils.isStringEmpty(refer)) {
			return;
		}
		// Only a refer starting with "http" (which also matches https) goes through the cache. Any
		// other value is used as the file path as it stands, with no existence check in this
		// method.
		String filePath = refer;
		// cache缓存过的与解压对象 为一个文件夹
		if (refer.startsWith("http")) {
			File fsCache = sCacheManager.getCacheFile(refer);
			if (fsCache == null || !fsCache.exists()) {
				// 3004：资源不存在
				getResourcesObserver.onResourcesError(refer, new StatusMessage(
						3004));
				return;
			} else {
				if(fsCache.isDirectory()){
					getResourcesObserver.onResourcesCompleted(refer,new CompletedResource(fsCache));
					return;
				}
			}
			// From here the cached archive path replaces the URL as the file to unzip, while refer
			// stays the tracking key.
			filePath = fsCache.getAbsolutePath();
			
		}
		// 在指定的一些情况下，资源可能会被多个下载，所以
		synchronized (sUnPacking) {
			// Tasks are keyed by refer alone. A caller that joins a running task with a different
			// unzipDir therefore gets that task's output, and its own unzipDir is not used.
			TaskState state = sUnPacking.get(refer);
			if (state != null) {
				if (getResourcesObserver != null) {
					state.getObservers().add(getResourcesObserver);
					getResourcesObserver.onProgress(
							sUnPacking.get(refer).getProgress(), refer);
				}
			} else {
				unPackResources(getResourcesObserver, refer, filePath, unzipDir);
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
			String refer, final String localFile, String unzipDir) {
		Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();
		observers.add(getResourcesObserver);
		synchronized (sUnPacking) {
			TaskState state = new TaskState();
			state.setProgress(0);
			state.setObservers(observers);
			sUnPacking.put(refer, state);
		}
		UnZipPackageTask unzipTask =  new UnZipPackageTask(this);
		// The directory is set before execute so the task has it when it starts.
		unzipTask.setUnzipDir(unzipDir);
		unzipTask.execute(refer, localFile);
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
			
			// Kept so that observers joining mid-run receive the latest value at once.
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
			// Cleared after all observers have been notified. A repeated request for a URL then
			// finds a cached directory if the unzip left one there, or starts a new task.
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
