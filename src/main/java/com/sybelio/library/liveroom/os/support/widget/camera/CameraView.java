/*
 * Serves as the abstract base for camera widgets and the factory that builds them. create chooses
 * Camera2View or Camera1View by CameraType. Static helpers create a timestamped capture file and
 * write a bitmap to it as a JPEG, scaled down when the JPEG exceeds 150 KB. Subclasses can use
 * cropBitmap and horverImage to centre-crop to 4:3 and to mirror captures, and they report results
 * through onTakePictureInfo.
 */
package com.sybelio.library.liveroom.os.support.widget.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.os.support.widget.camera.api1.Camera1View;
import com.sybelio.library.liveroom.os.support.widget.camera.api2.Camera2View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@TargetApi(9)
public abstract class CameraView extends FrameLayout implements CameraInterface {

	public static final String CUSTOMECAMERA_PHOTO_PATH = "liveroom_capture";
	
	/**
	 * Set through setOnTakePictureInfo; null until a listener is registered.
	 */
	protected OnTakePictureInfo onTakePictureInfo = null;

	/**
	 * Any value other than CAMERA2, null included, falls back to Camera1View.
	 */
	public static CameraView create(Context mContext, CameraType mCameraType){
		if (CameraType.CAMERA2.equals(mCameraType)){
			return new Camera2View(mContext);
		} else  {
			//默认旧相机
			return new Camera1View(mContext);
		}
	}

	/**
	 * 将图片压缩后写入文件
	 * @param bitmap
	 * @param file
	 * @return 写入成功返回文件，失败返回null
	 */
	public static File saveBitmapToFile(Bitmap bitmap,File file) {
		// Any Throwable, including a failure to open the file, makes the method return null
		// instead of the file.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(compress(bitmap).toByteArray());
			fos.close();
			return file;
		} catch (Throwable e) {
			new StringBuilder().append("").append(e);
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable ignored) {
				}
			}
		}
		return null;
	}


	/**
	 * 图片质量压缩
	 */
	protected static ByteArrayOutputStream compress(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int options = 80;

		// Integer division gives whole kilobytes. Above 150 KB, each side is divided by
		// sqrt(bytes/150), so the pixel area shrinks by that ratio; for example, 600 KB gives zoom
		// 4 and halves both width and height before re-encoding.
		double bytes = baos.toByteArray().length / 1024;
		if(bytes > 150.0){
			double zoom = bytes / 150.0;
			double width = bitmap.getWidth() / Math.sqrt(zoom);
			double height = bitmap.getHeight() / Math.sqrt(zoom);
			Bitmap scaleBitmap = zoomImage(bitmap, width, height);
			baos.reset();
			scaleBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		return baos;
	}

	public CameraView(Context context) {
		super(context);
	}

	/**
	 * 
	 * 拍照保存文件
	 * 
	 * @return
	 *
	 */
	public static File createPictureFile(){
		// Only the directory is created. The returned capture file, named with the current
		// millisecond time plus .jpg, does not exist yet.
		String path = LiveRoomCacheUtil.getFileStorageDir()+File.separator+CUSTOMECAMERA_PHOTO_PATH+File.separator;
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		File capture = new File(path,System.currentTimeMillis()+".jpg");
		return capture;
	}

	protected Bitmap cropBitmap(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float size = width*1.0f/(1.0f*height);
		LiveLog.e("cropBitmap","width:"+width+" height:"+height);
		LiveLog.e("cropBitmap","size:"+size+" "+(4 / 3.0f));
		// Centre-crops to a 4:3 ratio. For example, 1920×1080 (ratio 1.78) keeps 1440×1080
		// starting at x=240, and 1080×1440 (ratio 0.75) keeps 1080×810 starting at y=315.
		if(size < (4 / 3.0f)){
			height = (int) (width / (4 / 3.0f));
		}else{
			width = (int) ((4 / 3.0f) * height);
		}
		//按宽高截取
		Bitmap processBitmap = Bitmap.createBitmap(bitmap,  
                (bitmap.getWidth() - width) / 2, 
                (bitmap.getHeight() - height) / 2,  
                width,
                height, 
                null, 
                false);
		// The source is recycled only when a new bitmap was made, so callers must not use the
		// argument afterwards.
		if (processBitmap != bitmap) {
			bitmap.recycle();
		}
		return processBitmap;
	}

	protected Bitmap horverImage(Bitmap bitmap)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix m = new Matrix();
		// A negative x scale mirrors the image left to right.
		m.postScale(-1,1);  

		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);

		if(newbmp != bitmap){
			bitmap.recycle();
		}
		return newbmp;
	}

	/**
	 * @param bitmap 原图
	 * @param width 图片新宽度
	 * @param height 图片新高度
	 * @return 新的bitmap
	 */
	protected static Bitmap zoomImage(Bitmap bitmap, double width, double height) {
		// 获取这个图片的宽和高
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = (float) width / bitmapWidth;
		float scaleHeight = (float) height / bitmapHeight;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth,
				(int) bitmapHeight, matrix, true);

		return bitmapNew;
	}

	/**
	 * 
	 *相机类型值
	 *
	 */
	public enum CameraType {
		CAMERA1, CAMERA2
	};

	/**
	 * 返回拍照生成图片
	 * 
	 * @param takePictureInfo
	 */
	public void setOnTakePictureInfo(
			OnTakePictureInfo takePictureInfo) {
		this.onTakePictureInfo = takePictureInfo;
	};

	public interface OnTakePictureInfo {
		/**
		 * Gets a success flag along with the picture file and a thumbnail file.
		 */
		public void onTakePicture(boolean isSuccess, File mFile, File mThumbFile);
	}
}
