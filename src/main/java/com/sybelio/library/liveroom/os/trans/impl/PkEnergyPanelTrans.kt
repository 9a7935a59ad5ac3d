/*
 * Answers a PK energy panel request during playback by fetching rank data over HTTP rather than
 * the socket, then converting it into a PkEnergyPanelRes. The Builder ties the PK_ENERGY_PANEL
 * request and response types to this class and creates one instance per request message. exec then
 * runs the HTTP call and reports the result through callbackResponse. When the fetched data lacks
 * either team or the round list, the response is built from the global course team info instead
 * and is still marked successful. Only an HTTP failure yields a null response with a false flag.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackRankData
import com.sybelio.library.liveroom.os.socket.kodec.GroupOrTeamEnergy
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelRes
import com.sybelio.library.liveroom.os.socket.kodec.PkEnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp

class PkEnergyPanelTrans(requestType: MsgType, responseType: MsgType, requestMessage: RequestMessage,
                         callback: LiveSocketManager.SocketCallback?) :
    SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Factory that creates one transaction per incoming request; build passes the two fixed
     * message types, the given message and the callback straight to the constructor.
     */
    class Builder : ISocketTransBuilder<PkEnergyPanelTrans> {
        override fun requestType(): MsgType {
            return MsgType.PK_ENERGY_PANEL_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.PK_ENERGY_PANEL_RES
        }

        override fun build(
                builder: RequestMessage,
                callback: LiveSocketManager.SocketCallback?): PkEnergyPanelTrans {
            return PkEnergyPanelTrans(requestType(), responseType(), builder, callback)
        }
    }

    override fun exec() {
        // The request message is not read here, so the same query runs for every PK energy panel
        // request.
        PlaybackHttpManager.rewardQueryAndVoteRank(3, object : HttpCallback<Any> {
            override fun onSuccess(result: Any?) {
                // A result of any other type makes data null, which sends control to the fallback
                // branch below rather than to onFailure.
                val data = result as? PlaybackRankData.Data.PkEnergyPanelData
                // Only the first entry of the returned data list is used, and any further entries
                // are ignored.
                val list = data?.data?.firstOrNull()?.list
                val selfInfo = list?.self
                val opponentInfo = list?.opponent
                val energyResult = list?.pk_energy_result
                // All three parts are required. For example, a payload with both teams but an
                // empty pk_energy_result list still takes the fallback branch, and its win counts
                // are replaced by 0.
                if (selfInfo != null && opponentInfo != null && !energyResult.isNullOrEmpty()) {
                    val response = PkEnergyPanelRes.Builder()
                    val selfGroup = GroupOrTeamEnergy.Builder()
                    // Missing ids and win counts become 0, while a null name is passed through as
                    // is.
                    selfGroup.id = selfInfo.id ?: 0
                    selfGroup.name = selfInfo.name
                    selfGroup.win_round_count = selfInfo.win_round_count ?: 0
                    response.self = selfGroup.build()
                    val opponentGroup = GroupOrTeamEnergy.Builder()
                    opponentGroup.id = opponentInfo.id ?: 0
                    opponentGroup.name = opponentInfo.name
                    opponentGroup.win_round_count = opponentInfo.win_round_count ?: 0
                    response.opponent = opponentGroup.build()
                    val pkEnergyResult: MutableList<PkEnergyResult> = ArrayList<PkEnergyResult>()
                    // Rounds keep the server order; a null entry still produces a result with
                    // energy_type null and every number 0.
                    energyResult?.forEach { itEnergyResult ->
                        val result = PkEnergyResult.Builder()
                        result.energy_type = itEnergyResult?.energy_type
                        result.sequence = itEnergyResult?.sequence ?: 0
                        result.pk_result = itEnergyResult?.getPk_result() ?: 0
                        result.opponent_energy = itEnergyResult?.opponent_energy ?: 0
                        result.self_energy = itEnergyResult?.self_energy ?: 0
                        pkEnergyResult.add(result.build())
                    }
                    response.pk_energy_result = pkEnergyResult
                    callbackResponse(response.build(), true)
                } else {
                    // No PK data available: answer with the course's team info and no rounds
                    val response = PkEnergyPanelRes.Builder()
                    val selfGroup = GroupOrTeamEnergy.Builder()
                    // Team ids and names come from the live course config, so that config must be
                    // loaded before this runs; both win counts are forced to 0.
                    selfGroup.id = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo.team_id
                    selfGroup.name = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo.team_name
                    selfGroup.win_round_count = 0
                    response.self = selfGroup.build()
                    val opponentGroup = GroupOrTeamEnergy.Builder()
                    opponentGroup.id = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo.team_id
                    opponentGroup.name = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo.team_name
                    opponentGroup.win_round_count = 0
                    response.opponent = opponentGroup.build()
                    // An empty round list rather than null keeps the response shape the same as in
                    // the success branch.
                    response.pk_energy_result = ArrayList()
                    callbackResponse(response.build(), true)
                }
            }

            override fun onFailure(e: Exception?) {
                // Any HTTP failure gives a null body with a false flag, with no fallback data.
                callbackResponse(null, false)
            }
        })
    }
}
