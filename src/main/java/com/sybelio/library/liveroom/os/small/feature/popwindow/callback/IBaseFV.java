package com.sybelio.library.liveroom.os.small.feature.popwindow.callback;

/**
 * 功能描述：基础功能View，所有功能View的基类，帮助功能实现
 */
public interface IBaseFV {

    /**
     * 内存释放
     */
    void release();
}
