package com.sybelio.library.callbacklog

import java.io.File

/**
 * 分享文件到微信的回调接口，由宿主实现分享逻辑
 */
interface IWechatShareCallback {
    
    /**
     * 分享文件到微信
     *
     * @param file 要分享的文件
     */
    fun onShareToWechat(file: File)
}
