/*
 * Converts recorded group PK interaction records from a playback session into the same broadcast
 * messages the live room receives, so replay can drive the PK views. decodeData picks one of three
 * decoders by the inherited infoType. Each decoder reads the record's JSON with opt* calls, so
 * missing keys become defaults rather than exceptions. Group ids always come from
 * LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo, and group names come from there when the record
 * lacks them. Each decoder returns a list holding exactly one MessageBuilder; the start decoder
 * also hands its built broadcast to PlaybackDataHelper under the record's pk_id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.AutoPkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.FinalPkResult
import com.sybelio.library.liveroom.os.socket.kodec.FirstRoundPkResult
import com.sybelio.library.liveroom.os.socket.kodec.GroupPkResult
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.MvpPkList
import org.json.JSONObject

class PlaybackNewGroupPKInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    /**
     * These strings are compared against infoType in decodeData, so they must match the type names
     * stored on the interaction records exactly; a record whose type differs from all three
     * decodes to no messages.
     */
    companion object {
        val KEY = "auto_start_pk"
        val STOP_KEY = "auto_stop_pk"
        val RESULT_KEY = "stop_question_update_pk_result"
    }

    /**
     * Returns a non-null list for every infoType: the matching decoder's single message, or an
     * empty list for any other type. Only the start and result decoders are given the time
     * argument.
     */
    override fun decodeData(interInfoContent: JSONObject?, time: Int): List<MessageBuilder>? {
        return when (infoType) {
            KEY -> {
                decodeStartData(interInfoContent, time)
            }
            STOP_KEY -> {
                decodeStopData(interInfoContent)
            }
            RESULT_KEY -> {
                decodeActionData(interInfoContent, time)
            }
            else -> {
                // An anonymous ArrayList subclass with an empty body, so it behaves as a plain
                // empty list and callers get zero messages.
                object : ArrayList<MessageBuilder>() {

                }
            }
        }
    }

    /**
     * Builds an AutoPkResultBroadcast from a per-question result record. It holds two
     * GroupPkResult values, one for the viewer's group and one for the opponent, filled in the
     * same order.
     */
    private fun decodeActionData(interInfoContent: JSONObject?, time: Int): List<MessageBuilder>? {
        val autoPkResultBroadcastBuilder = AutoPkResultBroadcast.Builder()
        // optBoolean gives false for a missing key, and the elvis gives false when the whole
        // content is null.
        autoPkResultBroadcastBuilder.has_right_answer = interInfoContent?.optBoolean("has_right_answer") ?: false
        val groupPkResult = interInfoContent?.optJSONObject("group_pk_result")
        val autoRoundPkResultBuilder = GroupPkResult.Builder()
        // The id is never read from the record; it is the locally known group id, or 0 when no
        // group info is loaded.
        autoRoundPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_id ?: 0
        // optString returns an empty string for a missing key, and a null group_pk_result object
        // also yields an empty string, so both cases reach the fallback below.
        autoRoundPkResultBuilder.group_name = groupPkResult?.optString("group_name") ?: ""
        if (autoRoundPkResultBuilder.group_name.isEmpty()) {
            //后台没传组名时取本地分组信息
            autoRoundPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_name
        }
        // optInt returns 0 for a missing or unparsable value and accepts numeric strings:
        // {"energy":"12"} gives 12, {"energy":"a"} gives 0, and a null object also gives 0.
        autoRoundPkResultBuilder.energy = groupPkResult?.optInt("energy") ?: 0
        autoRoundPkResultBuilder.pk_result = groupPkResult?.optInt("pk_result") ?: 0
        autoRoundPkResultBuilder.submit_rate = groupPkResult?.optInt("submit_rate") ?: 0
        autoRoundPkResultBuilder.right_rate = groupPkResult?.optInt("right_rate") ?: 0
        autoRoundPkResultBuilder.win_round_count = groupPkResult?.optInt("win_round_count") ?: 0
        autoPkResultBroadcastBuilder.group_pk_result = autoRoundPkResultBuilder.build()

        // The opponent side repeats the same steps, but its id and fallback name come from the
        // opponent fields of the local group info.
        val opponentGroupPkResult = interInfoContent?.optJSONObject("opponent_group_pk_result")
        val opponentPkResultBuilder = GroupPkResult.Builder()
        opponentPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_id ?: 0
        opponentPkResultBuilder.group_name = opponentGroupPkResult?.optString("group_name") ?: ""
        if (opponentPkResultBuilder.group_name.isEmpty()) {
            //后台没传组名时取本地分组信息
            opponentPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_name
        }
        opponentPkResultBuilder.energy = opponentGroupPkResult?.optInt("energy") ?: 0
        opponentPkResultBuilder.pk_result = opponentGroupPkResult?.optInt("pk_result") ?: 0
        opponentPkResultBuilder.submit_rate = opponentGroupPkResult?.optInt("submit_rate") ?: 0
        opponentPkResultBuilder.right_rate = opponentGroupPkResult?.optInt("right_rate") ?: 0
        opponentPkResultBuilder.win_round_count = opponentGroupPkResult?.optInt("win_round_count") ?: 0
        autoPkResultBroadcastBuilder.opponent_group_pk_result = opponentPkResultBuilder.build()
        // The list always contains exactly this one result message.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.AUTO_PK_RESULT_BROADCAST, autoPkResultBroadcastBuilder.build()))

            }
        }
    }

    /**
     * Builds an AutoStartPkBroadcast from a PK start record. Both groups' first-round energy
     * breakdowns sit under first_round_pk_result as group_energy and opponent_group_energy.
     */
    fun decodeStartData(interInfoContent: JSONObject?, time: Int): List<MessageBuilder>? {
        val autoStartPkBroadcastBuilder = AutoStartPkBroadcast.Builder()
        // When the content is null, pk_id stays null. When only the key is missing, it becomes an
        // empty string.
        autoStartPkBroadcastBuilder.pk_id = interInfoContent?.optString("pk_id")
        val firstRoundPkResult = interInfoContent?.optJSONObject("first_round_pk_result")
        val groupEnergy = firstRoundPkResult?.optJSONObject("group_energy")

        val firstRoundPkResultBuilder = FirstRoundPkResult.Builder()
        firstRoundPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_id ?: 0
        firstRoundPkResultBuilder.group_name = groupEnergy?.optString("group_name") ?: ""
        if (firstRoundPkResultBuilder.group_name.isEmpty()) {
            //后台没传组名时取本地分组信息
            firstRoundPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_name
        }
        // Every breakdown field defaults to 0 on its own. A record with only total_energy set
        // keeps that total, and sign_in, playback and the other parts become 0.
        firstRoundPkResultBuilder.sign_in = groupEnergy?.optInt("sign_in") ?: 0
        firstRoundPkResultBuilder.playback = groupEnergy?.optInt("playback") ?: 0
        firstRoundPkResultBuilder.invitation = groupEnergy?.optInt("invitation") ?: 0
        firstRoundPkResultBuilder.contract = groupEnergy?.optInt("contract") ?: 0
        firstRoundPkResultBuilder.attendance = groupEnergy?.optInt("attendance") ?: 0
        firstRoundPkResultBuilder.total_energy = groupEnergy?.optInt("total_energy") ?: 0
        firstRoundPkResultBuilder.pk_result = groupEnergy?.optInt("pk_result") ?: 0
        firstRoundPkResultBuilder.win_round_count = groupEnergy?.optInt("win_round_count") ?: 0
        autoStartPkBroadcastBuilder.group_energy = firstRoundPkResultBuilder.build()
        // Despite its name, this variable holds the opponent's first-round energy object, not a
        // result object.
        val opponentGroupPkResult = firstRoundPkResult?.optJSONObject("opponent_group_energy")
        val opponentFirstRoundPkResultBuilder = FirstRoundPkResult.Builder()
        opponentFirstRoundPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_id ?: 0
        opponentFirstRoundPkResultBuilder.group_name = opponentGroupPkResult?.optString("group_name") ?: ""
        // Uses the same local-name fallback as the viewer's group, taken from opponent_group_name.
        if (opponentFirstRoundPkResultBuilder.group_name.isEmpty()) {
            opponentFirstRoundPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_name
        }
        opponentFirstRoundPkResultBuilder.sign_in = opponentGroupPkResult?.optInt("sign_in") ?: 0
        opponentFirstRoundPkResultBuilder.playback = opponentGroupPkResult?.optInt("playback") ?: 0
        opponentFirstRoundPkResultBuilder.invitation = opponentGroupPkResult?.optInt("invitation") ?: 0
        opponentFirstRoundPkResultBuilder.contract = opponentGroupPkResult?.optInt("contract") ?: 0
        opponentFirstRoundPkResultBuilder.attendance = opponentGroupPkResult?.optInt("attendance") ?: 0
        opponentFirstRoundPkResultBuilder.total_energy = opponentGroupPkResult?.optInt("total_energy") ?: 0
        opponentFirstRoundPkResultBuilder.pk_result = opponentGroupPkResult?.optInt("pk_result") ?: 0
        opponentFirstRoundPkResultBuilder.win_round_count = opponentGroupPkResult?.optInt("win_round_count") ?: 0
        autoStartPkBroadcastBuilder.opponent_group_energy = opponentFirstRoundPkResultBuilder.build()
        // The broadcast is built once, and the same instance is both registered below and returned
        // in the message.
        val build = autoStartPkBroadcastBuilder.build()
        // Runs on every decode of a start record, before the message is returned, and is keyed by
        // the pk_id read above, which may be empty or null.
        PlaybackDataHelper.refreshStartBroadcastData(autoStartPkBroadcastBuilder.pk_id,build)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.AUTO_START_PK_BROADCAST, build))
            }
        }
    }

    /**
     * Builds an AutoStopPkBroadcast from a PK end record. Both groups' final tallies sit under
     * end_round_pk_result, and each group carries its own MVP list.
     */
    fun decodeStopData(interInfoContent: JSONObject?): List<MessageBuilder>? {
        val autoStopPkBroadcast = AutoStopPkBroadcast.Builder()
        autoStopPkBroadcast.pk_id = interInfoContent?.optString("pk_id")
        val endRoundPkResult = interInfoContent?.optJSONObject("end_round_pk_result")
        val groupEnergy = endRoundPkResult?.optJSONObject("group_energy")
        val finalPkResultBuilder = FinalPkResult.Builder()
        finalPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_id ?: 0
        finalPkResultBuilder.group_name = groupEnergy?.optString("group_name") ?: ""
        if (finalPkResultBuilder.group_name.isEmpty()) {
            //后台没传组名时取本地分组信息
            finalPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.group_name
        }
        // The final-result fields differ from the first-round ones: first_round,
        // classroom_performance, invitation_supplement, total_right and participate_duration, each
        // defaulting to 0.
        finalPkResultBuilder.first_round = groupEnergy?.optInt("first_round") ?: 0
        finalPkResultBuilder.classroom_performance = groupEnergy?.optInt("classroom_performance") ?: 0
        finalPkResultBuilder.invitation_supplement = groupEnergy?.optInt("invitation_supplement") ?: 0
        finalPkResultBuilder.total_right = groupEnergy?.optInt("total_right") ?: 0
        finalPkResultBuilder.participate_duration = groupEnergy?.optInt("participate_duration") ?: 0
        finalPkResultBuilder.total_energy = groupEnergy?.optInt("total_energy") ?: 0
        finalPkResultBuilder.pk_result = groupEnergy?.optInt("pk_result") ?: 0
        finalPkResultBuilder.win_round_count = groupEnergy?.optInt("win_round_count") ?: 0

        // The list starts empty. When mvp_list is missing or not an array, the group gets an empty
        // list, not null.
        val mvpPkLists = mutableListOf<MvpPkList>()
        val optJSONArray = groupEnergy?.optJSONArray("mvp_list")
        if (optJSONArray != null) {
            // Every index adds one entry, even when its element is not an object. For ["x",
            // {"name":"A","energy":5}] the first entry has null user_id, name and avatar with
            // energy 0 and is_mvp false, and the second has name "A" and energy 5.
            for (i in 0 until optJSONArray.length()) {
                val mvpPkListBuilder = MvpPkList.Builder()
                val optJSONObject = optJSONArray.optJSONObject(i)
                mvpPkListBuilder.user_id = optJSONObject?.optString("user_id")
                mvpPkListBuilder.name = optJSONObject?.optString("name")
                mvpPkListBuilder.avatar = optJSONObject?.optString("avatar")
                mvpPkListBuilder.energy = optJSONObject?.optInt("energy") ?: 0
                mvpPkListBuilder.is_mvp = optJSONObject?.optBoolean("is_mvp") ?: false
                val build = mvpPkListBuilder.build()
                mvpPkLists.add(build)
            }
        }

        // Assigned only after the loop finishes, so the builder receives the complete list in
        // array order.
        finalPkResultBuilder.mvp_list = mvpPkLists
        autoStopPkBroadcast.group_energy = finalPkResultBuilder.build()
        // The opponent's final tally repeats the same extraction from opponent_group_energy, using
        // the opponent id and fallback name.
        val opponentEndRoundPkResult = endRoundPkResult?.optJSONObject("opponent_group_energy")
        val opponentFinalPkResultBuilder = FinalPkResult.Builder()
        opponentFinalPkResultBuilder.group_id = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_id ?: 0
        opponentFinalPkResultBuilder.group_name = opponentEndRoundPkResult?.optString("group_name") ?: ""
        if (opponentFinalPkResultBuilder.group_name.isEmpty()) {
            //后台没传组名时取本地分组信息
            opponentFinalPkResultBuilder.group_name = LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo?.opponent_group_name
        }
        opponentFinalPkResultBuilder.first_round = opponentEndRoundPkResult?.optInt("first_round") ?: 0
        opponentFinalPkResultBuilder.classroom_performance = opponentEndRoundPkResult?.optInt("classroom_performance") ?: 0
        opponentFinalPkResultBuilder.invitation_supplement = opponentEndRoundPkResult?.optInt("invitation_supplement") ?: 0
        opponentFinalPkResultBuilder.total_right = opponentEndRoundPkResult?.optInt("total_right") ?: 0
        opponentFinalPkResultBuilder.participate_duration = opponentEndRoundPkResult?.optInt("participate_duration") ?: 0
        opponentFinalPkResultBuilder.total_energy = opponentEndRoundPkResult?.optInt("total_energy") ?: 0
        opponentFinalPkResultBuilder.pk_result = opponentEndRoundPkResult?.optInt("pk_result") ?: 0
        opponentFinalPkResultBuilder.win_round_count = opponentEndRoundPkResult?.optInt("win_round_count") ?: 0

        val opponentMvpPkLists = mutableListOf<MvpPkList>()
        // Read from the opponent object, so the opponent's MVPs are never mixed into the viewer
        // group's list above.
        val ooptJSONArray = opponentEndRoundPkResult?.optJSONArray("mvp_list")
        if (ooptJSONArray != null) {
            for (i in 0 until ooptJSONArray.length()) {
                val mvpPkListBuilder = MvpPkList.Builder()
                val optJSONObject = ooptJSONArray.optJSONObject(i)
                mvpPkListBuilder.user_id = optJSONObject?.optString("user_id")
                mvpPkListBuilder.name = optJSONObject?.optString("name")
                mvpPkListBuilder.avatar = optJSONObject?.optString("avatar")
                mvpPkListBuilder.energy = optJSONObject?.optInt("energy") ?: 0
                mvpPkListBuilder.is_mvp = optJSONObject?.optBoolean("is_mvp") ?: false
                val build = mvpPkListBuilder.build()
                opponentMvpPkLists.add(build)
            }
        }
        // An empty opponent list is assigned as-is when the record has no opponent MVPs.
        opponentFinalPkResultBuilder.mvp_list = opponentMvpPkLists
        autoStopPkBroadcast.opponent_group_energy = opponentFinalPkResultBuilder.build()
        // The list always contains exactly this one stop message.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.AUTO_STOP_PK_BROADCAST, autoStopPkBroadcast.build()))
            }
        }
    }
}
