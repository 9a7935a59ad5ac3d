/*
 * Carries one log record and its routing data. It holds identity fields such as module, userId and
 * productLine, plus client and version info. The payload can be a string, a JSONObject or a list
 * of them, and flags cover forced sending, memory caching, push and database writing. All fields
 * are public, so they can be read or written directly as well as through the accessors. The two
 * argument constructors turn null strings into empty ones, and logKey joins three of those strings
 * into one key.
 */
package com.sybelio.library.liveroom.entity.log;

import java.util.List;

import org.json.JSONObject;

public class LiveLogPackage {

	public String   id;//日志标识
	public String   token;
	public String   module; //模块
	public String   clientIp;  //客户端ip
	public String   sdkVersion;
	public String   userId;  //用户id
    public String   versionName;
    public String   appName;
	public String   productLine;//产品线
	public String   clientInfo;//用户手机设备相关信息
	public String   logData;
	public boolean  force;  //强制发送
	public boolean  isMemory;// 是否内存缓存
	public boolean  push;  //是否支持推送
	/**
	 * The only field with a non-default starting value: it stays true unless assigned directly,
	 * since this class has no setter for it.
	 */
	public boolean  isDb = true;//默认是否写入数据库
	public long     createTime;//创建时间

	public JSONObject jsonObject;
	/**
	 * jsonObject, jsonArray and ids start as null and no constructor replaces that; ids has no
	 * accessor here and is reached only as a public field.
	 */
	public List<JSONObject> jsonArray;
	public List<String> ids;

    public String getAppName() {
        return appName;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public String getClientIp() {
        return clientIp;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public List<JSONObject> getJsonArray() {
        return jsonArray;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getLogData() {
        return logData;
    }

    public String getModule() {
        return module;
    }

    public String getProductLine() {
        return productLine;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isMemory() {
        return isMemory;
    }

    public boolean isPush() {
        return push;
    }

    /**
     * Joins module, userId and productLine with dashes: module chat, userId 42 and productLine p
     * give chat-42-p. After the no-argument constructor all three are null, so string
     * concatenation yields null-null-null.
     */
    public String logKey(){
		return module+"-"+userId+"-"+productLine;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJsonArray(List<JSONObject> jsonArray) {
		this.jsonArray = jsonArray;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public void setLogData(String logData) {
		this.logData = logData;
	}

	/**
	 * The setter is named setMemory for the field isMemory, to match the isMemory() getter.
	 */
	public void setMemory(boolean memory) {
		isMemory = memory;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}

	public void setPush(boolean push) {
		this.push = push;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public LiveLogPackage() {
	}

	/**
	 * Each string argument that is null becomes an empty string, so a logKey built from these
	 * fields never contains the text null; token, id and logData stay null.
	 */
	public LiveLogPackage(String module, String clientIp, String sdkVersion, String userId, String appName, String versionName, String productLine) {
		this.module = module==null?"":module;
		this.clientIp = clientIp==null?"":clientIp;
		this.sdkVersion = sdkVersion==null?"":sdkVersion;
		this.productLine = productLine==null?"":productLine;
		this.userId = userId==null?"":userId;
		this.appName = appName==null?"":appName;
		this.versionName = versionName==null?"":versionName;
	}

	/**
	 * Uses the same null-to-empty rule, but appName and versionName are not set and stay null, and
	 * jsonObject is stored as given, even when it is null.
	 */
	public LiveLogPackage(String module, String clientIp, String sdkVersion, String userId, JSONObject jsonObject, String productLine) {
		this.module = module==null?"":module;
		this.clientIp = clientIp==null?"":clientIp;
		this.sdkVersion = sdkVersion==null?"":sdkVersion;
		this.productLine = productLine==null?"":productLine;
		this.userId = userId==null?"":userId;
		this.jsonObject = jsonObject;
	}
}
