/*
 * Collects what one multipart upload needs: the target url, a cookie string, extra headers and an
 * ordered list of form fields. Fields are added one at a time as strings or FileBody values, and
 * the list is created on the first add. Callers check isParamsInValid before sending; it rejects
 * an empty url or an empty field list.
 */
package com.sybelio.library.engine.http;

import com.sybelio.library.engine.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadResourceParams {
	private String mUrl;
	private String mCookies;
	private List<ContentBodyPair> mPostData;
	/**
	 * Starts as an empty map, so it can be read without a null check until setHeaders replaces it
	 * with whatever map it is given.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>();

	public void addFilePair(String key, String path) {
		if (null == mPostData) {
			mPostData = new ArrayList<ContentBodyPair>();
		}
		try {
			// Any exception while building the FileBody is printed and swallowed, so the field is
			// left out and the caller gets no signal.
			ContentBodyPair contentBodyPair = new ContentBodyPair(key, new FileBody(new File(path)));
			mPostData.add(contentBodyPair);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean addStringPair(String key, String value) {
		if (null == mPostData) {
			mPostData = new ArrayList<ContentBodyPair>();
		}
		try {
			ContentBodyPair contentBodyPair = new ContentBodyPair(key, value);
			mPostData.add(contentBodyPair);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public final String getCookies() {
		return mCookies;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public final List<ContentBodyPair> getPostData() {
		return mPostData;
	}

	public final String getUrl() {
		return mUrl;

	}

	public final boolean isParamsInValid() {

		// True means the params must not be sent. This happens when the url is null or empty, or
		// when no field was added.
		if (Utils.isStringEmpty(mUrl) || null == mPostData || mPostData.size() == 0) {
			return true;
		}

		return false;
	}

	public void setHeaders(Map<String, String> headers) {
		this.mHeaders = headers;
	}

	public void setmCookies(String mCookies) {
		this.mCookies = mCookies;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public UploadResourceParams() {

	}

	/**
	 * postData is stored as given, so later adds append to the caller's own list.
	 */
	public UploadResourceParams(String url, List<ContentBodyPair> postData, String cookies) {
		mUrl = url;
		mPostData = postData;
		mCookies = cookies;
	}

	public UploadResourceParams(String url, String cookies) {
		mUrl = url;
		mCookies = cookies;
	}

	public void addFilePair(String key, byte[] data) {
		if (null == mPostData) {
			mPostData = new ArrayList<ContentBodyPair>();
		}
		try {
			ContentBodyPair contentBodyPair = new ContentBodyPair(key, new FileBody(data));
			mPostData.add(contentBodyPair);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
