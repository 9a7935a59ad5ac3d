package com.ixvovik.yq_router.initFlutter

import java.io.Serializable

object FlutterUtil {

    /**
     * A Flutter page's parameters in a form an Intent or a Bundle can carry.
     */
    class SerializableMap : Serializable {
        val map: HashMap<String, Any?> = HashMap()

        /** Adds all entries; null adds nothing. */
        fun putAll(params: Map<String, Any?>?) {
            if (params != null) {
                map.putAll(params)
            }
        }
    }
}
