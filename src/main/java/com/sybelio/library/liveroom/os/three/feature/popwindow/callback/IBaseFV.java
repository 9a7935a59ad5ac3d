/*
 * Declares a single release callback for implementers to free held resources.
 */
package com.sybelio.library.liveroom.os.three.feature.popwindow.callback;

public interface IBaseFV {

    /**
     * 释放资源
     */
    void release();
}
