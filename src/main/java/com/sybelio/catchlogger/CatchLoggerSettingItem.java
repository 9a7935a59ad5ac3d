/*
 * Pairs a mutable checked flag with an ImageView; the flag can be updated later while the view
 * reference stays fixed once constructed.
 */
package com.sybelio.catchlogger;

import android.widget.ImageView;

public class CatchLoggerSettingItem {
	private boolean mCheck;
	private ImageView mImageView;
	
	public CatchLoggerSettingItem(boolean _check, ImageView _imageView) {
		super();
		this.mCheck = _check;
		this.mImageView = _imageView;
	}
	
	public boolean getCheck() {
		return mCheck;
	}
	
	public ImageView getImageView() {
		return mImageView;
	}
	
	public void setCheck(boolean _check) {
		this.mCheck = _check;
	}
}
