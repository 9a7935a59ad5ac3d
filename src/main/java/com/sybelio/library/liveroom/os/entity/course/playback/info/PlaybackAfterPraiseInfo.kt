/*
 * Turns recorded after-class praise data into playback messages. AbstractPlaybackOperation calls
 * two hooks on this class. decodeStartData maps the JSON's MVP list, up list and inspire words
 * into one PraiseListBroadcast. decodeStopData emits an empty PraiseListStopBroadcast. Each hook
 * returns a one-element list whose MessageBuilder pairs the message with its MsgType, and the
 * class keeps no fields of its own.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.system.CollectionsUtil
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList
import com.sybelio.library.liveroom.os.socket.kodec.PraiseListBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PraiseListStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList
import org.json.JSONObject

class PlaybackAfterPraiseInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {

    companion object {
        val KEY = "after_class_praise_info"
    }

    /**
     * The time argument is not read here, so the message depends only on jsonObject. A null
     * jsonObject still yields a broadcast, with empty mvp and up lists.
     */
    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {

        // run makes the PraiseListBroadcast builder the receiver, so mvp_list, up_list,
        // inspire_words and build below all act on it. The block's value is the built message.
        val broadcast = PraiseListBroadcast.Builder().run {

            //mvps
            val mvpArray = jsonObject?.optJSONArray("mvp_list")
            val mvps = ArrayList<MvpPraiseList>().apply {

                if (mvpArray != null) {
                    val len = mvpArray.length()

                    // Missing keys fall back to org.json defaults: an empty string for text, 0 for
                    // counts and position, and false for is_mvp. So an entry holding only
                    // "user_id":"7" becomes an MVP row with right_count 0 and is_mvp false.
                    for (index in 0 until len) {
                        val itemObj = mvpArray.optJSONObject(index)
                        val user_id = itemObj.optString("user_id")
                        val name = itemObj.optString("name")
                        val is_mvp = itemObj.optBoolean("is_mvp")
                        val right_count = itemObj.optInt("right_count")
                        val position = itemObj.optInt("position")
                        val avatar = itemObj.optString("avatar")
                        add(MvpPraiseList.Builder()
                                .user_id(user_id)
                                .name(name)
                                .is_mvp(is_mvp)
                                .right_count(right_count)
                                .position(position)
                                .avatar(avatar)
                                .build())
                    }
                }
            }

            // The list is always set, even when empty, so an absent mvp_list key gives an empty
            // list rather than an unset field.
            mvp_list(mvps)

            //ups
            val upsArray = jsonObject?.optJSONArray("up_list")
            // This loop has the same shape as the MVP loop, but it has no is_mvp and reads
            // up_count in place of right_count.
            val ups = ArrayList<UpPraiseList>().apply {
                if (upsArray != null) {
                    val len = upsArray.length()

                    for (index in 0 until len) {
                        val itemObj = upsArray.optJSONObject(index)
                        val user_id = itemObj.optString("user_id")
                        val name = itemObj.optString("name")
                        val up_count = itemObj.optInt("up_count")
                        val position = itemObj.optInt("position")
                        val avatar = itemObj.optString("avatar")
                        add(UpPraiseList.Builder()
                                .user_id(user_id)
                                .name(name)
                                .up_count(up_count)
                                .position(position)
                                .avatar(avatar)
                                .build())
                    }
                }
            }

            up_list(ups)

            //words
            val iWordObj = jsonObject?.optJSONObject("inspire_words")
            // The three word groups come from separate arrays inside the inspire_words object. If
            // that object is absent, each of these calls receives null.
            val mvpWords = CollectionsUtil.jsonArrayStringToListString(iWordObj?.optJSONArray("mvps"))
            val kingWords = CollectionsUtil.jsonArrayStringToListString(iWordObj?.optJSONArray("kings"))
            val normalWords = CollectionsUtil.jsonArrayStringToListString(iWordObj?.optJSONArray("normals"))

            inspire_words(InspireWords.Builder()
                    .mvps(mvpWords)
                    .kings(kingWords)
                    .normals(normalWords)
                    .build())

            build()
        }

        // An anonymous ArrayList subclass adds the single message in its initializer, giving a
        // one-element list of type PRAISE_LIST_BROADCAST.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.PRAISE_LIST_BROADCAST, broadcast))
            }
        }
    }

    /**
     * The stop message carries no fields, so jsonObject is not read. The result is one
     * PRAISE_LIST_STOP_BROADCAST entry.
     */
    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {

        val broadcast = PraiseListStopBroadcast.Builder().run {

            build()
        }

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.PRAISE_LIST_STOP_BROADCAST, broadcast))
            }
        }
    }

}
