/*
 * Holds the details of one HTTP request for logging and turns them into a JSONObject that has keys
 * only for the parts that are set. reset clears an instance for reuse. tryHttpResult links a
 * nested record that toString prints but buildJSON leaves out.
 */
package com.sybelio.library.engine.log;

import com.sybelio.utils.Utils;

import org.json.JSONObject;

/**
 * HTTP请求的日志信息
 *
 */
public class HttpLogInfo {
    public JSONObject httpRequestParam; //http请求的参数

    public String httpAddress = ""; //http请求的地址

    public boolean httpIsSuccess; //http是否成功

    public long httpSpendTime; //http请求时间

    public LogErrorResult httpErrorResult; //http错误信息

    public HttpLogInfo tryHttpResult; //重试http错误

    /**
     * 将log信息转成jsonobject
     */
    public JSONObject buildJSON() {
        JSONObject rs = new JSONObject();

        // If any put fails, the stack trace is printed and the keys added so far are still
        // returned.
        try {
            if (httpRequestParam != null) {
                rs.put("HttpRequestParam", httpRequestParam);
            }

            // Address, success flag and time go out together and only with a non-empty address, so
            // a fresh instance yields {}.
            if (!Utils.isStringEmpty(httpAddress)) {
                rs.put("HttpAddress", httpAddress);
                rs.put("HttpIsSuccess", httpIsSuccess);
                rs.put("HttpSpendTime", httpSpendTime);
            }

            if (httpErrorResult != null) {
                rs.put("HttpErrorResult", httpErrorResult.buildJson());
            }
        } catch (Exception e) {
            //异常
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Puts every field back to the value a new instance starts with.
     */
    public void reset() {
        httpRequestParam = null;
        httpAddress = "";
        httpIsSuccess = false;
        httpSpendTime = 0l;
        httpErrorResult = null;
        tryHttpResult = null;
    }

    @Override
    public String toString() {
        return "HttpLogInfo{" +
                "httpRequestParam=" + httpRequestParam +
                ", httpAddress='" + httpAddress + '\'' +
                ", httpIsSuccess=" + httpIsSuccess +
                ", httpSpendTime=" + httpSpendTime +
                ", httpErrorResult=" + httpErrorResult +
                ", tryHttpResult=" + tryHttpResult +
                '}';
    }
}
