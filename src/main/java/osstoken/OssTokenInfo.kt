package osstoken

/**
 * An OSS STS token as the pen uploads read it from the token reply (security_token, accesskey_id,
 * accesskey_secret, expiration, bucket_name, endpoint, bucket_domain, host).
 */
class OssTokenInfo {
    var securityToken: String? = null
    var accesskeyId: String? = null
    var accesskeySecret: String? = null
    var expiration: String? = null
    var bucketName: String? = null
    var endpoint: String? = null
    var bucketDomain: String? = null
    var host: String? = null
}
