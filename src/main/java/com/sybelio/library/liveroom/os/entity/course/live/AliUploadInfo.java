/*
 * Mutable holder for an upload token set and its bucket target, read and written both through
 * public fields and matching getters and setters. All seven fields start null and stay so until
 * set. onDestory clears them all again, so it has to come after the last use that reads them.
 */
package com.sybelio.library.liveroom.os.entity.course.live;

public class AliUploadInfo {
	public String security_token;
	public String accesskey_id;
	public String accesskey_secret;
	/**
	 * Kept as the raw string given to setExpiration; nothing here parses or checks it.
	 */
	public String expiration;
	public String bucket_domain;
	public String bucket_name;
	public String endpoint;

	public String getAccesskey_id() {
		return accesskey_id;
	}

	public String getAccesskey_secret() {
		return accesskey_secret;
	}

	public String getBucket_domain() {
		return bucket_domain;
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

	/**
	 * Sets every field back to null, including bucket_domain; any getter called afterwards returns
	 * null.
	 */
	public void onDestory() {
		security_token = null;
		accesskey_id = null;
		accesskey_secret = null;
		expiration = null;
		bucket_name = null;
		endpoint = null;
		bucket_domain = null;
	}

	public void setAccesskey_id(String accesskey_id) {
		this.accesskey_id = accesskey_id;
	}

	public void setAccesskey_secret(String accesskey_secret) {
		this.accesskey_secret = accesskey_secret;
	}

	public void setBucket_domain(String bucket_domain) {
		this.bucket_domain = bucket_domain;
	}

	public void setBucket_name(String bucket_name) {
		this.bucket_name = bucket_name;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public void setSecurity_token(String security_token) {
		this.security_token = security_token;
	}

}
