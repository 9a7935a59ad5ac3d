/*
 * Keeps course observers bound to this fragment for its lifetime. Each observer registered through
 * bingingObserverHandler is bound to the fragment and remembered, and onDestroy unbinds and
 * forgets them all.
 */
package com.sybelio.library.liveroom.support.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver;

import java.util.ArrayList;
import java.util.List;

public class AbstractFragment extends Fragment {

    /**
     * Observers bound to this fragment, in registration order. Registering the same observer twice
     * adds it twice, so it is also unbound twice.
     */
    protected final List<AbstractCourseObserver> observerMessageArrayList = new ArrayList<>();

    public final void bingingObserverHandler(AbstractCourseObserver courseObserver) {
        if (courseObserver != null) {
            courseObserver.binding(this);
            observerMessageArrayList.add(courseObserver);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AbstractCourseObserver courseObserver : observerMessageArrayList) {
            courseObserver.unbinding();
        }
        observerMessageArrayList.clear();
    }
}
