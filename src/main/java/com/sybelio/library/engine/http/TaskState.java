/*
 * Holds the observer set and the last progress value for one running task, so a late observer can
 * be told the current progress. The setter stores the given set itself, so adding to it later
 * changes this state.
 */
package com.sybelio.library.engine.http;

import java.util.Set;

/**
 * 存储资源任务的状态
 * 
 */
public class TaskState {

	/**
	 * 该任务的观察者,同一url的请求会合并,共享progress
	 */
	private Set<GetResourcesObserver> mObservers;

	/**
	 * 任务的完成进度
	 */
	private int mProgress;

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
