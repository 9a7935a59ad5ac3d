/*
 * Converts recorded JSON events from a small-class automatic PK contest into socket messages for
 * playback. decodeData, an override from AbstractPlaybackOffset, picks one of three decoders by
 * the stored info type: start, stop or per-round result. Each decoder reads the figures for both
 * the own team and the opponent team, fills the message builders, and returns a one-element list
 * holding a MessageBuilder tagged with the matching MsgType. Only the start decoder touches shared
 * state, passing its finished broadcast to PlaybackDataHelper along with the pk id. A missing
 * object or key never stops decoding; it becomes 0, an empty name or an empty list.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoPKRoundResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassFinalPkResult
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassFirstRoundPkResult
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpPkList
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSuperEnergyStar

import java.util.ArrayList

import org.json.JSONObject

/**
 * 小班课自动PK对战
 */
class PlaybackSmallAutoPKInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    /**
     * The three info-type strings that decodeData compares with getInfoType(). Each one selects
     * one decoder.
     */
    companion object {
        val KEY = "small_class_auto_start_pk"
        val STOP_KEY = "small_class_auto_stop_pk"
        val RESULT_KEY = "small_class_auto_pk_result"
    }

    /**
     * Chooses the decoder by exact string match on getInfoType(). An unmatched type returns an
     * empty list rather than null, so the caller receives no messages for it. The time argument
     * goes to the start and round-result decoders but not to the stop decoder.
     */
    override fun decodeData(data: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        return if (getInfoType() == KEY) {
            decodeStartData(data, time)
        } else if (getInfoType() == STOP_KEY) {
            decodeStopData(data)
        } else if(getInfoType() == RESULT_KEY) {
            decodeActionData(data, time)
        } else object : ArrayList<MessageBuilder>() {}
    }

    /**
     * Builds the start broadcast from the first-round energy figures that the JSON nests under
     * small_class_first_round_pk_result.
     */
    fun decodeStartData(data: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val build = SmallClassAutoStartPkBroadcast.Builder()
        val pkId = data?.optString("pk_id")
        // If data or this wrapper object is absent, every later safe-call chain yields null, and
        // the elvis defaults fill in 0 or an empty team name.
        val roundFirstJson = data?.optJSONObject("small_class_first_round_pk_result")
        val teamEnergyJson = roundFirstJson?.optJSONObject("team_energy")
        // For example, team_energy {"total_energy":12} gives total_energy 12 and 0 for every other
        // count. An absent opponent_team_energy gives an opponent with id 0 and an empty name.
        val teamId = teamEnergyJson?.optInt("team_id") ?: 0
        val teamName = teamEnergyJson?.optString("team_name") ?: ""
        val signIn = teamEnergyJson?.optInt("sign_in") ?: 0
        val playback = teamEnergyJson?.optInt("playback") ?: 0
        val invitation = teamEnergyJson?.optInt("invitation") ?: 0
        val contract = teamEnergyJson?.optInt("contract") ?: 0
        val attendance = teamEnergyJson?.optInt("attendance") ?: 0
        val totalEnergy = teamEnergyJson?.optInt("total_energy") ?: 0
        val pkResult = teamEnergyJson?.optInt("pk_result") ?: 0
        val winRoundCount = teamEnergyJson?.optInt("win_round_count") ?: 0
        // The builder fields are assigned directly inside apply, and build() freezes them into the
        // per-team result.
        val firstRoundPkResult = SmallClassFirstRoundPkResult.Builder().apply {
            this.team_id = teamId
            this.team_name = teamName
            this.sign_in = signIn
            this.playback = playback
            this.invitation = invitation
            this.contract = contract
            this.attendance = attendance
            this.total_energy = totalEnergy
            this.pk_result = pkResult
            this.win_round_count = winRoundCount
        }.build()
        build.team_energy(firstRoundPkResult)

        // The opponent block is read with exactly the same keys as the own team. The two objects
        // differ only in their parent key.
        val opponentTeamEnergyJson = roundFirstJson?.optJSONObject("opponent_team_energy")
        val opponentTeamId = opponentTeamEnergyJson?.optInt("team_id") ?: 0
        val opponentTeamName = opponentTeamEnergyJson?.optString("team_name") ?: ""
        val opponentSignIn = opponentTeamEnergyJson?.optInt("sign_in") ?: 0
        val opponentPlayback = opponentTeamEnergyJson?.optInt("playback") ?: 0
        val opponentInvitation = opponentTeamEnergyJson?.optInt("invitation") ?: 0
        val opponentContract = opponentTeamEnergyJson?.optInt("contract") ?: 0
        val opponentAttendance = opponentTeamEnergyJson?.optInt("attendance") ?: 0
        val opponentTotalEnergy = opponentTeamEnergyJson?.optInt("total_energy") ?: 0
        val opponentPkResult = opponentTeamEnergyJson?.optInt("pk_result") ?: 0
        val opponentWinRoundCount = opponentTeamEnergyJson?.optInt("win_round_count") ?: 0
        val firstPkResult = SmallClassFirstRoundPkResult.Builder().apply {
            this.team_id = opponentTeamId
            this.team_name = opponentTeamName
            this.sign_in = opponentSignIn
            this.playback = opponentPlayback
            this.invitation = opponentInvitation
            this.contract = opponentContract
            this.attendance = opponentAttendance
            this.total_energy = opponentTotalEnergy
            this.pk_result = opponentPkResult
            this.win_round_count = opponentWinRoundCount
        }.build()
        build.opponent_team_energy(firstPkResult)
        val result = build.build()
        // Runs after build(), so the helper receives the finished broadcast. It runs on every
        // decode of a start event. pkId is null when data is null.
        PlaybackDataHelper.refreshStartBroadcastData(pkId, result)
        // An anonymous ArrayList subclass whose init block adds the single start message. Both
        // other decoders use the same pattern.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SMALL_CLASS_AUTO_START_PK_BROADCAST, result))
            }
        }
    }

    /**
     * Builds the stop broadcast with each team's final breakdown and MVP list. Unlike the start
     * broadcast, pk_id is copied onto the message itself.
     */
    fun decodeStopData(data: JSONObject?): MutableList<MessageBuilder>? {
        val build = SmallClassAutoStopPkBroadcast.Builder()
        val pkId = data?.optString("pk_id")
        build.pk_id = pkId
        // The end-of-contest figures sit under a different wrapper key and use a different field
        // set from the start event: first_round, classroom_performance, invitation_supplement,
        // continue_right and participate_duration.
        val roundEndJson = data?.optJSONObject("small_class_end_round_pk_result")
        val teamEnergyJson = roundEndJson?.optJSONObject("team_energy")
        val teamId = teamEnergyJson?.optInt("team_id") ?: 0
        val teamName = teamEnergyJson?.optString("team_name") ?: ""
        val pkResult = teamEnergyJson?.optInt("pk_result") ?: 0
        val firstRound = teamEnergyJson?.optInt("first_round") ?: 0
        // The classroom_performance value is held in the local energy. It is written back to the
        // classroom_performance field of the result, not to an energy field.
        val energy = teamEnergyJson?.optInt("classroom_performance") ?: 0
        val invitationSupplement = teamEnergyJson?.optInt("invitation_supplement") ?: 0
        val continueRight = teamEnergyJson?.optInt("continue_right") ?: 0
        val participateDuration = teamEnergyJson?.optInt("participate_duration") ?: 0
        val totalEnergy = teamEnergyJson?.optInt("total_energy") ?: 0
        val winRoundCount = teamEnergyJson?.optInt("win_round_count") ?: 0
        // When mvp_list is absent, mvpListItem stays an empty list, so the result always carries a
        // non-null list.
        val mvpListJson = teamEnergyJson?.optJSONArray("mvp_list")
        val mvpListItem = mutableListOf<SmallClassMvpPkList>()
        if(mvpListJson != null) {
            // Entries keep their JSON order. A missing energy becomes 0 and a missing is_mvp
            // becomes false, following the org.json opt defaults.
            for(index in 0 until mvpListJson.length()) {
                val mvpObject = mvpListJson.optJSONObject(index)
                val mvpPkList = SmallClassMvpPkList.Builder().apply {
                    this.user_id = mvpObject.optString("user_id") ?: ""
                    this.name = mvpObject.optString("name") ?: ""
                    this.avatar = mvpObject.optString("avatar") ?: ""
                    this.energy = mvpObject.optInt("energy")
                    this.is_mvp = mvpObject.optBoolean("is_mvp")
                }.build()
                mvpListItem.add(mvpPkList)
            }
        }
        val resultItem = SmallClassFinalPkResult.Builder().apply {
            this.team_id = teamId
            this.team_name = teamName
            this.pk_result = pkResult
            this.first_round = firstRound
            this.classroom_performance = energy
            this.invitation_supplement = invitationSupplement
            this.continue_right = continueRight
            this.participate_duration = participateDuration
            this.total_energy = totalEnergy
            this.mvp_list = mvpListItem
            this.win_round_count = winRoundCount
        }.build()
        build.team_energy(resultItem)

        // The opponent figures mirror the own-team block key for key, including its own MVP list.
        val teamEnergyOpponentJson = roundEndJson?.optJSONObject("opponent_team_energy")
        val teamOpponentId = teamEnergyOpponentJson?.optInt("team_id") ?: 0
        val teamOpponentName = teamEnergyOpponentJson?.optString("team_name") ?: ""
        val pkOpponentResult = teamEnergyOpponentJson?.optInt("pk_result") ?: 0
        val opponentFirstRound = teamEnergyOpponentJson?.optInt("first_round") ?: 0
        val opponentEnergy = teamEnergyOpponentJson?.optInt("classroom_performance") ?: 0
        val opponentInvitationSupplement = teamEnergyOpponentJson?.optInt("invitation_supplement") ?: 0
        val opponentContinueRight = teamEnergyOpponentJson?.optInt("continue_right") ?: 0
        val opponentParticipateDuration = teamEnergyOpponentJson?.optInt("participate_duration") ?: 0
        val opponentTotalEnergy = teamEnergyOpponentJson?.optInt("total_energy") ?: 0
        val opponentWinRoundCount = teamEnergyOpponentJson?.optInt("win_round_count") ?: 0
        val opponentMvpListJson = teamEnergyOpponentJson?.optJSONArray("mvp_list")
        // This list is built separately so the two teams never share one list instance.
        val opponentMvpListItem = mutableListOf<SmallClassMvpPkList>()
        if(opponentMvpListJson != null) {
            for(index in 0 until opponentMvpListJson.length()) {
                val opponentMvpObject = opponentMvpListJson.optJSONObject(index)
                val opponentMvpPkList = SmallClassMvpPkList.Builder().apply {
                    this.user_id = opponentMvpObject.optString("user_id") ?: ""
                    this.name = opponentMvpObject.optString("name") ?: ""
                    this.avatar = opponentMvpObject.optString("avatar") ?: ""
                    this.energy = opponentMvpObject.optInt("energy")
                    this.is_mvp = opponentMvpObject.optBoolean("is_mvp")
                }.build()
                opponentMvpListItem.add(opponentMvpPkList)
            }
        }
        val opponentResultItem = SmallClassFinalPkResult.Builder().apply {
            this.team_id = teamOpponentId
            this.team_name = teamOpponentName
            this.pk_result = pkOpponentResult
            this.first_round = opponentFirstRound
            this.classroom_performance = opponentEnergy
            this.invitation_supplement = opponentInvitationSupplement
            this.continue_right = opponentContinueRight
            this.participate_duration = opponentParticipateDuration
            this.total_energy = opponentTotalEnergy
            this.mvp_list = opponentMvpListItem
            this.win_round_count = opponentWinRoundCount
        }.build()
        build.opponent_team_energy(opponentResultItem)
        val result = build.build()
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST, result))
            }
        }
    }

    /**
     * Builds the per-round result from flat top-level keys. The opponent's values use the same
     * names with an opponent_ prefix, and there is no nested team object.
     */
    fun decodeActionData(data: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val build = SmallClassAutoPKRoundResultP2P.Builder()
        val roundScore = data?.optInt("round_score") ?: 0
        val totalScore = data?.optInt("total_score") ?: 0
        val lastTotalScore = data?.optInt("last_total_score") ?: 0
        val winRoundCount = data?.optInt("win_round_count") ?: 0
        // For example, round_score 3, total_score 10 and last_total_score 7 are copied as given.
        // No sum or difference is computed here, and any missing key gives 0.
        build.team_score = PKTeamScore.Builder().round_score(roundScore).total_score(totalScore).last_total_score(lastTotalScore).win_round_count(winRoundCount).build()
        val roundScoreOpponent = data?.optInt("opponent_round_score") ?: 0
        val totalScoreOpponent = data?.optInt("opponent_total_score") ?: 0
        val lastTotalScoreOpponent = data?.optInt("opponent_last_total_score") ?: 0
        val winRoundCountOpponent = data?.optInt("opponent_win_round_count") ?: 0
        build.opponent_team_score = PKTeamScore.Builder().round_score(roundScoreOpponent).total_score(totalScoreOpponent).last_total_score(lastTotalScoreOpponent).win_round_count(winRoundCountOpponent).build()
        // self_score is read from the top level of data, apart from either team score.
        build.self_score = data?.optInt("self_score") ?: 0
        val starArray = mutableListOf<SmallClassSuperEnergyStar>()
        // Each star entry is read with safe calls. An entry that is not an object yields a null
        // user_id with score 0 and submit_time 0, and it is still added to the list.
        val starListJson = data?.optJSONArray("super_energy_star_array")
        if(starListJson != null) {
            for(starIndex in 0 until starListJson.length()) {
                val json = starListJson?.optJSONObject(starIndex)
                val userId = json?.optString("user_id")
                val score = json?.optInt("score") ?: 0
                val submitTime = json?.optInt("submit_time") ?: 0
                val starItem = SmallClassSuperEnergyStar.Builder().user_id(userId).score(score).submit_time(submitTime).build()
                starArray.add(starItem)
            }
        }
        // Assigned even when empty, so a missing super_energy_star_array produces an empty star
        // list on the message.
        build.super_energy_star = starArray
        val result = build.build()
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P, result))
            }
        }
    }
}
