/*
 * Tracks a dependent download per refer, built from a main URL. Observers are kept per refer in
 * sObserverMap, and the running MultiDownEntity per refer in sDownloading. A request registers its
 * observer and starts an entity when none exists or when the dependent URL has changed. This
 * instance receives the entity's reports and passes them to every observer of that refer.
 * Completion or error removes both map entries together.
 */
package com.sybelio.download;

import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 该方法为缓存管理涉及一些异步操作。 实现资源的下载，并保存资源，有依赖性的缓存资源
 * 
 */
public class DependentCacheResource implements GetResourcesObserver {

	/** 当前要不同下载资源的观察者列表 */
	private static Map<String, Set<GetResourcesObserver>> sObserverMap = new HashMap<String, Set<GetResourcesObserver>>();

	/** 当前要下载资源的信息 */
	private static Map<String, MultiDownEntity> sDownloading = new HashMap<String, MultiDownEntity>();

	private DependentCacheResource() {
	}

	private static final DependentCacheResource INSTANCE = new DependentCacheResource();

	public static DependentCacheResource getInstance() {
		return INSTANCE;
	}

	/**
	 * 清除观察者，而不取消任务
	 * 
	 * @param getResourcesObserver
	 * @return
	 */
	public boolean clearResourcesObserver(
			GetResourcesObserver getResourcesObserver) {
		if (null == getResourcesObserver) {
			return false;
		}
		boolean reusult = false;
		// Removes the observer from every refer's set and returns true if any set held it. The
		// sets, entities and downloads are left in place.
		synchronized (sObserverMap) {
			if (sObserverMap.size() != 0) {
				Iterator<Set<GetResourcesObserver>> iterator = sObserverMap
						.values().iterator();
				while (iterator.hasNext()) {
					Set<GetResourcesObserver> observers = iterator.next();
					if (observers.contains(getResourcesObserver)) {
						observers.remove(getResourcesObserver);
						reusult = true;
					}
				}
			}
		}

		return reusult;
	}

	/**
	 * 该方法为缓存管理涉及一些异步操作。 保持缓存资源
	 * 
	 * @param getResourcesObserver
	 * @param dependentUrl
	 *            依赖url
	 * @param refer
	 *            创建依赖列表使用的id
	 */
	public void getCacheResource(final GetResourcesObserver getResourcesObserver,
			final String dependentUrl, final String refer) {
		// Registering the observer and choosing whether to start an entity happen under one lock,
		// so concurrent calls for one refer see a consistent pair of map entries.
		synchronized (sObserverMap) {
			if (sObserverMap.get(refer) == null) {
				Set<GetResourcesObserver> listObservers = new HashSet<GetResourcesObserver>();
				if (getResourcesObserver != null) {
					listObservers.add(getResourcesObserver);
				}
				sObserverMap.put(refer, listObservers);
			} else {
				if (getResourcesObserver != null) {
					sObserverMap.get(refer).add(getResourcesObserver);
				}
			}
			if (sDownloading.get(refer) == null) {
				MultiDownEntity entity = new MultiDownEntity(dependentUrl,
						refer);
				sDownloading.put(refer, entity);
				entity.startDown(this);
			} else {
				// Example: (A, url1, r) starts an entity for url1. Then (B, url1, r) only adds B.
				// Then (C, url2, r) adds C and replaces the entity with a new one for url2, which
				// is started at once.
				if (!Utils.isStringEquals(sDownloading.get(refer).getMainUrl(),
						dependentUrl)) {
					MultiDownEntity entity = new MultiDownEntity(dependentUrl,
							refer);
					sDownloading.put(refer, entity);
					entity.startDown(this);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com
	 * .sybelio.download.GetResourcesObserver#onProgress(int,
	 * java.lang.String)
	 */
	@Override
	public void onProgress(final int progress, final String refer) {
		// No progress is stored here, so a caller that joins a running refer hears nothing until
		// the next report.
		synchronized (sObserverMap) {
			if (sObserverMap.get(refer) == null) {
				return;
			}
			Iterator<GetResourcesObserver> iterator = sObserverMap.get(refer)
					.iterator();
			while (iterator.hasNext()) {
				final GetResourcesObserver observer = iterator.next();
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
	public void onResourcesCompleted(final String refer,
			final CompletedResource completedResource) {
		synchronized (sObserverMap) {
			if (sObserverMap.get(refer) == null) {
				return;
			}
			Iterator<GetResourcesObserver> iterator = sObserverMap.get(refer)
					.iterator();
			while (iterator.hasNext()) {
				final GetResourcesObserver observer = iterator.next();
				observer.onResourcesCompleted(refer, completedResource);

			}
			// Both maps are cleared for refer only after every observer has been called, so a
			// later request starts over with a new entity.
			sObserverMap.remove(refer);
			sDownloading.remove(refer);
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
	public void onResourcesError(final String refer, final StatusMessage message) {
		synchronized (sObserverMap) {
			if (sObserverMap.get(refer) == null) {
				return;
			}
			Iterator<GetResourcesObserver> iterator = sObserverMap.get(refer)
					.iterator();
			while (iterator.hasNext()) {
				final GetResourcesObserver observer = iterator.next();
				observer.onResourcesError(refer, message);
			}
			sObserverMap.remove(refer);
			sDownloading.remove(refer);
		}
	}

}
