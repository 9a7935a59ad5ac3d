/*
 * Base for top-level board features. Its single-view constructor uses one view as both parent and
 * child, and initialFeature does nothing unless a subclass binds a layout observer.
 */
package com.sybelio.library.liveroom.os.manager.feature.main;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;

public abstract class AbstractMainFeature extends AbstractOpenFeature {
    public AbstractMainFeature(ViewGroup parentView, ViewGroup childView) {
        super(parentView, childView);
    }

    public AbstractMainFeature(ViewGroup view) {
        super(view, view);
    }

    @Override
    public void initialFeature(ViewGroup view) {

    }
}
