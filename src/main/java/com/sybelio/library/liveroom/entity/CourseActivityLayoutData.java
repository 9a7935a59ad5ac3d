/*
 * Holds the full-screen and immersive flags and the device screen size for the course screen, and
 * forwards its size and margin queries for course, second, teacher, split and master full-screen
 * video to currentCourseLayout. Replacing currentCourseLayout changes all of those answers at
 * once; it starts as a CourseNullLauout. reset clears the flags and stored sizes but keeps the
 * current layout object.
 */
package com.sybelio.library.liveroom.entity;

import android.graphics.Rect;

import com.sybelio.library.liveroom.entity.layout.CourseNullLauout;
import com.sybelio.library.liveroom.entity.layout.ICourseLayout;

import kotlin.jvm.JvmField;

/**
 *
 * 课件布局辅助类
 */
public class CourseActivityLayoutData {
    public boolean fullscrean;//屏幕全屏
    public boolean immersive;// 沉浸式
    /**
     * Public fields that setDeviceScreenWidth/Height also write, and that the device-size getters
     * fall back to when no positive device size is stored.
     */
    public @JvmField int landscapeScreenWidth = 0;
    public @JvmField int landscapeScreenHeight = 0;
    /**
     * Every layout-derived getter goes through this object, so it must not be set to null.
     */
    public ICourseLayout currentCourseLayout = new CourseNullLauout();
    private int deviceScreenWidth = 0;
    private int deviceScreenHeight = 0;

    public boolean isFullscrean() {
        return fullscrean;
    }

    public Rect getCourseVideoMarin() {
        return currentCourseLayout.getCourseVideoMarin();
    }

    public Rect getSecondVideoMarin(){
        return currentCourseLayout.getSecondVideoMarin();
    }

    public boolean isImmersive() {
        return immersive;
    }

    public int getTeacherWidth(){
        return currentCourseLayout.getTeacherVideoWidth();
    }

    public int getLandscapeFirstWidth() {
        return currentCourseLayout.getCourseVideoWidth();
    }

    public int getLandscapeFirstHeight() {
        return currentCourseLayout.getCourseVideoHeight();
    }

    public int getLandscapeSecondWidth() {
        return currentCourseLayout.getSecondVideoWidth();
    }

    public int getLandscapeSecondHeight() {
        return currentCourseLayout.getSecondVideoHeight();
    }

    public int getLandscapeTeacherHeight() {
        return currentCourseLayout.getTeacherVideoHeight();
    }

    public int getMasterFullScreenWidth() {
        return currentCourseLayout.getMasterFullScreenWidth();
    }

    public int getMasterFullScreenHeight() {
        return currentCourseLayout.getMasterFullScreenHeight();
    }

    /**
     * Unlike the public field of the same name, this getter returns the course width from the
     * layout.
     */
    public int getLandscapeScreenWidth(){
        return currentCourseLayout.getCourseWidth();
    }

    public int getLandscapeScreenHeight(){
        return currentCourseLayout.getCourseHeight();
    }

    public int getDeviceScreenWidth() {
        // A stored device width wins only when positive; for example a device width of 0 with
        // landscapeScreenWidth set directly to 1920 returns 1920.
        if(this.deviceScreenWidth>0){
            return this.deviceScreenWidth;
        }
        return landscapeScreenWidth;
    }

    public int getDeviceScreenHeight() {
        if(this.deviceScreenHeight>0){
            return this.deviceScreenHeight;
        }
        return landscapeScreenHeight;
    }

    public void setDeviceScreenWidth(int deviceScreenWidth) {
        // Writes both values so getDeviceScreenWidth and the public field agree afterwards.
        this.deviceScreenWidth = deviceScreenWidth;
        this.landscapeScreenWidth = deviceScreenWidth;
    }

    public void setDeviceScreenHeight(int deviceScreenHeight) {
        this.deviceScreenHeight = deviceScreenHeight;
        this.landscapeScreenHeight = deviceScreenHeight;
    }

    public int getSplitScreenWidth() {
        return currentCourseLayout.getSplitScreenWidth();
    }

    public int getSplitScreenHeight() {
        return currentCourseLayout.getSplitScreenHeight();
    }

    public int getSplitTeacherWidth() {
        return currentCourseLayout.getSplitTeacherWidth();
    }

    public int getSplitTeacherHeight() {
        return currentCourseLayout.getSplitTeacherHeight();
    }

    public Rect getMasterFullScreenMarin(){
        return currentCourseLayout.getMasterFullScreenMarin();
    }

    /**
     * currentCourseLayout is left unchanged, so the layout-based getters keep answering as before.
     */
    public void reset(){
        fullscrean  = false;
        immersive = false;
        deviceScreenWidth = 0;
        deviceScreenHeight = 0;
        landscapeScreenWidth = 0;
        landscapeScreenHeight = 0;
    }
}
