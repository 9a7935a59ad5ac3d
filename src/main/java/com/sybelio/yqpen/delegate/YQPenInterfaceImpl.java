/*
 * Gives every YQPenInterface method a fixed default so the pen module can run without a real host.
 * The server host is null, the TSD bytes are an empty array, the user id is 0, the user name is a
 * constant string and the Flutter check is false. All navigation, messaging, statistics, log
 * upload and upload-state calls do nothing. Code that uses this class must handle a null host and
 * an empty TSD array.
 */
package com.sybelio.yqpen.delegate;

import android.content.Context;

import java.util.Map;

public class YQPenInterfaceImpl implements YQPenInterface {
    private static final String TAG = "YQPenInterfaceImpl_PG";

    /**
     * 获取服务器根地址
     */
    @Override
    public String getServerHost() {
        // Null rather than an empty string, so callers that build URLs from it must check for null
        // first.
        return null;
    }

    /**
     * 获取tsd字节数组
     */
    @Override
    public byte[] getTSDBytes() {
        return new byte[0];
    }

    /**
     * 获取用户id
     */
    @Override
    public long getUserId() {

        return 0L;
    }

    /**
     * 获取用户名
     */
    @Override
    public String getUserName() {
        return "老师";
    }

    /**
     * The raw Map parameter still overrides the generic Map<String, Object> declaration, because
     * the two erase to the same signature.
     */
    @Override
    public void onStatisticsEvent(String event, String label, boolean success, Map object) {
    }

    /**
     * 打开网页
     */
    @Override
    public void goWebPageByUrl(Context context, String url) {
    }

    /*
     * 跳转意见反馈
     */
    @Override
    public void goFeedback(){

    }


    /**
     * flutter是否启动
     */
    @Override
    public boolean isFlutterActivitOn(){
        return false;
    }

    /**
     * 启动调用flutter页面传递
     * @param context 上下文
     */
    @Override
    public void launchFlutterPageWitParam(Context context, String route, Map params){

    }

    /**
     * 给Flutter侧发送消息并传递一个字符串参数
     */
    @Override
    public void notifyFlutterWithParam(String callBackName, String param){

    }

    /**
     * 给Flutter侧发送消息并传递两个字符串参数
     */
    @Override
    public void notifyFlutterWithParam(String callBackName, String toKen, String param){

    }

    /**
     * 给Flutter侧发送消息并传递字节数组
     */
    @Override
    public void notifyFlutterWithBytes(String callBackName, byte[] penId){

    }

    @Override
    public void uploadLog() {
    }

    @Override
    public void onUploadStateShow(int state) {
    }


}
