/*
 * Holds one emoji as a resource id, a text code or a url, and classifies it only by its trimmed
 * text.
 */
package com.sybelio.library.liveroom.os.entity

class EmojiData {

    var res: Int? = null
    var text: String? = null
    var url: String? = null

    /**
     * 是否是 [1]等表情
     */
    fun isLocal(): Boolean {
        // A null text makes every comparison false, so the result is false. Matching is exact and
        // case sensitive, so "[ok]" is not local.
        return text?.trim()
            ?.contentEquals("[1]") == true || text?.trim()
            ?.contentEquals("[2]") == true || text?.trim()
            ?.contentEquals("[666]") == true || text?.trim()
            ?.contentEquals("[OK]") == true || text?.trim()
            ?.contentEquals("[GREAT]") == true || text?.trim()
            ?.contentEquals("[KNOW]") == true
    }

    /**
     * 是否是 [1]、[2]、[666]、[OK] 这类小表情
     */
    fun isSmall(): Boolean {
        // These codes are a subset of the ones in isLocal, so every small emoji is also local.
        return text?.trim()
            ?.contentEquals("[1]") == true || text?.trim()
            ?.contentEquals("[2]") == true || text?.trim()
            ?.contentEquals("[666]") == true || text?.trim()
            ?.contentEquals("[OK]") == true
    }
}
