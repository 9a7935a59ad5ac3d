/*
 * A view that a feature manages: it carries the feature's name and a layout description, and is
 * destroyed (observers unbound, keyboard and input released) by onDestroy.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseViewSession {

    void setLayoutDesc(String desc);

    String getLayoutDesc();

    void setFeatureName(String name);

    String getFeatureName();

    void onDestroy();
}
