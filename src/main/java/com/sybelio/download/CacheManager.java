/*
 * Finds and maintains the app's cache files and directories. Each resource id becomes a file name:
 * its MD5 hash, plus a temporary suffix when asked. The file goes in the external cache when
 * external storage is mounted and has more free space than requested. Otherwise it goes in the
 * internal cache, after a free-space check there. The lazily built singleton wraps these static
 * lookups, measures and clears the caches, and runs a background trim that keeps the external
 * cache near 300 MB by deleting temporary files and then the oldest files. The temporary directory
 * is handed out only once BaseAppInfoConfig's licence flag is set.
 */
package com.sybelio.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.SpaceNotEnoughException;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class CacheManager {

	// max cache size is 300mb
	private static final long MAX_CACHE_SIZE = 300 * 1024 * 1024;

	private static YrLogger sLogger = new YrLogger("CacheFSManager");

	/**
	 * Marks temporary cache names, which the trim deletes first. The same constant is the lock
	 * object in getInstance.
	 */
	private static final String TEMP_CACHE_SUFFIX = ".learnapp";

	private static CacheManager instance = null;

	private final Context mContext;

	private CacheManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Failures, including a missing licence, are only printed, and the caller gets no result.
	 */
	public static void delTmpCacheDirectory(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtils.deleteDirectory(CacheManager.getTmpCacheDirectory(context));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static CacheManager getInstance() {
		// The instance is created under the lock, so concurrent first calls build only one
		// CacheManager.
		synchronized (TEMP_CACHE_SUFFIX) {
			if (instance == null) {
				instance = new CacheManager(ContextProvider.getApplicationContext());
			}
		}

		return instance;
	}

	/**
	 * 获得手机缓存文件
	 * 
	 * @param context
	 * @param id
	 *            资源id
	 * @param temporary
	 *            是否临时文件,true: 文件名带临时后缀.false: normal
	 * @return
	 */
	public static File getPhoneCacheFile(Context context, String id, long requiredSpace, boolean temporary)
			throws SpaceNotEnoughException {
		if (id == null) {
			return null;
		}
		// The same id always maps to the same name. A temporary request differs only by the added
		// suffix.
		String cacheName = Utils.md5(id) + (temporary ? TEMP_CACHE_SUFFIX : "");

		StatFs stats = new StatFs(Environment.getDataDirectory().getPath());

		// Free space is available blocks times block size. The cast to long comes first so the
		// product is computed in long arithmetic. A request equal to the free space still passes.
		if (requiredSpace > (long) stats.getAvailableBlocks() * stats.getBlockSize()) {
			throw new SpaceNotEnoughException();
		}

		return FileUtils.getInternalCacheFile(context, cacheName);
	}

	public static File getTmpCacheDirectory(Context context) throws SpaceNotEnoughException, SdCardNotFoundException,
	FileNotFoundException {
		if(!BaseAppInfoConfig.isAuthLicence()){
			throw new FileNotFoundException("auth licence need confirm");
		}
		File cacheDir = getCacheDirectory(context, 0);
		// Resolves to a sibling directory named interim, in the cache directory's parent.
		String tmpDirStr = cacheDir.getAbsolutePath() + "/../interim/";
		File tmpDir = new File(tmpDirStr);
		// This throws only when the directory is missing and cannot be created.
		if ((!tmpDir.exists()) && (!tmpDir.mkdirs())) {
			throw new FileNotFoundException("file create fail");
		}
		return tmpDir;
	}

	public boolean cleanCacheFile(String url) {
		// Only the non-temporary name for the url is deleted.
		File file = getCacheFile(mContext, url, false);
		try {
			FileUtils.forceDelete(file);
			return true;
		} catch (IOException e) {
			sLogger.e("Could not clean cache file", e);
		}
		return false;
	}

	/**
	 * 清除外部缓存文件, 缓存文件清理工作在单独的后台线程执行
	 */
	public void cleanExternalCache() {
		new Thread() {
			@Override
			public void run() {
				// Locking on the instance makes concurrent trims run one after another.
				synchronized (CacheManager.this) {
					try {
						File cache = FileUtils.getExternalCacheDir(mContext);
						if (cache != null) {
							long size = FileUtils.sizeOf(cache);
							// At or below the limit, nothing is deleted.
							if (size <= MAX_CACHE_SIZE) {
								return;
							}

							// Delete all temp cache files
							File[] files = cache.listFiles();
							if (files != null) {
								for (File f : files) {
									if (f.getAbsolutePath().endsWith(TEMP_CACHE_SUFFIX)) {
										try {
											FileUtils.forceDelete(f);
										} catch (IOException e) {
											sLogger.e("Could not delete file", e);
										}
									}
								}
							}

							// Checking cache size
							files = cache.listFiles();
							if (files != null) {
								// Sorts oldest first. getCacheFile and getCacheDirectory refresh
								// lastModified on existing files, so recently used files sort last
								// and are deleted last.
								Arrays.sort(files, new Comparator<File>() {

									@Override
									public int compare(File lhs, File rhs) {
										return Long.compare(lhs.lastModified(), rhs.lastModified());
									}
								});
								// The target uses the size measured after the first pass. For
								// example, 350 MB total means 50 MB is freed here.
								long spaceNeedToFree = FileUtils.sizeOf(cache) - MAX_CACHE_SIZE;
								// Suppose 50 MB must be freed and the oldest files are 30 MB and
								// 25 MB. The target drops to 20, then to -5, and the loop stops. A
								// failed delete does not lower the target.
								for (int i = 0; i < files.length && spaceNeedToFree > 0; i++) {
									try {
										long fsize = files[i].length();
										FileUtils.forceDelete(files[i]);
										spaceNeedToFree -= fsize;
									} catch (IOException e) {
										sLogger.e("Could not clean cache", e);
									}
								}
							}
						}
					} catch (Exception e) {
						sLogger.e("Could not clean external cache", e);
					}
				}
			}

		}.start();
	}

	/**
	 * Returns true when there is no external cache dir. The temp directory is deleted only after
	 * the external cache was. Any exception gives false; an IOException is also logged.
	 */
	public Boolean doClearExternalCache() {
		try {
			File file = FileUtils.getExternalCacheDir(mContext);
			if (file == null) {
				return true;
			}
			FileUtils.forceDelete(file);
			FileUtils.forceDelete(getTmpDirectory());
			return true;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			sLogger.e("failed to clear external cache", e);
		} catch (SdCardNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public Boolean doClearInternalCache() {
		File file = FileUtils.getInternalCacheDir(mContext);
		if (file == null) {
			return true;
		}

		try {
			FileUtils.forceDelete(file);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			sLogger.e("failed to clear external cache", e);
		}

		return false;
	}

	/**
	 * Asks for zero extra space. Returns null when any checked exception occurs.
	 */
	public File getCacheDirectory(){
		try {
			return getCacheDirectory(mContext, 0);
		} catch (SpaceNotEnoughException e) {
			e.printStackTrace();
		} catch (SdCardNotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public File getCacheFile(String url) {
		return getCacheFile(mContext, url, false);
	}

	/**
	 * 测量外部缓存文件大小
	 * 
	 * @return 外部缓存文件大小
	 */
	public long getExternalCacheSize() {
		try {
			File file = FileUtils.getExternalCacheDir(mContext);
			if (file == null) {
				return 0;
			}
			return FileUtils.sizeOf(file);
		} catch (Exception e) {
			e.printStackTrace();
			sLogger.e("failed to Calculate external cache", e);
		}
		// -1 marks a failed measurement. 0 means no external cache directory.
		return -1;
	}

	/**
	 * 测量内部缓存文件大小
	 * 
	 * @return 内部部缓存文件大小
	 */
	public long getInternalCacheSize() {
		File file = FileUtils.getInternalCacheDir(mContext);
		if (file == null) {
			return 0;
		}

		try {
			return FileUtils.sizeOf(file);
		} catch (Exception e) {
			e.printStackTrace();
			sLogger.e("failed to Calculate internal cache", e);
		}

		return -1;
	}

	public File getTmpDirectory() {
		try {
			return getTmpCacheDirectory(mContext);
		} catch (SpaceNotEnoughException e) {
			e.printStackTrace();
		} catch (SdCardNotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public File getCacheFile(String url, boolean temporary) {
		return getCacheFile(mContext, url, temporary);
	}

	/**
	 * Absorbs the checked exceptions and returns null for them.
	 */
	public static File getCacheFile(Context context, String id, boolean temporary) {
		try {
			return getCacheFile(context, id, 0, temporary);
		} catch (SpaceNotEnoughException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static File getCacheDirectory(Context context, long requiredSpace) throws SpaceNotEnoughException,
	SdCardNotFoundException, FileNotFoundException {

		File file = null;

		// Check if SDCARD has enough space
		try {
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				File externalFile = Environment.getExternalStorageDirectory();
				StatFs stats = new StatFs(externalFile.getPath());
				// External storage needs strictly more free space than requested, while the
				// internal check accepts an equal amount.
				if (requiredSpace < (long) stats.getAvailableBlocks() * stats.getBlockSize()) {
					file = FileUtils.getExternalCacheDir(context);
					if (file != null && file.exists()) {
						// Touching an existing directory updates its timestamp for the age-based
						// trim.
						file.setLastModified(System.currentTimeMillis());
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Else, check if INTERNAL has enough space
		if (null == file) {

			try {
				StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
				// This exception is caught just below, so the method returns null instead of
				// throwing it.
				if (requiredSpace > (long) stats.getAvailableBlocks() * stats.getBlockSize()) {
					throw new SpaceNotEnoughException();
				}

				file = FileUtils.getInternalCacheDir(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	public static File getCacheFile(Context context, String id, long requiredSpace, boolean temporary)
			throws SpaceNotEnoughException, FileNotFoundException {

		File file = null;

		if (id == null) {
			return null;
		}

		// Prepare Filename
		String cacheName = Utils.md5(id) + (temporary ? TEMP_CACHE_SUFFIX : "");

		// Check if SDCARD has enough space
		try {
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				String externStorage = Environment.getExternalStorageDirectory().getPath();
				if (externStorage != null) {
					StatFs stats = new StatFs(externStorage);
					if (requiredSpace < (long) stats.getAvailableBlocks() * stats.getBlockSize()) {
						file = FileUtils.getExternalCacheFile(context, cacheName);
						if (file != null && file.exists()) {
							file.setLastModified(System.currentTimeMillis());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Else, check if INTERNAL has enough space
		if (null == file) {
			try {
				String internalStorage = Environment.getDataDirectory().getPath();
				if (internalStorage != null) {
					StatFs stats = new StatFs(internalStorage);
					if (requiredSpace > (long) stats.getAvailableBlocks() * stats.getBlockSize()) {
						throw new SpaceNotEnoughException();
					}

					file = FileUtils.getInternalCacheFile(context, cacheName);
				}
			} catch (IllegalArgumentException e) {
				// A StatFs IllegalArgumentException is rethrown as FileNotFoundException, and a
				// SpaceNotEnoughException is rethrown as is. Other exceptions are printed, and the
				// method returns null.
				throw new FileNotFoundException(e.toString());
			} catch (Exception e) {
				if (e instanceof SpaceNotEnoughException) {
					throw e;
				}
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * Always resolves in internal storage, checked against the data partition's free space, and
	 * returns null when space is short.
	 */
	public File getPhoneCacheFile(String id) {
		try {
			return getPhoneCacheFile(mContext, id, 0, false);
		} catch (SpaceNotEnoughException e) {
			e.printStackTrace();
		}

		return null;
	}

}
