/*
 * Holds a student's mic-connection state in a live room and derives layered status checks from it.
 * The checks build on each other: isConnectingMic needs a non-empty connect_id and a single or
 * multi mode, isHandsUp adds the raised-hand flag, isSelected adds a teacher selection, and
 * isOnStage adds the on-stage flag, so each later stage implies every earlier one. handsUp and
 * stageOn only set flags, so whether they count depends on the rest of the state. onReset clears
 * the whole session, while onResetHandState clears only hand and stage state and keeps connect_id,
 * mcm_type and the permission flags.
 */
package com.sybelio.library.liveroom.os.feature.model

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.socket.kodec.McmType
import com.sybelio.library.liveroom.os.socket.kodec.SelectOrKickType

class ConnectMicModel : FeatureModel() {
    var report_interval = 0

    var hands_up_nums = 0

    var operation_type: SelectOrKickType? = null

    var isHasAudioPermission = false // true: 有权限; false: 没有权限

    var isHasCameraPermission = false // true: 有权限; false: 没有权限

    var isMicConnected = false // 连麦状态

    var isMicConnectAgain = false // 表示当前连麦为自动重连

    var connect_id: String? = null

    var mcm_type: McmType? = null

    var teacher_id: String? = null

    var selected_ranking = 0

    var is_hands_up = false

    var is_on_stage = false

    var stage_user_ids: List<String>? = null

    fun hasPermission(): Boolean {
        return isHasAudioPermission && isHasCameraPermission
    }

    // 上麦中表示开启连麦 (连麦并不一定说话)
    fun isConnectingMic(): Boolean {
        // A null connect_id becomes empty so that it fails the non-empty test; for example,
        // connect_id "" with MCM_SINGLE still returns false.
        val cid = connect_id ?: ""
        return cid.isNotEmpty() && (McmType.MCM_MULTI == mcm_type || McmType.MCM_SINGLE == mcm_type)
    }

    // 举手中表示开启连麦并且举手
    fun isHandsUp(): Boolean {
        return is_hands_up && isConnectingMic()
    }

    // 是否已在台上表示已经被老师选中连麦
    fun isOnStage(): Boolean {
        return is_on_stage && isSelected()
    }

    // 被选中表示已经被老师选中
    fun isSelected(): Boolean {
        // Because this needs isHandsUp, a TEACHER_SELECT operation reads as not selected once the
        // hand is down or connect_id is cleared.
        return SelectOrKickType.TEACHER_SELECT == operation_type && isHandsUp()
    }

    fun handsUp() {
        is_hands_up = true
    }

    fun handDown() {
        is_hands_up = false
    }

    fun stageOn() {
        isMicConnected = true
        // stageOff leaves isMicConnected as it is, so after stageOn it stays true until onReset.
        is_on_stage = true
    }

    fun stageOff() {
        is_on_stage = false
    }

    fun onReset() {
        connect_id = null // 连麦流 id
        stage_user_ids = null // 在麦上的学生列表
        operation_type = null // 选择种类
        mcm_type = null // 连麦模式
        report_interval = 0
        hands_up_nums = 0
        is_on_stage = false // true: 在麦上; false: 非麦上
        is_hands_up = false // 是否举手
        isHasAudioPermission = false // true: 有权限; false: 没有权限
        isMicConnectAgain = false // 当前连麦为自动重连
        isMicConnected = false // 连麦状态
    }

    fun onResetHandState() {
        stage_user_ids = null
        report_interval = 0
        hands_up_nums = 0
        is_on_stage = false
        is_hands_up = false
        operation_type = null
    }

    fun isValid(): Boolean {
        // Unlike isConnectingMic, this only checks for null, so an empty connect_id with any mode
        // still counts as valid.
        return mcm_type != null && connect_id != null
    }
}
