/*
 * Builds the endpoint URI for log uploads. The constructor replaces the default path name, table
 * and URL only with non-empty arguments, and getBaseReqUri adds a "_c=" path plus a table suffix
 * chosen by the upload type. Cookies are always an empty string.
 */
package com.sybelio.logger.upload;

import app.urls.AppConfig;
import android.net.Uri;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.Utils;

public class UploadLogRequest<P extends ApiParameter, R extends ApiResponseData> extends ApiRequest<P, R> {
    private static final String NORAML_TABLE = "normal";
    private static final String CRASH_TABLE = "crash";

    /**
     * 上传日志类型
     */
    public enum UpLoadType {
        UP_LOAD_LOG,		// 普通日志
        UP_LOAD_CRASH,		// 崩溃日志
        UP_LOAD_INFO, 		// 重要信息日志
        UP_LOAD_USER_DEFINE	// 用户自定义日志
    }

    /**
     * 日志类型
     */
    private UpLoadType mType = UpLoadType.UP_LOAD_LOG;
    private String mPathName = "app_17homework_android";	// 日志归档目录名
    /**
     * The default base URL already contains a query string, which the "&" added in getBaseReqUri
     * relies on.
     */
    private String mLogUrl = AppConfig.serverOr("http://log.service.example") + "/log?_l=alert&_type=2";
    private String mTableName = LogHandlerManager.sLogTabName;  // 数据表名称

    public UploadLogRequest(ApiDataParser<R> parser, ApiListener sendlistener, UpLoadType type, String pathName, String logUrl) {
        // Passes "behaviour", which the main constructor ignores, so the table stays
        // LogHandlerManager.sLogTabName.
        this(parser, sendlistener, type, pathName, "behaviour", logUrl);
    }

    public UploadLogRequest(ApiDataParser<R> parser, ApiListener sendlistener, UpLoadType type, String pathName, String tableName, String logUrl) {
        super(parser, sendlistener);
        mType = type;

        if (!Utils.isStringEmpty(pathName)) {
            mPathName = pathName;
        }

        // "behaviour" is handled like an empty name and keeps the default table.
        if (!Utils.isStringEmpty(tableName) && !Utils.isStringEquals(tableName, "behaviour")) {
            mTableName = tableName;
        }

        if (!Utils.isStringEmpty(logUrl)) {
            mLogUrl = logUrl;
        }
    }

    @Override
    protected Uri getBaseReqUri() {
        // With URL U, path p and table t: UP_LOAD_LOG gives "U&_c=p:t", UP_LOAD_CRASH gives
        // "U&_c=p:crash", UP_LOAD_INFO gives "U&_c=p:app_list". A caller-supplied logUrl needs its
        // own query part for "&" to join correctly.
        StringBuilder url = new StringBuilder(mLogUrl);
        url.append("&").append("_c=").append(mPathName);

        if (mType == UpLoadType.UP_LOAD_LOG) {
            url.append(":").append(mTableName);
        } else if (mType == UpLoadType.UP_LOAD_CRASH) {
            url.append(":").append(CRASH_TABLE);
        } else if (mType == UpLoadType.UP_LOAD_INFO) {
            url.append(":").append("app_list");
        } else if (mType == UpLoadType.UP_LOAD_USER_DEFINE) {
            // User-defined uploads discard the "_c" part and use the bare log URL.
            url = new StringBuilder(mLogUrl);
        }
        return Uri.parse(url.toString());
    }

    @Override
    protected String getCookies() {
        return "";
    }
}
