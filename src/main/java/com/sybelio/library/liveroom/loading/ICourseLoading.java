/*
 * The loading of a course room: start, pause, resume and end it, and whether the first loading
 * has finished.
 */
package com.sybelio.library.liveroom.loading;

public interface ICourseLoading {

    void startCourseLoading();

    void pauseCourseLoading();

    void resumeCourseLoading();

    void endCourseLoading();

    boolean isFirstLoadingFinished();
}
