/*
 * Base for the logic half of a feature: it keeps the feature and its activity as context, forwards
 * view additions and removals to the feature, and reads course session data and manager through
 * LifecycleDataHelper with that context. Observers passed to bingingObserverHandler are bound to
 * this logic and kept so that onDestroy can unbind them. onDestroy is the last call: it
 * unsubscribes the logic from the message dispatcher, unbinds observers and drops feature and
 * context, after which every view helper does nothing.
 */
package com.sybelio.library.liveroom.manager.feature.logic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

import java.util.ArrayList;
import java.util.List;

import annotations.Nullable2;

public class AbstractLogic<T extends AbstractFeature> implements ILogic, MessageObserver, LifecycleDataLoader {

    @Nullable2
    protected List<AbstractCourseObserver> courseViewObserverMessages = null;

    @Nullable2
    public T feature;

    @Nullable2
    public Context context;

    /**
     * The feature must be non-null, because its activity is read here to become the context.
     */
    public AbstractLogic(T feature) {
        this.feature = feature;
        this.context = feature.getActivity();
    }

    /**
     * Null observers are ignored. The list is created on first use, and each observer is bound to
     * this logic before it is stored, so onDestroy unbinds exactly the observers bound here;
     * passing one observer twice binds and stores it twice.
     */
    public final void bingingObserverHandler(AbstractCourseObserver observer) {
        if (observer != null) {
            if (courseViewObserverMessages == null) {
                courseViewObserverMessages = new ArrayList<>();
            }
            observer.binding(this);
            courseViewObserverMessages.add(observer);
        }
    }

    /**
     * The return type is inferred at the call site, so the caller picks the CourseLifeCycleData
     * subtype.
     */
    @Nullable
    @Override
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        return LifecycleDataHelper.getSessionData(context);
    }

    @Nullable
    @Override
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(context);
    }

    /**
     * withIfNull resolves the dispatcher of the configured owner without a warning, and on the
     * empty dispatcher unsubscribe does nothing. Observers are unbound before the list is cleared,
     * and nulling feature makes later view calls no-ops.
     */
    public void onDestroy() {
        CourseMessageDispatch.withIfNull().unsubscribe(this);

        if (courseViewObserverMessages != null) {
            for (AbstractCourseObserver observer : courseViewObserverMessages) {
                observer.unbinding();
            }
            courseViewObserverMessages.clear();
            courseViewObserverMessages = null;
        }
        feature = null;
        context = null;
    }

    public void addView(ViewGroup view) {
        if (feature != null) {
            feature.addView(view);
        }
    }

    public void addView(ViewGroup layoutContainer, ViewGroup targetView) {
        if (feature != null) {
            // the feature takes the arguments in reverse order
            feature.addView(targetView, layoutContainer);
        }
    }

    public final void removeView(ViewGroup view, boolean flag) {
        if (feature != null) {
            feature.removeView(view, flag);
        }
    }

    public void addView(ViewGroup viewGroup, int layoutId) {
        if (feature != null) {
            feature.addView(viewGroup, layoutId);
        }
    }

    public void addView(ViewGroup layoutContainer, ViewGroup targetView, int gravity) {
        if (feature != null) {
            // the feature takes the two views in reverse order
            feature.addView(targetView, layoutContainer, gravity);
        }
    }

    public void addView(int layoutId, @Nullable2 ViewGroup viewGroup) {
        if (feature != null) {
            feature.addView(layoutId, viewGroup);
        }
    }

    public final void removeView(ViewGroup view) {
        if (feature != null) {
            feature.removeView(view);
        }
    }
}
