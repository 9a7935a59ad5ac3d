/*
 * Builds the form for an upload request: each top-level entry of a JSON object becomes a string
 * pair, then the app key, the file info, the stored login session key when present, and one file
 * part per local path are added.
 */
package com.sybelio.mediaaudio.audio;

import com.google.gson.ToNumberPolicy;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.api.UploadApiParameter;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UploadPicApiParameter implements UploadApiParameter{
	
	private String paramJson;
	private List<String> mLocalPaths = new ArrayList<String>();
	private String file_info;
	
	public UploadPicApiParameter(String paramJson, List<String> mLocalPaths, String file_info){
		this.paramJson = paramJson;
		this.mLocalPaths = mLocalPaths;
		this.file_info = file_info;
	}

	@Override
	public UploadResourceParams buildParameter() {
		
		UploadResourceParams params = new UploadResourceParams();
        if(!Utils.isStringEmpty(paramJson)){
       
		  // paramJson must be a JSON object. Its numbers keep the JSON's text, so 1 is sent as "1",
		  // not "1.0".
		  Map<?, ?> map =GsonUtils.getGsson().newBuilder()
				  .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(paramJson, Map.class);
		  Iterator<?> it = map.entrySet().iterator();
	 
	      while (it.hasNext()) {
	            // Keys and values become text through String.valueOf, so nested objects or arrays
	            // are sent in their toString form, not as JSON.
	            Entry<?, ?> entry = (Entry<?, ?>) it.next();
	            params.addStringPair(String.valueOf(entry.getKey()),
	            		String.valueOf(entry.getValue()));
	        }
        }
        params.addStringPair("app_key", BaseAppInfoConfig.getAppKey());
        params.addStringPair("file_info",file_info);
        
         
         String sessionKey = SharedPreferencesManager.getString("shared_preferences_set",  
                 "login_session_key", ""); 
         // The session key comes from shared preferences; an empty or missing one adds no
         // session_key pair.
         if(!Utils.isStringEmpty(sessionKey)){
        	 params.addStringPair("session_key", sessionKey);
         }
        
        // Each path becomes a file part under the same name "files", in list order.
        for (int i=0; i <mLocalPaths.size(); i++) {
        	params.addFilePair("files", mLocalPaths.get(i));
		}
		return params;
	}

}
