package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 加载地区 版本管理 下载解压管理
 *
 *
 */

public class CacheDownAndUnzipResource implements GetResourcesObserver {
	/**
	 * Same per-URL task sharing as CacheCheckSpaceResource, but each task downloads and then
	 * unzips.
	 */
	private final static CacheDownAndUnzipResource INSTANCE = new CacheDownAndUnzipResource();

	private static CacheManager sCacheManager;
	private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>();

	private CacheDownAndUnzipResource() {
	}

	private void downloadResources(GetResourcesObserver observery, String url) {
		Set<GetResourcesObserver> obcollection = new HashSet<GetResourcesObserver>();
		obcollection.add(observery);
		synchronized (sDownloading) {
			TaskState task = new TaskState();
			task.setProgress(0);
			task.setObservers(obcollection);
			sDownloading.put(url, task);
		}
		// The task starts outside the lock, after its entry is registered.
		new DownloadAndUnzipTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * Get an instance.
	 * 
	 * @return the instance of the object returned
	 */
	public static CacheDownAndUnzipResource getInstance() {
		// sCacheManager is only assigned here, so this method must be used to obtain the instance
		// before any lookup.
		sCacheManager = CacheManager.getInstance();
		return INSTANCE;
	}

	/**
	 * Interface, unregister callback object
	 * 
	 * @param resourcesObserver
	 */
	public boolean clearResourcesObserver(GetResourcesObserver resourcesObserver) {
		boolean result = false;
		synchronized (sDownloading) {
			if (resourcesObserver != null && sDownloading.size() != 0) {
				for (TaskState task : sDownloading.values()) {
					Set<GetResourcesObserver> obcollection = task.getObservers();
					if (obcollection.contains(resourcesObserver)) {
						obcollection.remove(resourcesObserver);
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Stateless access to the cache access resource (extract), the file can be
	 * used immediately, the cache does not reside in existence, would simply
	 * return null
	 * 
	 * @param url
	 *            for retrieving resources URL
	 * @return the cache file, null represents no cache
	 */
	public File getCacheFile(String url) {
		File resource = sCacheManager.getCacheFile(url);
		if (resource != null && resource.exists()) {
			return resource;
		} else {
			return null;
		}
	}

	/**
	 * access to the cache download resources (extract)
	 * 
	 * @param resourcesObserver
	 * Download state with a callback interface
	 * @param url
	 *            for retrieving resources URL
	 */
	public void getCacheResource(GetResourcesObserver resourcesObserver,
			String url) {
		File resource = sCacheManager.getCacheFile(url);
		// Only a directory counts as a cache hit, because the unzipped result is a folder. A plain
		// file at that path triggers a fresh download.
		if (resource != null && resource.exists() && resource.isDirectory()) {
			resourcesObserver.onResourcesCompleted(url,
					new CompletedResource(resource));
		} else {
			synchronized (sDownloading) {
				if (sDownloading.get(url) != null) {
					// A caller joining a running task gets the current progress at once.
					sDownloading.get(url).getObservers().add(resourcesObserver);
					resourcesObserver.onProgress(
							sDownloading.get(url).getProgress(), url);
				} else {
					downloadResources(resourcesObserver, url);
				}
			}
		}
	}

	@Override
	public void onProgress(int progress, String url) {
		synchronized (sDownloading) {
			if (sDownloading.get(url) == null) {
				return;
			}

			sDownloading.get(url).setProgress(progress);
			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onProgress(progress, url);
			}
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource cacheFile) {
		synchronized (sDownloading) {
			if (sDownloading.get(url) == null) {
				return;
			}

			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onResourcesCompleted(url, cacheFile);
			}
			// Removing the entry after notifying lets the next request re-check the cache.
			sDownloading.remove(url);
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage statusMessage) {
		synchronized (sDownloading) {
			if (sDownloading.get(url) == null) {
				return;
			}

			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onResourcesError(url, statusMessage);
			}
			sDownloading.remove(url);
		}
	}
}
