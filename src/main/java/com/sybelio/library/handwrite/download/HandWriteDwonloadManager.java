/*
 * Keeps the handwriting model package on the device in step with the server. requestDwonloadUrl
 * fetches the current package URL and MD5; loadSource then either downloads, verifies, copies and
 * unzips the package, or only re-unzips a kept copy. Three SharedPreferences entries act as shared
 * state: the MD5 and URL of the last verified download, and the path of the last finished
 * extraction. Download and unzip report back through observers, so these entries are written later
 * from callbacks.
 */
package com.sybelio.library.handwrite.download;

import android.os.AsyncTask;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandWriteDwonloadManager {
    //手写模型资源存放目录名
    private static final String FILE_SERVER = "server";

    /**
     * 动态获取服务端手写模型
     *
     */
    public static void requestDwonloadUrl() {

        ResponseListener responseListener = new ResponseListener() {

            @Override
            public void onApiError(NetworkError error) {
            }

            @Override
            public void onApiCompleted(NetworkResponse response) {
                // An empty url clears all three stored entries. The next loadSource therefore
                // finds no matching MD5 and no extraction path, and downloads afresh.
                HandWriteDwonloadApiResponseData responseData = (HandWriteDwonloadApiResponseData) response.getApiResponseData();

                String url = responseData.getUrl();
                String md5 = responseData.getMd5();

                if (!Utils.isStringEmpty(url)) {
                    loadSource(url,md5);
                } else {
                    SharedPreferencesManager.putString(
                            "shared_preferences_set",
                            "handwrite_source_md5_value", "");
                    SharedPreferencesManager.putString(
                            "shared_preferences_set",
                            "handwrite_source_url_value", "");
                    SharedPreferencesManager.putString(
                            "shared_preferences_set",
                            "handwrite_source_path_value", "");
                }

            }
        };

        HandWriteDwonloadRequest<HandWriteDwonloadApiParameter, HandWriteDwonloadApiResponseData> request = new HandWriteDwonloadRequest<HandWriteDwonloadApiParameter, HandWriteDwonloadApiResponseData>(
                responseListener);

        HandWriteDwonloadApiParameter parameter = new HandWriteDwonloadApiParameter();
        request.request(parameter);
    }

    /**
     * 资源下载
     * @param url
     * @param md5
     */
    public static void loadSource(final String url,final String md5) {
        //判断资源是否已经下载过，若没比较当前下载的资源是否是最新的
        final String currentNetType = NetworkUtils.getCurrentNetType(ContextProvider
                .getApplicationContext());
        // The stored URL and MD5 describe the previous download. They are captured before the
        // callback below overwrites them, so it can still locate the old files to delete.
        final String sourceUrl = SharedPreferencesManager.getString(
                "shared_preferences_set",
                "handwrite_source_url_value", "");

        final String sourceMd5 = SharedPreferencesManager.getString(
                "shared_preferences_set",
                "handwrite_source_md5_value", "");

        try {
            final String rootPath = CacheManager.getInstance().getCacheDirectory().getAbsolutePath();
            // Climbs from the cache directory to a sibling files/server folder, giving
            // <cache>/../files/server/<md5>. This path names a file holding a copy of the zip, not
            // a directory.
            final String handWriteServerPath = rootPath + File.separator + ".." + File.separator + "files" +
                    File.separator + FILE_SERVER + File.separator + md5;

            String sourcePath = SharedPreferencesManager.getString(
                    "shared_preferences_set",
                    "handwrite_source_path_value", "");

            final File cacheResourece = new File(handWriteServerPath);
            // A download is needed when the server MD5 differs from the stored one, when no
            // extraction path is saved, or when the kept zip copy is missing. For example, a
            // matching MD5 with an empty path still triggers a fresh download.
            if(!Utils.isStringEquals(md5,sourceMd5) || Utils.isStringEmpty(sourcePath) || !cacheResourece.exists()){
                //判断当前url是否为空，并且当前网络是wifi
                if (!Utils.isStringEmpty(url) && Utils.isStringEquals(currentNetType, "wifi")) {
                    GetResourcesObserver resObserver = new GetResourcesObserver() {
                        @Override
                        public void onResourcesError(String url, StatusMessage message) {
                        }

                        @Override
                        public void onResourcesCompleted(String url, CompletedResource completedResource) {
                            String completePath = completedResource.getCompleteFile().getAbsolutePath();
                            //对已下载的文件进行md5校验
                            if (Utils.isSameMD5(completePath, md5)){
                                try {
                                    //进行模型更新时，删除就模型缓存文件
                                    if(!Utils.isStringEquals(md5,sourceMd5) && !Utils.isStringEmpty(sourceUrl)
                                            && !Utils.isStringEquals(url,sourceUrl)){
                                        // Old files are deleted only when the md5 changed and an
                                        // old url is known and differs from the new one. On a
                                        // first install no old url is stored.
                                        File sourceFile = CacheResource.getInstance().getCacheFile(sourceUrl);
                                        if(sourceFile != null && sourceFile.exists()){
                                            sourceFile.delete();
                                        }
                                        File downloadSourceFile = CacheManager.getInstance().getCacheFile(sourceUrl,true);
                                        if(downloadSourceFile != null && downloadSourceFile.exists()){
                                            downloadSourceFile.delete();
                                        }
                                    }
                                    //把下载的zip资源拷贝到我们的server文件夹下
                                    FileUtils.copyFile(completedResource.getCompleteFile(),cacheResourece);
                                    //开始解压资源文件
                                    unzip(url,completePath);
                                    // MD5 and URL are saved as soon as unzip is started, not when
                                    // it finishes. The extraction path is saved only by unzip's
                                    // success callback, so a failed unzip leaves that entry
                                    // unchanged.
                                    SharedPreferencesManager.putString(
                                            "shared_preferences_set",
                                            "handwrite_source_md5_value", md5);
                                    SharedPreferencesManager.putString(
                                            "shared_preferences_set",
                                            "handwrite_source_url_value", url);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LogHandlerManager.onEvent("global",
                                        "handwrite_resource_zip_md5_error");
                            }
                        }

                        @Override
                        public void onProgress(int progress, String url) {
                        }
                    };
                    //开始下载
                    CacheResource.getInstance().getCacheResource(resObserver, url);
                }
            } else {
                //资源已下载，但解压目录不存在时重新解压
                File sourceDir = new File(sourcePath);
                // This branch runs when the MD5 matches, a path is stored and the zip copy exists.
                // If the extraction directory has since gone, the kept copy is unzipped again
                // without using the network.
                if (!sourceDir.exists() || !sourceDir.isDirectory()) {
                    unzip(url, handWriteServerPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压资源文件
     */
    public static void unzip(String url,String path){
        // Runs SourceUnZipTask on the shared thread pool with url and path as its arguments, so
        // several unzips can run in parallel.
        new SourceUnZipTask(new GetResourcesObserver() {
            @Override
            public void onResourcesError(String url, StatusMessage message) {
                JSONObject etcJson = new JSONObject();
                try {
                    // The failure is logged under the etc key as a single s0 entry: the status
                    // code, an underscore, then the status message.
                    etcJson.put("s" + 0, message.getStatusCode() + "_" + message.getStatusMessage());
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("etc", etcJson);
                    LogHandlerManager.onEventByInfo("global",
                            "handwrite_resource_unzip_error", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On success, the saved path is the extracted folder the task returns, which
            // loadSource later checks before deciding to re-unzip.
            @Override
            public void onResourcesCompleted(String url, CompletedResource completedResource) {

                //保存解压后的资源路径
                SharedPreferencesManager.putString(
                        "shared_preferences_set",
                        "handwrite_source_path_value", completedResource.getCompleteFile().getAbsolutePath());
            }

            @Override
            public void onProgress(int progress, String url) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url, path });
    }

}
