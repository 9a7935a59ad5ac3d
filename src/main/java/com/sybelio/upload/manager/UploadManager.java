package com.sybelio.upload.manager;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sybelio.upload.ativity.OSSUpLodActivity;
import com.sybelio.upload.interfa.IUploadCallBack;

import org.json.JSONObject;

/**
 * A page's "upload to the cloud" requests: the page's JSON names the bucket config and folder
 * ("bucketConfigName", "directory"). An image goes through OSSUpLodActivity (result to the
 * fragment with request code 25102); a file is picked with the system chooser (request code
 * 25103) and the fragment uploads it to this manager's bucket and folder.
 */
public class UploadManager {

    public static final int REQUEST_CODE_IMAGE = 25102;
    public static final int REQUEST_CODE_FILE = 25103;

    private String mBucketConfigName = "";
    private String mDirectory = "";

    private void readParams(String params) {
        try {
            JSONObject json = new JSONObject(params);
            mBucketConfigName = json.optString("bucketConfigName");
            mDirectory = json.optString("directory");
        } catch (Exception e) {
            mBucketConfigName = "";
            mDirectory = "";
            e.printStackTrace();
        }
    }

    public String getBucketConfigName() {
        return mBucketConfigName;
    }

    public String getDirectory() {
        return mDirectory;
    }

    public void uploadImageCloud(Fragment fragment, String params, IUploadCallBack callBack) {
        readParams(params);
        try {
            Intent intent = new Intent(fragment.requireContext(), OSSUpLodActivity.class);
            intent.putExtra("upload_params", params);
            fragment.startActivityForResult(intent, REQUEST_CODE_IMAGE);
        } catch (Exception e) {
            callBack.callBack(3, String.valueOf(e.getMessage()));
        }
    }

    public void uploadFileCloud(Fragment fragment, String params, IUploadCallBack callBack) {
        readParams(params);
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            fragment.startActivityForResult(Intent.createChooser(intent, "请选择文件"), REQUEST_CODE_FILE);
        } catch (Exception e) {
            callBack.callBack(3, String.valueOf(e.getMessage()));
        }
    }
}
