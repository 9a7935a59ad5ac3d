package com.sybelio.download;

import java.util.Set;

/**
 * A running resource task: its observers (requests for the same key share one task) and its
 * progress.
 */
public class TaskState {

    private Set<GetResourcesObserver> mObservers;
    private int mProgress;

    /** The live set: observers added to it get every later callback. */
    public Set<GetResourcesObserver> getObservers() {
        return mObservers;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setObservers(Set<GetResourcesObserver> observers) {
        this.mObservers = observers;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }
}
