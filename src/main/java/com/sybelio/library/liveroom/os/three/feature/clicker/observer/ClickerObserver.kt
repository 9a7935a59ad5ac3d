/*
 * Receives vote socket messages for the clicker's atmosphere vote, forwards them to
 * ClickerFeature, and turns answer submission results into reward or star displays.
 * bindingObserver registers six message types, and handleMessage has a branch for each. Each
 * branch parses the payload with SocketSupport.fixedValue into its typed message and calls the
 * matching ClickerFeature method. Start, stop and unfinished-vote messages are ignored unless
 * their scene type is VOTE_SCENE_ATMOSPHERE, while dashboard statistics messages are passed on
 * without that check. processSubmitRes is a separate entry point. It chooses among the score
 * reward view, the star view and a toast, going by the reward counts and the playback mode.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.observer

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.three.feature.clicker.feature.ClickerFeature

class ClickerObserver(iSubject: ClickerFeature) : IAnswerReportBase<ClickerFeature, MsgType>(iSubject) {

	override fun bindingObserver(context: Context?) {
		bindingMsgType(MsgType.VOTE_START_BROADCAST)
		bindingMsgType(MsgType.VOTE_START_NEW_BROADCAST)

		bindingMsgType(MsgType.VOTE_STOP_BROADCAST)
		bindingMsgType(MsgType.VOTE_NO_FINISH_P2P)

		bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P)
		bindingMsgType(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST)
	}


	// 处理答题上报结果
	fun processSubmitRes(response: Message<*, *>?) {
		// A null response still opens the score reward view, passing null; a response that fails
		// to parse, or is a NO_RIGHT_SURVEY vote, shows nothing.
		if (response != null) {
			val msg = SocketSupport.fixedValue(response, ResponseMessage.VoteSubmitRes::class.java)
			if (msg == null)
				return
			if (VoteType.NO_RIGHT_SURVEY == msg.type) {
				return
			}
			// Both reward counts are converted to Int and compared against zero below to choose
			// what is displayed.
			val integral = CourseToolSupport.changeIntegerToInt(msg.reward_count)
			val petIntegral = CourseToolSupport.changeIntegerToInt(msg.pet_reward_count)
			// In new playback, the three right/wrong choice types always report the answer and
			// open the reward view; other types show stars or, when neither count is positive, a
			// toast.
			if (LiveCourseGlobalConfig.isNewPlayback) {
				if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == msg.type ||
						VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == msg.type ||
						VoteType.MULTIPLE_CHOICE == msg.type) {
					//单选对错和多选对错
					reportAnswer()
					if (integral > 0) {
						iSubject?.showVoteScoreRewardView(msg)
					} else {
						iSubject?.showVoteScoreRewardView(msg)
					}
				} else {
					if (integral <= 0 && petIntegral <= 0) {
						iSubject?.showClickVoteToast()
						return
					} else {
						// A non-positive star count is passed as 0, so a reward of -1 with a pet
						// reward of 2 becomes showStarView(0, 2).
						if (integral > 0) {
							iSubject?.showStarView(integral, petIntegral)
						} else {
							iSubject?.showStarView(0, petIntegral)
						}
					}
				}
			} else {
				// Outside new playback the reward view depends on the two belong flags rather than
				// on the vote type. The star path below returns without a toast when both counts
				// are zero or less.
				if (msg.belong_continue_right || msg.belong_total_right) {
					if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == msg.type ||
							VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == msg.type ||
							VoteType.MULTIPLE_CHOICE == msg.type) {
						//单选对错和多选对错
						reportAnswer()
					}

					if (integral > 0) {
						iSubject?.showVoteScoreRewardView(msg)
					} else {
						iSubject?.showVoteScoreRewardView(msg)
					}
				} else {
					if (integral <= 0 && petIntegral <= 0) {
						return
					} else {
						if (integral > 0) {
							iSubject?.showStarView(integral, petIntegral)
						} else {
							iSubject?.showStarView(0, petIntegral)
						}
					}
				}
			}
		} else {
			iSubject?.showVoteScoreRewardView(null)
		}
	}

	/**
	 * A payload that does not parse into the expected class ends handling with no effect.
	 */
	override fun handleMessage(what: MsgType?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {

		LiveLog.d("ClickerObserver", "handleMessage-->what:$what  response:$response")

		when (what) {
			MsgType.VOTE_START_BROADCAST -> { //老师下发答题
				val msg = SocketSupport.fixedValue(response, ResponseMessage.VoteStartBroadcast::class.java)
						?: return
				if (msg.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
					return
				}
				LiveLog.i("KVO::ClickerObserver", "VOTE_START_BROADCAST Handler")

				// The receive event is logged except in open-class playback; a missing
				// vote_source_from is reported as VOTE_FROM_TEACH.
				if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
					LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive",
							msg.question_id,
							msg.vote_source_from?.value
									?: VoteSourceFrom.VOTE_FROM_TEACH.value,
							VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
				}

				iSubject?.showClickerView(msg)
				// The same empty event 2001 follows every branch that shows the clicker view.
				CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
			}
			MsgType.VOTE_START_NEW_BROADCAST -> { //开始答题
				val msg = SocketSupport.fixedValue(response, ResponseMessage.VoteStartNewBroadcast::class.java)
						?: return
				if (msg.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
					return
				}
				LiveLog.i("KVO::ClickerObserver", "VOTE_START_NEW_BROADCAST Handler")
				if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
					LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_receive",
							msg.question_id,
							msg.vote_source_from?.value
									?: VoteSourceFrom.VOTE_FROM_TEACH.value,
							VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)
				}
				iSubject?.showClickerView(msg)
				CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
			}
			MsgType.VOTE_STOP_BROADCAST -> { //停止答题
				val msg = SocketSupport.fixedValue(response, ResponseMessage.VoteStopBroadcast::class.java)
				if (msg == null || msg.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
					return
				}
				LiveLog.i("KVO::ClickerObserver", "VOTE_STOP_BROADCAST Handler")
				iSubject?.stopAnswer(msg)
			}
			MsgType.VOTE_NO_FINISH_P2P -> {
				// An unfinished vote is parsed with the start broadcast class and reopens the
				// clicker view, without logging the receive event.
				val msg = SocketSupport.fixedValue(response, ResponseMessage.VoteStartBroadcast::class.java)
						?: return
				if (msg.vote_scene_type != VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
					return
				}
				LiveLog.i("KVO::ClickerObserver", "VOTE_NO_FINISH_P2P Handler")
				iSubject?.showClickerView(msg)
				CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
			}
			// Dashboard messages skip the scene-type check and go straight to the statistics view:
			// the P2P message shows it and the broadcast refreshes it.
			MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P -> {
				LiveLog.i("KVO::ClickerObserver", "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_P2P Handler")
				val msg = SocketSupport.fixedValue(response, StudentDashboardVoteAtmosphereP2P::class.java) ?: return
				iSubject?.showClickerStatisticsView(msg)
			}
			MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST -> {
				LiveLog.i("KVO::ClickerObserver", "STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST Handler")
				val msg = SocketSupport.fixedValue(response, StudentDashboardVoteAtmosphereRefreshBroadcast::class.java)
						?: return
				iSubject?.refreshClickerStatisticsView(msg)
			}
			else -> {
			}
		}
	}

}
