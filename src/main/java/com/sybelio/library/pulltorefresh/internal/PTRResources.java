/*
 * Turns the widget's attributes into typed values. Resource references are loaded through
 * Resources, and literal values are parsed from the raw attribute string. Each public getter first
 * checks mIsValide, which is set only when both the Resources and the attribute set were given.
 * Otherwise it returns its default: 0, false, the given default, or null.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PTRResources{
	
	private Resources mResources = null;
	private PTRAttributeSet mPTRAttributeSet = null;
	private boolean mIsValide = false;
	
	public PTRResources(final Resources resource, final PTRAttributeSet ptrAs){
		mResources = resource;
		mPTRAttributeSet = ptrAs;
		
		if(mResources != null && mPTRAttributeSet != null){
			mIsValide = true;
		}
	}
	
    /**
     * Parses a literal hex colour, with or without '#'. Six digits or fewer get full alpha: FF0000
     * parses to 0x00FF0000, and subtracting 0x1000000 wraps the int to 0xFFFF0000. Eight digits
     * keep their own alpha, and text that is not hex falls back to opaque white.
     */
    private int getColor(final String attr){
		int color;
		try{
			String colorString = mPTRAttributeSet.getAttributeValue(attr).replace("#", "");
			long value = Long.parseLong(colorString, 16);
			color = (int) value;
			if(colorString.length() <= 6){ // no alpha given, make the color opaque
				color -= 0x1000000;
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
			color = 0xFFFFFFFF;
		}
		return color;
	}
	
	public int getAttributeResourceValue(final String attr){
		int value = 0;
		if(mIsValide){
			value = mPTRAttributeSet.getAttributeResourceValue(attr);
		}
		return value;
	}
	
	public boolean getBoolean(final String attr){
		return getBoolean(attr, false);
	}
	
	public boolean getBoolean(final String attr, boolean defValue){
		boolean value = defValue;
		if(mIsValide){
			value = mPTRAttributeSet.getAttributeBooleanValue(attr, defValue);
		}
		return value;
	}
	
	public ColorStateList getColorStateList(final String attr){
		ColorStateList list = null;
		if(mIsValide){
			try{
				if(haveAttributeResourceValue(attr)){
					list = mResources.getColorStateList(mPTRAttributeSet.getAttributeResourceValue(attr));
				}else{
					int color = getColor(attr);
					list = ColorStateList.valueOf(color);
				}
			}catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
		}
		return list;
		
	}
	
	/**
	 * A nonzero resource id loads that drawable; otherwise the raw value is parsed as a colour
	 * into a ColorDrawable. A missing resource is logged and null is returned.
	 */
	public Drawable getDrawable(final String attr){
		Drawable drawable = null;
		if(mIsValide){
			try{
				if(haveAttributeResourceValue(attr)){
					drawable = mResources.getDrawable(mPTRAttributeSet.getAttributeResourceValue(attr));
				}else{
					int color = getColor(attr);
					drawable = new ColorDrawable(color);
				}
			}catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	public float getFloat(final String attr){
		float value = 0.0f;
		if(mIsValide){
			value = mPTRAttributeSet.getAttributeFloatValue(attr);
		}
		return value;
	}
	
	public int getInt(final String attr){
		int value = 0;
		if(mIsValide){
			value = mPTRAttributeSet.getAttributeIntValue(attr);
		}
		return value;
	}
	
	public String getString(final String attr){
		String value = null;
		if(mIsValide){
			try{
				if(haveAttributeResourceValue(attr)){
					value = mResources.getString(mPTRAttributeSet.getAttributeResourceValue(attr));
				}else{
					value = mPTRAttributeSet.getAttributeValue(attr);
				}
			}catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * True when the raw attribute string is present, whether it is a literal or a reference;
	 * LoadingLayout checks this before each optional read.
	 */
	public boolean hasValue(final String attr){
		boolean hasValue = false;
		if(mIsValide){
			hasValue = mPTRAttributeSet.getAttributeValue(attr) != null;
		}
		return hasValue;
	}
	
	public boolean haveAttributeResourceValue(final String attr){
		return mIsValide && mPTRAttributeSet.getAttributeResourceValue(attr) != 0; 
	}
}
