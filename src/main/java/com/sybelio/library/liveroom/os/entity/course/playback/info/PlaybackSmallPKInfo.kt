/*
 * Decodes recorded small-class PK events into the socket messages that live play would deliver.
 * The object's infoType, compared with the three companion keys, picks one of three decoders: a PK
 * start, a PK stop with both teams' totals, or a round result with both teams' round, total and
 * previous total scores, the student's own score and the super energy stars. Each decoder returns
 * a one-element list.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSuperEnergyStar
import org.json.JSONObject

class PlaybackSmallPKInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    companion object {
        val KEY = "small_class_pk_start"
        val STOP_KEY = "small_class_pk_stop"
        val RESULT_KEY = "small_pk_result"
    }

    override fun decodeData(
        jsonObject: JSONObject?,
        time: Int
    ): MutableList<MessageBuilder>? {
        // A type matching none of the keys yields an empty list rather than null, so no message is
        // produced for it.
        return when (infoType) {
            KEY -> decodeStartData(jsonObject, time)
            STOP_KEY -> decodeStopData(jsonObject)
            RESULT_KEY -> decodeActionData(jsonObject, time)
            else -> mutableListOf()
        }
    }

    fun decodeStartData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val broadcastBuilder = SmallClassStartPKBroadcast.Builder()
        val pkId = jsonObject?.optString("pk_id")
        // Nothing from the JSON is set on the start broadcast; only pk_id is read, and it goes
        // with the built broadcast to PlaybackDataHelper.refreshStartBroadcastData.
        val broadcast = broadcastBuilder.build()
        // The helper receives the same broadcast instance that is then wrapped in the returned
        // MessageBuilder.
        PlaybackDataHelper.refreshStartBroadcastData(pkId, broadcast)
        return arrayListOf<MessageBuilder>().apply {
            add(MessageBuilder(MsgType.SMALL_CLASS_START_PK_BROADCAST, broadcast))
        }
    }

    fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        val broadcastBuilder = SmallClassEndPKBroadcast.Builder()
        broadcastBuilder.pk_id = jsonObject?.optString("pk_id")
        // optInt gives 0 for a missing key and the elvis covers a null jsonObject, so a stop
        // record without scores reports 0 against 0.
        val totalScore = jsonObject?.optInt("total_score") ?: 0
        broadcastBuilder.team_score = PKTeamScore.Builder().total_score(totalScore).build()
        val oppTotalScore = jsonObject?.optInt("opponent_total_score") ?: 0
        broadcastBuilder.opponent_team_score = PKTeamScore.Builder().total_score(oppTotalScore).build()
        val broadcast = broadcastBuilder.build()
        return arrayListOf<MessageBuilder>().apply {
            add(MessageBuilder(MsgType.SMALL_CLASS_END_PK_BROADCAST, broadcast))
        }
    }

    fun decodeActionData(
        jsonObject: JSONObject?,
        time: Int
    ): MutableList<MessageBuilder>? {
        val resultP2PBuilder = SmallClassRoundPKResultP2P.Builder()
        val pkTeamScoreBuilder = PKTeamScore.Builder()
        // All six team scores default to 0 the same way; for example
        // {"round_score":5,"total_score":20} gives our team round 5, total 20, last total 0, and
        // the opponent 0, 0, 0.
        val roundScore = jsonObject?.optInt("round_score") ?: 0
        pkTeamScoreBuilder.round_score(roundScore)
        val totalScore = jsonObject?.optInt("total_score") ?: 0
        pkTeamScoreBuilder.total_score(totalScore)
        val lastTotalScore = jsonObject?.optInt("last_total_score") ?: 0
        pkTeamScoreBuilder.last_total_score(lastTotalScore)
        resultP2PBuilder.team_score = pkTeamScoreBuilder.build()

        val oppPKTeamScoreBuilder = PKTeamScore.Builder()
        val oppRoundScore = jsonObject?.optInt("opponent_round_score") ?: 0
        oppPKTeamScoreBuilder.round_score(oppRoundScore)
        val oppTotalScore = jsonObject?.optInt("opponent_total_score") ?: 0
        oppPKTeamScoreBuilder.total_score(oppTotalScore)
        val oppLastTotalScore = jsonObject?.optInt("opponent_last_total_score") ?: 0
        oppPKTeamScoreBuilder.last_total_score(oppLastTotalScore)
        resultP2PBuilder.opponent_team_score = oppPKTeamScoreBuilder.build()

        // A missing self_score or a null jsonObject gives 0 here as well.
        val selfScore = jsonObject?.optInt("self_score") ?: 0
        resultP2PBuilder.self_score = selfScore

        val superEnergyStarList: MutableList<SmallClassSuperEnergyStar> = mutableListOf()
        val superEnergyStarArray = jsonObject?.optJSONArray("super_energy_star_array")
        superEnergyStarArray?.let {
            val arraySize = it.length()
            for (i in 0 until arraySize) {
                // optJSONObject returns null for a non-object element, and such an element still
                // adds a star with a null user id, score 0 and submit time 0.
                val userJsonObject = superEnergyStarArray.optJSONObject(i)
                val userId = userJsonObject?.optString("user_id")
                val score = userJsonObject?.optInt("score") ?: 0
                val submitTime = userJsonObject?.optInt("submit_time") ?: 0
                val star = SmallClassSuperEnergyStar.Builder()
                    .user_id(userId)
                    .score(score)
                    .submit_time(submitTime)
                    .build()
                superEnergyStarList.add(star)
            }
        }
        // Assigned even when the array is missing, so the broadcast always carries a list, empty
        // in that case.
        resultP2PBuilder.super_energy_star = superEnergyStarList

        val broadcast = resultP2PBuilder.build()
        return arrayListOf<MessageBuilder>().apply {
            add(MessageBuilder(MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P, broadcast))
        }
    }
}
