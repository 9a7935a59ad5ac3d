/*
 * Serializable bean that Gson fills from JSON keys matching the field names. It carries upload
 * access credentials (key id, key secret, security token), the bucket name, endpoint, host and an
 * expiration value. Every value stays a string, expiration included. All fields except host have
 * setters, so host is only filled by deserialization.
 */
package com.sybelio.library.liveroom.os.manager.oss.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonALiUploadInfo implements Serializable {

    @SerializedName("accesskey_id")
    private String accesskey_id;
    @SerializedName("accesskey_secret")
    private String accesskey_secret;
    @SerializedName("bucket_name")
    private String bucket_name;
    @SerializedName("endpoint")
    private String endpoint;
    /**
     * Kept as a raw string; nothing here parses it or compares it with the current time.
     */
    @SerializedName("expiration")
    private String expiration;
    @SerializedName("security_token")
    private String security_token;
    @SerializedName("host")
    private String host;

    public String getAccesskey_id() {
        return accesskey_id;
    }

    public void setAccesskey_id(String accesskey_id) {
        this.accesskey_id = accesskey_id;
    }

    public String getAccesskey_secret() {
        return accesskey_secret;
    }

    public void setAccesskey_secret(String accesskey_secret) {
        this.accesskey_secret = accesskey_secret;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public String getHost() {
        return host;
    }
}
