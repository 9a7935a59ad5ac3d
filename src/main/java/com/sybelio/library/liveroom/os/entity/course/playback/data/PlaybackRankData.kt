/*
 * Describes the Gson shape of a playback ranking response. A code and message sit beside one data
 * block holding three panels: a question rank, a reward rank and a PK energy panel. Each panel is
 * tagged with live_id and pid and carries a list of snapshots. Each snapshot has a created_at
 * value, an offset and a payload, which is one group's ranked users for the two rank panels or a
 * group-versus-group energy breakdown for the PK panel. Every field is nullable or defaulted, so
 * readers must handle absent parts.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 回放排行榜正常数据bean
 */
class PlaybackRankData {

    @SerializedName("code")
    var code = 0
        /**
         * The private setter leaves code writable only inside this class and through Gson's
         * reflective field access.
         */
        private set
    @SerializedName("msg")
    var msg: String? = null
        private set

    /**
     * Null when the response has no data key, so callers must check it before reading any panel.
     */
    @SerializedName("data")
    val data: PlaybackRankData.Data? = null

    /**
     * The question and reward panels both wrap RankItem lists, so code that reads one can read the
     * other; only the PK panel uses PkData.
     */
    class Data {
        /**
         * version : 0
         */
        @SerializedName("question_rank_list")
        val question_rank_list: PlaybackRankData.Data.QuestionRankData? = null

        @SerializedName("reward_rank_list")
        val reward_rank_list: PlaybackRankData.Data.RewardRankData? = null

        @SerializedName("pk_energy_panel")
        val pk_energy_panel: PlaybackRankData.Data.PkEnergyPanelData? = null

        /**
         * Stays 0 when the JSON has no version key.
         */
        @SerializedName("version")
        val version = 0

        /**
         * Same live_id and pid envelope as the rank panels, but its entries are PkData snapshots.
         */
        class PkEnergyPanelData {
            @SerializedName("live_id")
            val live_id: String? = null
            @SerializedName("pid")
            val pid: String? = null
            @SerializedName("data")
            val data: List<PlaybackRankData.Data.PkData>? = null
        }

        /**
         * QuestionRankData and RewardRankData have identical fields; they differ only in which key
         * of Data they are read from.
         */
        class QuestionRankData {
            @SerializedName("live_id")
            val live_id: String? = null
            @SerializedName("pid")
            val pid: String? = null
            @SerializedName("data")
            val data: List<PlaybackRankData.Data.RankItem>? = null
        }

        class RewardRankData {
            @SerializedName("live_id")
            val live_id: String? = null
            @SerializedName("pid")
            val pid: String? = null
            @SerializedName("data")
            val data: List<PlaybackRankData.Data.RankItem>? = null
        }

        /**
         * One ranking snapshot; created_at and offset default to 0 when absent, which cannot be
         * told apart from a real zero.
         */
        class RankItem {
            /**
             * created_at : 1587462127822
             * offset : 0
             */
            @SerializedName("created_at")
            val created_at: Long = 0

            @SerializedName("list")
            val list: PlaybackRankData.Data.RankItem.UserList? = null

            @SerializedName("offset")
            val offset = 0

            /**
             * The ranked users of one group, whose groupid is kept as a string.
             */
            class UserList {
                /**
                 * groupid : 4
                 */
                @SerializedName("groupid")
                val groupid: String? = null

                /**
                 * Declared as ArrayList rather than List, so the parsed list is a mutable
                 * ArrayList.
                 */
                @SerializedName("user_list")
                val user_list: ArrayList<PlaybackRankData.Data.RankItem.UserList.User>? = null

                class User {
                    /**
                     * adornment_url :
                     * count : 15
                     */
                    @SerializedName("nickname")
                    val nickname: String? = null

                    @SerializedName("user_id")
                    val user_id: String? = null

                    @SerializedName("avatar_url")
                    val avatar_url: String? = null

                    @SerializedName("adornment_url")
                    val adornment_url: String? = null

                    /**
                     * A user without a count key reads as 0.
                     */
                    @SerializedName("count")
                    val count = 0
                }
            }
        }

        /**
         * A PK snapshot with the same created_at and offset envelope as RankItem, wrapping a
         * PkUserList instead of a user list.
         */
        class PkData {

            /**
             * list : {"groupid":"1","pk_energy_result":[{"pk_result":1,"opponent_energy":8,"self_energy":11,"energy_type":"payment_cast","sequence":0},{"pk_result":1,"opponent_energy":8,"self_energy":20,"energy_type":"lucky_bag","sequence":1},{"pk_result":1,"opponent_energy":8,"self_energy":21,"energy_type":"question","sequence":2},{"pk_result":1,"opponent_energy":8,"self_energy":41,"energy_type":"total","sequence":3}],"opponent":{"id":2,"name":"罪恶族","win_round_count":0},"self":{"id":1,"name":"真理族","win_round_count":1}}
             * created_at : 1588748505972
             * offset : 0
             */
            @SerializedName("created_at")
            val created_at: Long = 0

            @SerializedName("list")
            val list: PlaybackRankData.Data.PkData.PkUserList? = null

            @SerializedName("offset")
            val offset = 0

            /**
             * Pairs self and opponent group data with a per-type energy breakdown. In the sample,
             * four entries with sequence 0 to 3 give self_energy 11, 20, 21 and 41 against
             * opponent_energy 8 each, all with pk_result 1. In that sample, self has
             * win_round_count 1 and the opponent has 0.
             */
            class PkUserList {
                /**
                 * groupid : 1
                 * pk_energy_result : [{"pk_result":1,"opponent_energy":8,"self_energy":11,"energy_type":"payment_cast","sequence":0},{"pk_result":1,"opponent_energy":8,"self_energy":20,"energy_type":"lucky_bag","sequence":1},{"pk_result":1,"opponent_energy":8,"self_energy":21,"energy_type":"question","sequence":2},{"pk_result":1,"opponent_energy":8,"self_energy":41,"energy_type":"total","sequence":3}]
                 * opponent : {"id":2,"name":"罪恶族","win_round_count":0}
                 * self : {"id":1,"name":"真理族","win_round_count":1}
                 */
                @SerializedName("groupid")
                val groupid: String? = null

                /**
                 * Entries keep JSON array order; sequence is a separate field, so any ordering by
                 * it is left to the reader.
                 */
                @SerializedName("pk_energy_result")
                val pk_energy_result: ArrayList<PkUserList.PkEnergyResult>? = null

                @SerializedName("opponent")
                val opponent: PlaybackRankData.Data.PkData.PkGroupData? = null

                /**
                 * Named self to match the JSON key; Kotlin accepts it as a property name.
                 */
                @SerializedName("self")
                val self: PlaybackRankData.Data.PkData.PkGroupData? = null

                /**
                 * pk_result is private and read through getPk_result, which returns the boxed Int,
                 * so an absent key yields null rather than 0.
                 */
                class PkEnergyResult {
                    fun getPk_result(): Int? {
                        return pk_result
                    }

                    /**
                     * pk_result : 1
                     * opponent_energy : 8
                     * self_energy : 11
                     * energy_type : payment_cast
                     * sequence : 0
                     */
                    @SerializedName("pk_result")
                    private val pk_result: Int? = null

                    /**
                     * The two energy counts are plain Int defaulting to 0, unlike pk_result and
                     * sequence, which are nullable.
                     */
                    @SerializedName("opponent_energy")
                    val opponent_energy = 0

                    @SerializedName("self_energy")
                    val self_energy = 0

                    /**
                     * Takes values such as payment_cast, lucky_bag, question and total in the
                     * sample.
                     */
                    @SerializedName("energy_type")
                    val energy_type: String? = null

                    @SerializedName("sequence")
                    val sequence: Int? = null
                }
            }

            /**
             * All fields are nullable, so a missing id or win_round_count reads as null, not 0.
             */
            class PkGroupData {
                /**
                 * id : 2
                 * name : 罪恶族
                 * win_round_count : 0
                 */
                @SerializedName("id")
                val id: Int? = null

                @SerializedName("name")
                val name: String? = null

                @SerializedName("win_round_count")
                val win_round_count: Int? = null

            }
        }

    }
}
