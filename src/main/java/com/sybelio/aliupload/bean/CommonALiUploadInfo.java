package com.sybelio.aliupload.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The temporary OSS upload credentials the token request answers with (the same fields as the
 * live room's CommonALiUploadInfo), plus the folder the server may ask uploads to go to.
 */
public class CommonALiUploadInfo implements Serializable {

    @SerializedName("accesskey_id")
    private String accesskey_id;
    @SerializedName("accesskey_secret")
    private String accesskey_secret;
    @SerializedName("bucket_name")
    private String bucket_name;
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("expiration")
    private String expiration;
    @SerializedName("security_token")
    private String security_token;
    @SerializedName("host")
    private String host;
    @SerializedName("customer_upload_path")
    private String customerUploadPath;

    public String getAccesskey_id() {
        return accesskey_id;
    }

    public String getAccesskey_secret() {
        return accesskey_secret;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getHost() {
        return host;
    }

    public String getCustomerUploadPath() {
        return customerUploadPath;
    }
}
