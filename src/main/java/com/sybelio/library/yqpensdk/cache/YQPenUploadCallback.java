package com.sybelio.library.yqpensdk.cache;

/**
 * 上传回调
 * 
 * 
 */
public interface YQPenUploadCallback {

	/**
	 * 上传结束
	 * 
	 * @param uploadSuc
	 */
	public void onUploadFinished(boolean uploadSuc);

}
