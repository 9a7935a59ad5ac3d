package com.sybelio.library.recordengine.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of the recording engines as reported to the pages, with their messages.
 */
public class Constant {

    /**
     * Engine-internal codes that are reported under another code: the HTTP upload failures of
     * the scoring request (engine.http) all become 30401.
     */
    public static final Map<Integer, Integer> sErrorCodeMap = new HashMap<>();

    /** Message of each reported code. */
    public static final Map<Integer, String> sErrorMap = new HashMap<>();

    static {
        for (int code : new int[]{2019, 5001, 5004, 5005, 5006, 5007, 5008, 5009}) {
            sErrorCodeMap.put(code, 30401);
        }

        sErrorMap.put(-101, "网络连接失败，请检查网络后重试");
        sErrorMap.put(-104, "录音时间太短");
        sErrorMap.put(-202, "录音上传失败");
        sErrorMap.put(-1001, "没有录音权限");
        sErrorMap.put(30401, "评分上传失败，请重试");
        sErrorMap.put(30402, "上传文件不存在");
        sErrorMap.put(33001, "录音失败，请检查录音权限");
        sErrorMap.put(33002, "评测文本为空");
        sErrorMap.put(33004, "录音设备启动失败");
        sErrorMap.put(33005, "录音数据处理失败");
        sErrorMap.put(33006, "录音异常");
        sErrorMap.put(33009, "不支持的录音参数");
        sErrorMap.put(33010, "正在录音中");
        sErrorMap.put(33011, "录音数据为空");
        sErrorMap.put(33012, "评分服务连接失败");
        sErrorMap.put(33013, "评分服务连接超时");
        sErrorMap.put(33014, "评分服务返回异常");
        sErrorMap.put(33016, "评分失败");
        sErrorMap.put(33022, "没有正在进行的录音");
    }
}
