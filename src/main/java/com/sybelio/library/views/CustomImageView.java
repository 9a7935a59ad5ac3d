/*
 * Shows one image fetched through a shared resource cache, shrinking it at decode time. setUrl
 * records the wanted URL and then asks CacheResource for it, registering this view as the
 * observer. When a completed resource arrives for that same URL, its file is read twice: once for
 * its bounds, then decoded with a sample size chosen from its longer side and the current limits.
 * The limits come from XML attributes capped at 200; the one-argument constructor leaves both at
 * 0, which turns downsampling off.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;

public class CustomImageView extends ImageView implements GetResourcesObserver{
	
    protected String mUrl = "";
    
    private Bitmap mBitmap = null;
    
    private static final int MAX_IMAGE_WITDH = 200;

    private static final int MAX_IMAGE_HEIGHT = 200;

    private int mCurLimitWidth = 0;

    private int mCurLimitHeight = 0;
	
	public CustomImageView(Context context) {
		super(context);
	}

	@Override
	public void onProgress(int progress, String url) {
		
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource mResource) {
        // Ignores results for any URL other than the one last passed to setUrl, so a reused view
        // shows only its latest request.
        if (!TextUtils.equals(mUrl, url)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // read only the image bounds first
            BitmapFactory.decodeFile(mResource.getCompleteFile().getPath(), options);
            int sourceWidth = options.outWidth;
            int sourceHeihgt = options.outHeight;
            options.inSampleSize = 1;
            if (sourceWidth > sourceHeihgt) {// 以宽度为准
                // A limit of 0 means no limit on that side. Square images take the height branch.
                if (sourceWidth > mCurLimitWidth && mCurLimitWidth != 0) {
                    // A 1000x600 image with a width limit of 200 gives round(5.0) = 5; the decoder
                    // treats the sample size as a power of two, so 5 acts as 4.
                    options.inSampleSize = Math.round(sourceWidth * (1.0f) / mCurLimitWidth);
                }
            } else {// 以高度为准
                if (sourceHeihgt > mCurLimitHeight && mCurLimitHeight != 0) {
                    options.inSampleSize = Math.round(sourceHeihgt * (1.0f) / mCurLimitHeight);
                }
            }
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            mBitmap = BitmapFactory.decodeFile(mResource.getCompleteFile().getPath(), options);
            // A failed decode leaves whatever image was shown before.
            if (mBitmap == null) {
                return;
            }
            setImageBitmap(mBitmap);
        } catch (OutOfMemoryError e) {
            YrLogger.d("AutoDownloadImgView", "out of memory");
        }
	}

	@Override
	public void onResourcesError(String url, StatusMessage message) {
		
	}
	
	public void setUrl(String url){
		// mUrl is set before the request so that a callback arriving during the call already
		// matches.
		mUrl = url;
		CacheResource.getInstance().getCacheResource(this, url);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.base_auto_download_view);
        int maxHeightValue = arrays.getInteger(R.styleable.base_auto_download_view_base_auto_download_view_max_img_height, MAX_IMAGE_HEIGHT);
        int maxWidthValue = arrays.getInteger(R.styleable.base_auto_download_view_base_auto_download_view_max_img_width, MAX_IMAGE_WITDH);
        arrays.recycle();
        // A value that is negative or above 200 becomes 200, so 350 gives 200; 0 stays 0 and
        // disables downsampling on that side.
        mCurLimitWidth = maxWidthValue < 0 || maxWidthValue > MAX_IMAGE_WITDH ? MAX_IMAGE_WITDH : maxWidthValue;
        mCurLimitHeight = maxHeightValue < 0 || maxHeightValue > MAX_IMAGE_HEIGHT ? MAX_IMAGE_HEIGHT : maxHeightValue;
        YrLogger.d("autodownload", "max_height:" + mCurLimitHeight+"  max_width:"+mCurLimitWidth);
    }

}
