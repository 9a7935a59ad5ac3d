package bridge

import com.sybenor.sybenor.utils.SensitiveDataUtil
import org.json.JSONObject
import java.io.Serializable

/**
 * What the Flutter pages ask of the native side for their own requests: the proxy the device
 * uses, the signature of a request's parameters (the one RequestUtils puts under "sig") and the
 * plain text of an encrypted field.
 */
object ProxyHelper {

    /** "host:port" of the device's HTTP proxy, or "" without one. */
    @JvmStatic
    fun getProxyAddress(): String {
        val host = System.getProperty("http.proxyHost").orEmpty()
        val port = System.getProperty("http.proxyPort").orEmpty()
        return if (host.isEmpty() || port.isEmpty()) "" else "$host:$port"
    }

    /**
     * The signature of the parameters (a JSON object of name to value), as SensitiveDataUtil
     * signs the app's own requests; "" when params is not such an object or is empty. url is the
     * path the request goes to, which the signature does not cover.
     */
    @JvmStatic
    fun getSecondSign(url: String, params: String): String {
        val json = try {
            JSONObject(params)
        } catch (e: Exception) {
            return ""
        }
        val map = HashMap<String, Serializable>()
        json.keys().forEach { key ->
            val value = json.opt(key)
            if (value != null && value != JSONObject.NULL) {
                map[key] = value as? Serializable ?: value.toString()
            }
        }
        if (map.isEmpty()) return ""
        return SensitiveDataUtil.signParams(map)
    }

    /** The plain text of an encrypted value ("" when it can't be read). */
    @JvmStatic
    fun getDecryptStr(params: String): String = SensitiveDataUtil.decryptValue(params).orEmpty()
}
