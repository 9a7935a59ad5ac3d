/*
 * Resolves chat emoji codes such as "[OK]" to image data, using a server-loaded map plus two local
 * sets, one for small classes and one for other classes. Each call picks the local set with
 * LiveCourseGlobalConfig.isSmallClass(). init fills the local lists and maps with bundled
 * drawables, loadData fetches the server list, and cacheEmoji adds codes seen at runtime. All
 * state lives in this object with no locking.
 */
package com.sybelio.library.liveroom.os.chat

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.EmojiData
import com.sybelio.library.liveroom.os.http.CommodityHttpUtils
import org.json.JSONObject

object EmojiHelper {
    /**
     * Server emojis keyed by text; reloadEmojiData fills this map and onDestroy empties it.
     */
    var emojiMap = mutableMapOf<String,EmojiData>()
    /**
     * Ordered bundled emojis for small classes, rebuilt by init; the map below holds the same
     * entries plus any added by cacheEmoji.
     */
    var defaultSmallEmojiList = mutableListOf<EmojiData>()
    var smallEmojiMap = mutableMapOf<String,EmojiData>()

    var defaultThreeEmojiList = mutableListOf<EmojiData>()
    var threeEmojiMap = mutableMapOf<String,EmojiData>()


    /**
     * Merges the reply into emojiMap without clearing it, so a later entry with the same text
     * replaces an earlier one, and a missing extentName becomes an empty key through optString. A
     * null item throws inside the loop, and the catch prints it, so items read before it stay in
     * the map.
     */
    fun reloadEmojiData(jsonString:String){
        try {
            val jsonObject = JSONObject(jsonString)
            val dataArrayJson = jsonObject.optJSONArray("data")
            if (dataArrayJson != null) {
                for (i in 0 until dataArrayJson.length()) {
                    val itemJson = dataArrayJson.optJSONObject(i)
                    val emojiData = EmojiData()
                    emojiData.text = itemJson.optString("extentName")
                    emojiData.url = itemJson.optString("picture")
                    emojiMap[emojiData.text?:""] = emojiData
                }
            }
        }catch (t:Throwable){
            t.printStackTrace()
        }
    }
    /**
     * The first entry for a text wins, so the bundled entries from init are never replaced here.
     */
    fun cacheEmoji(text: String, url: String){
        if (LiveCourseGlobalConfig.isSmallClass){
            if (smallEmojiMap[text] != null)return
            val emojiData = EmojiData()
            emojiData.url = url
            emojiData.text = text
            smallEmojiMap[text] = emojiData
        }else{
            if (threeEmojiMap[text] != null)return
            val emojiData = EmojiData()
            emojiData.url = url
            emojiData.text = text
            threeEmojiMap[text] = emojiData
        }
    }

    /**
     * Server entries win: if "[OK]" is in both emojiMap and the local map, the server entry with
     * its url is returned. The result is null when neither map holds the text.
     */
    fun checkEmoji(text: String): EmojiData? {
        if (LiveCourseGlobalConfig.isSmallClass){
            return emojiMap[text] ?: smallEmojiMap[text]
        }else{
            return emojiMap[text] ?: threeEmojiMap[text]
        }
    }

    /**
     * Skips the server map, so only bundled or cached entries are found.
     */
    fun checkLocalEmoji(text: String): EmojiData? {
        if (LiveCourseGlobalConfig.isSmallClass){
            return smallEmojiMap[text]
        }else{
            return threeEmojiMap[text]
        }
    }

    /**
     * Builds six bundled emojis per class type, each with res set and url null. Clearing the lists
     * first keeps repeat calls from adding duplicates, while the maps are overwritten under the
     * same keys.
     */
    fun init(){
        defaultThreeEmojiList.clear()
        defaultSmallEmojiList.clear()
        var emoji = EmojiData()
        emoji.text = "[1]"
        emoji.res = R.drawable.live_os_small_emoji_1
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[2]"
        emoji.res = R.drawable.live_os_small_emoji_2
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[OK]"
        emoji.res = R.drawable.live_os_small_emoji_ok
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[666]"
        emoji.res = R.drawable.live_os_small_emoji_6
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[GREAT]"
        emoji.res = R.drawable.live_os_small_emoji_good_small_class
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[KNOW]"
        emoji.res = R.drawable.live_os_small_emoji_known_small_class
        emoji.url = null
        defaultSmallEmojiList.add(emoji)
        smallEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[1]"
        emoji.res = R.drawable.live_os_three_emoji_1
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[2]"
        emoji.res = R.drawable.live_os_three_emoji_2
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji


        emoji = EmojiData()
        emoji.text = "[OK]"
        emoji.res = R.drawable.live_os_three_emoji_ok
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[666]"
        emoji.res = R.drawable.live_os_three_emoji_666
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[GREAT]"
        emoji.res = R.drawable.live_os_small_emoji_good
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji

        emoji = EmojiData()
        emoji.text = "[KNOW]"
        emoji.res = R.drawable.live_os_small_emoji_known
        emoji.url = null
        defaultThreeEmojiList.add(emoji)
        threeEmojiMap[emoji.text?:""] = emoji
    }

    /**
     * When server data is already held, the callback fires at once and the request still runs, so
     * it can fire twice. It also fires on failure, so it signals completion, not success.
     */
    fun loadData(callback: Callback?){
        if (emojiMap.isNotEmpty()){
            callback?.onEmojiDataLoaded()
        }
        CommodityHttpUtils.getExpression(object :HttpCallback<String>{
            override fun onSuccess(result: String?) {
                // A null result becomes an empty string, which fails parsing and leaves emojiMap
                // unchanged.
                reloadEmojiData(result?:"")
                callback?.onEmojiDataLoaded()
            }

            override fun onFailure(exception: java.lang.Exception?) {
                callback?.onEmojiDataLoaded()
            }
        })
    }

    /**
     * After this, init must run again before the default lists are used.
     */
    fun onDestroy(){
        emojiMap.clear()
        defaultThreeEmojiList.clear()
        defaultSmallEmojiList.clear()
    }

    interface Callback{
        fun onEmojiDataLoaded()
    }
}
