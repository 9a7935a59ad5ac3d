/*
 * Submits a student's vote over HTTP during playback and then answers the socket caller with a
 * vote response built locally. exec builds a JSON body from the submit_vote payload and the global
 * course data. It looks up the stored start broadcast for the same question to choose the source,
 * the scene and the reward channel, and wraps everything in StudentAnswerData. Both the success
 * and failure callbacks build a VoteSubmitRes, pass it to callbackResponse, show an answer panel
 * when the vote type calls for one, and finish by removing the question from PlaybackDataHelper.
 * The nested Builder ties this class to the SUBMIT_VOTE_REQ and SUBMIT_VOTE_RES message pair.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.AnswerPanelHelper
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.StudentAnswerData
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.SubmitStudentAnswerCallback
import org.json.JSONException
import org.json.JSONObject

class VoteTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Returns the names of options whose is_right flag is set, with a null name stored as an empty
     * string. A null option list gives an empty list. Callers only log the size of the result.
     */
    private fun getRightAnswerFromOptions(options: MutableList<VoteOption>?): MutableList<String> {
        val list = arrayListOf<String>()
        options?.forEach {

            if (it.is_right) {
                list.add(it.option_name ?: "")
            }
        }
        return list
    }

    @Throws(JSONException::class)
    override fun exec() {
        // When requestMessage or submit_vote is null, every field below uses its default: an empty
        // question id, is_right false, and question_type 0.
        val submitVote = requestMessage?.submit_vote
        val jsonObject = JSONObject()
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        jsonObject.put("live_id", courseData.liveId ?: "")
        jsonObject.put("group_id", courseData.groupId ?: "")
        jsonObject.put("user_id", courseData.userId ?: "")

        // haveSpen is false when commonExtendData is absent.
        val haveSpen = LiveCourseGlobalConfig.commonExtendData?.haveSpen ?: false
        jsonObject.put("haveSpen", haveSpen)
        jsonObject.put("nickname", courseData.nickname ?: "")


        jsonObject.put("question_id", submitVote?.question_id ?: "")
        jsonObject.put("is_right", (submitVote?.is_right ?: false))
        jsonObject.put("option_selected", listStringToJsonArray(submitVote?.option_names))
        jsonObject.put("time", System.currentTimeMillis())
        jsonObject.put("question_type", submitVote?.type?.value ?: 0)


        val questionId = submitVote?.question_id ?: ""
        // If no broadcast is stored for this id, the nullable cast yields null. Source and scene
        // then fall back to VOTE_FROM_TEACH and VOTE_SCENE_TEACH, and the currency string is
        // empty.
        val startNewBroadcast = PlaybackDataHelper.loadStartBroadcastData(questionId) as ResponseMessage.VoteStartNewBroadcast?
        val voteFromStr = (if (startNewBroadcast?.vote_source_from == VoteSourceFrom.VOTE_FROM_EXAMINATION) {
            VoteSourceFrom.VOTE_FROM_EXAMINATION.name
        } else {
            VoteSourceFrom.VOTE_FROM_TEACH.name
        })
        val voteSceneTypeStr = (if (startNewBroadcast?.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
            VoteSceneType.VOTE_SCENE_ATMOSPHERE.name
        } else {
            VoteSceneType.VOTE_SCENE_TEACH.name
        })
        val currencyStr = startNewBroadcast?.currency_channel_name?.name ?: ""
        // channelName stays empty unless the submitted answer is right, so a wrong answer is sent
        // with no channel.
        var channelName: String? = ""
        if (submitVote?.is_right == true) {
            channelName = PlaybackDataHelper.getChannelName("VOTE_START_REQ", voteFromStr, voteSceneTypeStr, "right", currencyStr)
        }


        // Picks the correctness flag passed to StudentAnswerData. In the atmosphere scene, the
        // three choice types use the submitted is_right and every other type is forced to true. In
        // any other scene, including a missing broadcast, the five listed types use is_right and
        // other types are forced to false. For example, a RIGHT_OR_WRONG_CHOICE answered wrong is
        // sent as true in the atmosphere scene but as false in the teach scene.
        val studentAnswerData = if (VoteSceneType.VOTE_SCENE_ATMOSPHERE == startNewBroadcast?.vote_scene_type) {
            if (startNewBroadcast?.type in listOf(
                    VoteType.SIGNLE_RIGHT_FOUR_CHOICE,
                    VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE,
                    VoteType.MULTIPLE_CHOICE
                )
            ) {
                StudentAnswerData("VOTE", questionId, jsonObject, submitVote?.is_right ?: false)
            } else {
                StudentAnswerData("VOTE", questionId, jsonObject, true)
            }
        } else {
            if (startNewBroadcast?.type in listOf(
                    VoteType.SIGNLE_RIGHT_FOUR_CHOICE,
                    VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE,
                    VoteType.MULTIPLE_CHOICE,
                    VoteType.RIGHT_OR_WRONG_CHOICE,
                    VoteType.UNDERSTAND_OR_NOT_CHOICE
                )
            ) {
                StudentAnswerData("VOTE", questionId, jsonObject, submitVote?.is_right ?: false)
            } else {
                StudentAnswerData("VOTE", questionId, jsonObject, false)
            }
        }.apply {
            // Runs on the object just built, so it sees the correctness flag chosen above; the
            // channel name is assigned after it.
            checkWhetherGainStar()
            currency_channel_name = channelName
        }


        PlaybackHttpManager.submitStudentAnswer(
            studentAnswerData, object : SubmitStudentAnswerCallback {
                override fun onFailure(throwable: Throwable?) {
                    LiveLog.d("vote", "fail isRight:${submitVote?.is_right}, voteType:${submitVote?.type}, rightOption:${getRightAnswerFromOptions(startNewBroadcast?.options_array).size}")
                    val voteSubmitRes = ResponseMessage.VoteSubmitRes.Builder()
                    // On failure the rewards are reported as zero and belong_total_right is left
                    // unset, unlike the success path.
                    voteSubmitRes.reward_count = 0
                    voteSubmitRes.pet_reward_count = 0
                    voteSubmitRes.type = submitVote?.type
                    voteSubmitRes.vote_scene_type = submitVote?.vote_scene_type
                    callbackResponse(voteSubmitRes.build(), true)
                    // Atmosphere votes always show the atmosphere panel. Other votes show the
                    // normal panel unless their type is one of the three NO_RIGHT kinds.
                    if (VoteSceneType.VOTE_SCENE_ATMOSPHERE == startNewBroadcast?.vote_scene_type) {
                        AnswerPanelHelper.voteAtmosphereAnswerPanel(submitVote)
                    } else {
                        if (submitVote?.type != VoteType.NO_RIGHT_SURVEY &&
                            submitVote?.type != VoteType.NO_RIGHT_CHOICE &&
                            submitVote?.type != VoteType.NO_RIGHT_CHOICE_MULTI
                        ) {
                            AnswerPanelHelper.voteAnswerPanel(submitVote)
                        }
                    }

                    // Drops the stored data for this question id after the response and panel are
                    // handled.
                    PlaybackDataHelper.removeQuestion(questionId)
                }

                override fun onSuccess(coinCount: Int, petCoinCount: Int) {
                    // Exceptions from building the response or showing a panel are printed rather
                    // than thrown, and finally still removes the question.
                    try {
                        val voteSubmitRes = ResponseMessage.VoteSubmitRes.Builder()
                        voteSubmitRes.reward_count = coinCount
                        voteSubmitRes.pet_reward_count = petCoinCount
                        // A missing broadcast reports belong_total_right as false.
                        voteSubmitRes.belong_total_right = startNewBroadcast?.belong_total_right ?: false
                        voteSubmitRes.type = submitVote?.type
                        voteSubmitRes.vote_scene_type = submitVote?.vote_scene_type
                        callbackResponse(voteSubmitRes.build(), true)
                        LiveLog.d("vote", "success isRight:${submitVote?.is_right}, voteType:${submitVote?.type}, rightOption:${getRightAnswerFromOptions(startNewBroadcast?.options_array).size}")
                        if (VoteSceneType.VOTE_SCENE_ATMOSPHERE == startNewBroadcast?.vote_scene_type) {
                            AnswerPanelHelper.voteAtmosphereAnswerPanel(submitVote)
                        } else {
                            if (submitVote?.type != VoteType.NO_RIGHT_SURVEY &&
                                submitVote?.type != VoteType.NO_RIGHT_CHOICE &&
                                submitVote?.type != VoteType.NO_RIGHT_CHOICE_MULTI
                            ) {
                                AnswerPanelHelper.voteAnswerPanel(submitVote)
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    } finally {
                        PlaybackDataHelper.removeQuestion(questionId)
                    }
                }

            }
        )
    }


    /**
     * Lets the socket layer create this transaction for the submit-vote request and response
     * types.
     */
    class Builder : ISocketTransBuilder<VoteTransHttp> {

        override fun requestType(): MsgType {
            return MsgType.SUBMIT_VOTE_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.SUBMIT_VOTE_RES
        }

        /**
         * Takes the request message as builder and pairs it with the fixed request and response
         * types.
         */
        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): VoteTransHttp {
            return VoteTransHttp(requestType(), responseType(), builder, callback)
        }
    }
}
