/*
 * Blocks or restores touch handling on a container, depending on whether any CourseModelTouch
 * child reports it is shown in the model. switchModel reads the container's current touch listener
 * by reflection, through View's private getListenerInfo method and the mOnTouchListener field.
 * While such a child is shown, it installs a CourseTouchListener that swallows touches and keeps
 * the old listener. When none is shown, it puts the old listener back.
 */
package com.sybelio.library.liveroom.support.touch;

import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CollectionsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件窗口交互
 */

public class CourseTouchSupport {

    @Deprecated
    public static Object getPrivateField(Object object, String fieldName) {
        try {
            // Looks only at fields declared on the object's own class, not inherited ones. Any
            // failure is printed and yields null.
            Class targetCls = object.getClass();
            Field field = targetCls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public static Class getViewClass(Class cls) {
        // The argument must be View or a subclass of it, because the walk climbs superclasses
        // until it reaches View.
        if (cls.getName().equals(View.class.getName())) {
            return cls;
        } else {
            Class superCls = cls.getSuperclass();
            return getViewClass(superCls);
        }
    }

    @Deprecated
    public static Object invokePrivateMethodNoArgs(Object object, String methodName) {
        try {
            // The method is looked up on View itself, whatever subclass the object is. Any failure
            // is printed and yields null.
            Class targetCls = getViewClass(object.getClass());
            Method method = targetCls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public static void switchModel(ViewGroup modelViewGroup) {
        if (null == modelViewGroup) {
            return;
        }
        // Holds simple class names only for logging. Only whether the list is empty affects the
        // listener.
        List<String> subViews = new ArrayList<>();
        for (int i = 0; i < modelViewGroup.getChildCount(); i++) {
            View view = modelViewGroup.getChildAt(i);
            if (view instanceof CourseModelTouch) {
                if (((CourseModelTouch) view).isShowInModel()) {
                    subViews.add(view.getClass().getSimpleName());
                }
            }
        }
        // A null result means the reflection failed, and the listener is left unchanged.
        Object listenerInfo = invokePrivateMethodNoArgs(modelViewGroup, "getListenerInfo");
        if (null == listenerInfo) {
            return;
        }
        View.OnTouchListener currentListener = (View.OnTouchListener) getPrivateField(listenerInfo, "mOnTouchListener");
        if (subViews.size() > 0) {
            LiveLog.d("TouchSupport", modelViewGroup.getClass().getSimpleName() + " subViews:" + CollectionsUtil.join(subViews, "、"));
            CourseTouchListener courseListener = new CourseTouchListener();
            if (null != currentListener) {
                // An existing CourseTouchListener is kept, so its saved delegate is not
                // overwritten with itself.
                if (!(currentListener instanceof CourseTouchListener)) {
                    LiveLog.d("TouchSupport", "setOnTouchListener && store setDelegateLietener: " + modelViewGroup.getClass().getSimpleName());
                    courseListener.setDelegateLietener(currentListener);
                    modelViewGroup.setOnTouchListener(courseListener);
                } else {
                    LiveLog.d("TouchSupport", "skip CourseTouchListener: " + modelViewGroup.getClass().getSimpleName());
                }
            } else {
                LiveLog.d("TouchSupport", "only setOnTouchListener: " + modelViewGroup.getClass().getSimpleName());
                modelViewGroup.setOnTouchListener(courseListener);
            }
        } else {
            // Restores the saved delegate. If nothing was displaced, the delegate is null, and the
            // container ends up with no touch listener.
            if (null != currentListener && currentListener instanceof CourseTouchListener) {
                LiveLog.d("TouchSupport", "restore setDelegateLietener: " + modelViewGroup.getClass().getSimpleName());
                modelViewGroup.setOnTouchListener(((CourseTouchListener) currentListener).getDelegateLietener());
            }
        }
    }
}
