/*
 * Builds the form data for a resource upload. buildParameter first turns each top-level entry of a
 * JSON object string into a string pair. It then adds a fixed app_key and the file_info pair, an
 * activity pair for audio uploads only, and the stored login session key when one exists. Last, it
 * adds one "files" file pair per local path. SignedApiUploadRequest calls buildParameter and signs
 * the pairs it returns.
 */
package com.sybenor.sybenor.takeimage;

import com.google.gson.ToNumberPolicy;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.api.UploadApiParameter;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceUploadParameter implements UploadApiParameter {
    
    private String paramJson;
    
    private List<String> localPaths = new ArrayList<>();
    
    private String fileInfo;
    
    private String activity;
    
    private String type;
    
    /**
     * paths replaces the default empty list as given, so it must be non-null for buildParameter's
     * loop; this constructor leaves activity null.
     */
    public ResourceUploadParameter(String json, List<String> paths, String info, String type) {
        super();
        String imageType = MediaRecordInfo.TYPE_IMAGE;
        this.paramJson = json;
        this.localPaths = paths;
        this.fileInfo = info;
        this.type = type;
    }
    
    public ResourceUploadParameter(String json, List<String> paths, String info, String type, String activity) {
        super();
        String imageType = MediaRecordInfo.TYPE_IMAGE;
        this.paramJson = json;
        this.localPaths = paths;
        this.fileInfo = info;
        this.type = type;
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public UploadResourceParams buildParameter() {
        
        UploadResourceParams signetParameter = new UploadResourceParams();
        
        if (!Utils.isStringEmpty(paramJson)) {
            // Each top-level JSON value is sent as String.valueOf of its parsed object; numbers keep
            // the JSON's text (3, not 3.0). An empty or null paramJson adds no pairs.
            Map<String, Object> paramMap = GsonUtils.getGsson().newBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(paramJson, Map.class);
            Iterator<Map.Entry<String, Object>> iterator = paramMap.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                // A JSON null value becomes the text "null", and nested objects or arrays are sent
                // as their Java map or list text rather than as JSON; {"grade":3,"name":"x"}
                // yields pairs grade=3 and name=x.
                String subName = String.valueOf(entry.getKey());
                String subValue = String.valueOf(entry.getValue());
                signetParameter.addStringPair(subName, subValue);
            }
        }
        // These pairs are added after the JSON pairs whatever the JSON contained, so a JSON key of
        // the same name is sent as well.
        signetParameter.addStringPair("app_key", "AIXueStudent");
        signetParameter.addStringPair("file_info", fileInfo);
        // Only an AUDIO type sends activity; with the four-argument constructor that value is
        // null.
        if (Utils.isStringEquals(MediaRecordInfo.TYPE_AUDIO, type)) {
            signetParameter.addStringPair("activity", activity);
        }
        // Read from the "shared_preferences_set" store with an empty default, so a logged-out user
        // sends no session_key pair.
        String session_key = SharedPreferencesManager.getString("shared_preferences_set", "login_session_key", "");
        if (!Utils.isStringEmpty(session_key)) {
            signetParameter.addStringPair("session_key", session_key);
        }
        // Every path goes under the same field name "files"; an empty list uploads no files.
        for (int i = 0; i < localPaths.size(); i++) {
            signetParameter.addFilePair("files", localPaths.get(i));
        }
        return signetParameter;
    }
}
