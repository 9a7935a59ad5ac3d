/*
 * Extends the platform TabHost so every switch that passes through setCurrentTab can be observed
 * and vetoed: an optional listener hears when the already-current index is selected again, and
 * another can return true to stop a switch before the base class applies it.
 */
package com.sybenor.sybenor.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

public class TabHost extends android.widget.TabHost{
	public interface OnSameTabSelectedListener{
		public void onSameTabReselected();
	}
	
	public interface OnTabInterceptEventListener{
		public boolean onTabIntercept(int tabPos);
	}
	
	private OnSameTabSelectedListener sameTabListener;
	private OnTabInterceptEventListener tabInterceptListener;

	
	public TabHost(Context context) {
		super(context);
	}
	
    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
    public OnTabInterceptEventListener getOnTabInterceptEventListener(){
    	return tabInterceptListener;
    }
    
    @Override
	public void setCurrentTab(int index) {
    	// The reselect callback runs before the intercept check, so it fires even when the
    	// interceptor then cancels the call.
    	if (sameTabListener != null
    		&& index == getCurrentTab()){
    		sameTabListener.onSameTabReselected();
    	}
    	
    	if (tabInterceptListener != null
    	&& tabInterceptListener.onTabIntercept(index)){
    		return;
    	}
		
		super.setCurrentTab(index);
	}
    
    public void setOnSameTabSelectedListener(OnSameTabSelectedListener listener){
    	sameTabListener = listener;
    }
    
    public void setOnTabInterceptEventListener(OnTabInterceptEventListener listener){
    	tabInterceptListener = listener;
    }
}
