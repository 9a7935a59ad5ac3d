/*
 * Implemented by child views so switchModel can ask whether each one is shown in the model
 * container.
 */
package com.sybelio.library.liveroom.support.touch;

/**
 * 课件窗口交互
 */

public interface CourseModelTouch {
    boolean isShowInModel();

    @Deprecated
    void switchSubviewsModel();
}
