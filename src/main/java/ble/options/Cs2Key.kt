/*
 * Groups the four cs2 key strings and checks whether they can be used.
 */
package ble.options

/**
 * cs2的密钥信息
 */
data class Cs2Key(
    /*API授权*/
    val apiLicense: String?,
    /*设备ID*/
    val did: String?,
    /*初始化字符串*/
    val initString: String?,
    /*密钥*/
    val key: String?
) {
    /**
     * 密钥是否有效
     */
    fun isValid(): Boolean {
        // Each field must be non-null and hold a non-whitespace character, so one blank field
        // makes the whole key invalid.
        return !apiLicense.isNullOrBlank() &&
                !did.isNullOrBlank() &&
                !initString.isNullOrBlank() &&
                !key.isNullOrBlank()
    }
}
