/*
 * Holds upload credentials and the target bucket and endpoint, filled by Gson. The SerializedName
 * annotations map the snake_case JSON keys onto these fields. It implements Serializable so an
 * instance can go through Java serialization.
 */
package com.sybenor.sybenor.pen.oss.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonALiUploadInfo implements Serializable {

  /**
   * host has a getter but no setter, so only deserialization fills it.
   */
  @SerializedName("host")
  private String host;
  @SerializedName("accesskey_id")
  private String accesskey_id;
  @SerializedName("accesskey_secret")
  private String accesskey_secret;
  /**
   * Expiration is kept as the raw string and is never parsed or checked here.
   */
  @SerializedName("expiration")
  private String expiration;
  @SerializedName("security_token")
  private String security_token;
  @SerializedName("bucket_name")
  private String bucket_name;
  @SerializedName("endpoint")
  private String endpoint;

  public String getHost() {
    return host;
  }

  public String getAccesskeyId() {
    return accesskey_id;
  }

  /**
   * The camelCase setter names differ from the snake_case field names, but they write those same
   * fields.
   */
  public void setAccesskeyId(String accesskeyId) {
    this.accesskey_id = accesskeyId;
  }

  public String getAccesskeySecret() {
    return accesskey_secret;
  }

  public void setAccesskeySecret(String accesskeySecret) {
    this.accesskey_secret = accesskeySecret;
  }

  public String getExpiration() {
    return expiration;
  }

  public void setExpiration(String expiration) {
    this.expiration = expiration;
  }

  public String getSecurityToken() {
    return security_token;
  }

  public void setSecurityToken(String securityToken) {
    this.security_token = securityToken;
  }

  public String getBucketName() {
    return bucket_name;
  }

  public void setBucketName(String bucketName) {
    this.bucket_name = bucketName;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
  }

}
