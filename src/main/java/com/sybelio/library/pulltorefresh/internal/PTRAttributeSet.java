/*
 * Wraps an AttributeSet so each lookup takes only an attribute name, always read in the namespace
 * given by Attrs.name. A missing attribute yields 0, 0.0f or null, or the caller's default for
 * booleans.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.util.AttributeSet;

public class PTRAttributeSet{	
	
	private AttributeSet mAttrs = null;
	
	public PTRAttributeSet(final AttributeSet attrs){
		mAttrs = attrs;
	}
    
	public boolean getAttributeBooleanValue(String attribute, boolean def){
		return mAttrs.getAttributeBooleanValue(Attrs.name.getValue(), attribute, def);
	}
	
	public float getAttributeFloatValue(String attribute){
		return mAttrs.getAttributeFloatValue(Attrs.name.getValue(), attribute, 0.0f);
	}
	
	public int getAttributeIntValue(String attribute){
		return mAttrs.getAttributeIntValue(Attrs.name.getValue(), attribute, 0);
	}
	
	public int getAttributeResourceValue(String attribute){
		return mAttrs.getAttributeResourceValue(Attrs.name.getValue(), attribute, 0);
	}

    public String getAttributeValue(String attribute){
        return mAttrs.getAttributeValue(Attrs.name.getValue(), attribute);
    }
}
