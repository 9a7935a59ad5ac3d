package com.sybelio.download;

import com.sybelio.network.FileBody;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one multipart upload sends: the url, the cookies, extra headers and the form fields.
 */
public class UploadResourceParams {

    private String mUrl;
    private String mCookies;
    private List<ContentBodyPair> mPostData;
    private Map<String, String> mHeaders = new HashMap<String, String>();

    /** Adds the file at path as a file part; a file that can't be wrapped is left out. */
    public void addFilePair(String key, String path) {
        if (null == mPostData) {
            mPostData = new ArrayList<ContentBodyPair>();
        }
        try {
            mPostData.add(new ContentBodyPair(key, new FileBody(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean addStringPair(String key, String value) {
        if (null == mPostData) {
            mPostData = new ArrayList<ContentBodyPair>();
        }
        return mPostData.add(new ContentBodyPair(key, value));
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

    /** True when there is no url or no field to send. */
    public final boolean isParamsInValid() {
        return Utils.isStringEmpty(mUrl) || null == mPostData || mPostData.isEmpty();
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setmCookies(String cookies) {
        this.mCookies = cookies;
    }

    public void setmUrl(String url) {
        this.mUrl = url;
    }
}
