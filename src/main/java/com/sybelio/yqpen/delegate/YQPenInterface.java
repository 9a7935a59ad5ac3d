/*
 * Declares the host-side callbacks the pen module relies on: server host, TSD bytes, current user
 * id and name, opening a web page, feedback, Flutter launch and messaging, log upload and
 * upload-state display. It extends YQPenLogInerface, so one implementing object serves both roles.
 */
package com.sybelio.yqpen.delegate;

import android.content.Context;

import java.util.Map;

public interface YQPenInterface extends YQPenLogInerface{
    /**
     * 获取服务器根地址
     */
    String getServerHost();

    /**
     * 获取tsd字节数组
     */
    byte[] getTSDBytes();

    /**
     * 获取用户id
     */
    long getUserId();

    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 打开网页
     */
    void goWebPageByUrl(Context context, String url);

    /**
     * 跳转意见反馈
     */
    void goFeedback();

    /**
     * flutter是否启动
     */
    boolean isFlutterActivitOn();

    /**
     * 启动调用flutter页面传递
     * @param context 上下文
     */
    void launchFlutterPageWitParam(Context context,String route ,Map params);

    /**
     * 给Flutter侧发送消息并传递一个字符串参数
     */
    void notifyFlutterWithParam(String callBackName,String param);

    /**
     * 给Flutter侧发送消息并传递两个字符串参数
     */
    void notifyFlutterWithParam(String callBackName,String toKen,String param);

    /**
     * 给Flutter侧发送消息并传递字节数组
     */
    void notifyFlutterWithBytes(String callBackName,byte[] penId);

    /**
     * Redeclared from YQPenLogInerface with the same signature, so a single method implements both
     * interfaces.
     */
    @Override
    void onStatisticsEvent(String event, String label, boolean success, Map<String, Object> object);

    void uploadLog();

    void onUploadStateShow(int type);


}
