/*
 * Maps a Gson-parsed status response. It holds a code and a message that can be read from outside
 * but not reassigned, plus a nested data block. That block carries the user's stake, sign-up and
 * sign-in flags and a stake_num setting. Any key missing from the JSON keeps its initializer
 * value: false for flags, 0 for numbers and null for objects.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

import com.google.gson.annotations.SerializedName

class PlaybackBaseStatusData {
    @SerializedName("code")
    var code = 0
        /**
         * The private setter blocks outside writes; Gson still fills the field reflectively.
         */
        private set

    @SerializedName("msg")
    var msg: String? = null
        private set

    @SerializedName("data")
    var data: PlaybackBaseStatusData.Data? = null

    class Data {
        /**
         * status_info :
         * config_info : {"stake_num":20}
         */
        @SerializedName("status_info")
        var status_info: StatusInfo? = null

        /**
         * Declared val with a null initializer, so only deserialization can give it a value.
         */
        @SerializedName("config_info")
        val config_info: ConfigInfo? = null

        class StatusInfo {
            /**
             * has_stake : true
             * is_stake : true
             * is_sign_up : true
             * is_sign_in : true
             * is_stake_reward : true
             */
            @SerializedName("has_stake")
            val has_stake = false

            @SerializedName("is_stake")
            val is_stake = false

            /**
             * Unlike the other flags, is_sign_up and is_sign_in are var and can be changed after
             * parsing.
             */
            @SerializedName("is_sign_up")
            var is_sign_up = false

            @SerializedName("is_sign_in")
            var is_sign_in = false

            @SerializedName("is_stake_reward")
            val is_stake_reward = false
        }

        class ConfigInfo {
            /**
             * stake_num : 20
             */
            @SerializedName("stake_num")
            val stake_num = 0
        }
    }
}
