/*
 * Swaps a view's click listener for an OnSingleClickListerner that wraps the original listener and
 * the given duration. It reaches the listener by reflection into View's private listener holder.
 */
package com.sybelio.library.liveroom.support.click;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseHookView implements IHookView {

    @Override
    public void hookView(View view, long duration) {
        try {
            // View has no getter for its click listener, so the holder object is fetched
            // reflectively.
            Method getListenerInfo = Class.forName("android.view.View").getDeclaredMethod("getListenerInfo");
            if (!getListenerInfo.isAccessible())
                getListenerInfo.setAccessible(true);
            // 执行getListenerInfo()
            Object listenerInfo = getListenerInfo.invoke(view);
            // 找出OnClickListener的Field
            Class<?> listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field mOnClickListener = listenerInfoClz.getDeclaredField("mOnClickListener");
            if (!mOnClickListener.isAccessible())
                mOnClickListener.setAccessible(true);
            //获取原始的OnClickListener对象
            View.OnClickListener originOnClickListener = (View.OnClickListener) mOnClickListener.get(listenerInfo);
            //创建一个新的带防抖功能的OnClickListener
            OnSingleClickListerner onSingleClickListerner = new OnSingleClickListerner(originOnClickListener, duration);
            // Skips the swap if the listener is already wrapped, so calling hookView again on the
            // same view does not stack wrappers.
            if (!(originOnClickListener instanceof OnSingleClickListerner)) {
                mOnClickListener.set(listenerInfo, onSingleClickListerner);
            }

        } catch (Exception e) {
            // Failures are only logged; because the set is the last step, the view keeps its
            // original listener.
            e.printStackTrace();
        }

    }
}
