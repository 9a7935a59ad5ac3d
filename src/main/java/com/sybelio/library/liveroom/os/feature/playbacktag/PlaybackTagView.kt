/*
 * Builds a playback tag panel: a button toggles a list of interaction records read from the course
 * data helper, and tapping a row sends an async message carrying that record's offset time minus
 * 3. On the first open, findAllNotStopInterInfo copies the records and rewrites each one's desc
 * into a display label from its infoType, its JSON payload and its op. The result is cached in
 * mInterInfoList, which is also what row positions index into, so the adapter and click handler
 * must share that same list. The view hides itself while the course layout is immersive.
 */
package com.sybelio.library.liveroom.os.feature.playbacktag

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.VoteType

/**
 * 回放标签列表，点击标签跳转到对应位置
 */

class PlaybackTagView : AbstractLogicRelativeLayout<PlaybackTagLogic>,CourseImmersiveObserver {

    /**
     * Created in init; holds the same list instance as mInterInfoList once the panel is first
     * opened.
     */
    var playbackTagAdapter: PlaybackTagAdapter? = null
    var bt_playbacktag: Button? = null
    var playbacktag_list: RecyclerView? = null
    /**
     * Filled only while empty, so labels are built once per view; row clicks index this list by
     * adapter position.
     */
    private var mInterInfoList = ArrayList<InterInfo>()

    constructor(context: Context?, logicAgent: PlaybackTagLogic) : super(context, logicAgent) {
    }

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: PlaybackTagLogic) : super(context, messageData, logicAgent) {
    }

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature, messageData) {
    }

    constructor(feature: AbstractLogicFeature?) : super(feature) {
    }

    /**
     * Labels start from the factory title for infoType, then get type-specific suffixes and
     * finally a start or end marker from op; a null data helper gives an empty list.
     */
    private fun findAllNotStopInterInfo(): List<InterInfo>  {
        val mdataHelper = CourseInfoDataManager.getDataHelper();

        // Copies into a new list so later uses of the cached list do not depend on the list the
        // helper returned, though the InterInfo entries themselves are still the same objects and
        // are modified in place.
        val findAllOperationInterInfo = ArrayList<InterInfo>(mdataHelper?.findAllOperationInterInfo() ?: emptyList());

        for (entry in findAllOperationInterInfo) {

            // The base title is set before the try, so if parsing below throws, the entry keeps at
            // least this title.
            val playbackInteractionInfoResult = PlaybackInteractionInfoFactory.default.getTitleInfo(entry.infoType);
            entry.desc = playbackInteractionInfoResult;

            try {
                // For courseware exercises, the suffix is the submit type of the first question
                // plus a single or multiple marker. For example, with 3 questions where the first
                // is an operation type, the label becomes title + "-操作类-多题".
                if ("courseware_exercise_info" ==entry.infoType) {

                    //课件题
                    val dataJSON = entry.dataJSON
                    val dataDataObject = dataJSON?.optJSONObject("data")
                    val questionsArray = dataDataObject?.optJSONArray("courseware_questions_array")

                    if(questionsArray!=null){
                        val infoTitle = entry.desc

                        var exerciseTypeStr = "";
                        // Every branch below sets a non-empty string, so only index 0 ever sets
                        // the type; later questions are skipped by the length check.
                        for (i in 0 until questionsArray.length()) {
                            val questionObj = questionsArray.optJSONObject(i)

                            val questionType = questionObj?.optString("question_type")
                            val SubmitType = questionObj?.optInt("submit_type") ?: 0

                            //这里只用统计一种类型
                            if (exerciseTypeStr.length <= 0) {
                                // A null question object gives submit type 0, which goes through
                                // fromValue like any other code.
                                val coursewareExerciseSubmitType = CoursewareExerciseSubmitType.fromValue(SubmitType)
                                when (coursewareExerciseSubmitType) {
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_OPERATION -> {
                                        exerciseTypeStr = "-操作类"
                                    }
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_VOICE -> {
                                        exerciseTypeStr = "-语音类"
                                    }
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_GUIDE -> {
                                        exerciseTypeStr = "-引导类"
                                    }
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_VOICEGAME -> {
                                        exerciseTypeStr = "-语音游戏"
                                    }
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT -> {
                                        exerciseTypeStr = "-提交类"
                                    }
                                    CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_STATISTICS -> {
                                        exerciseTypeStr = "-统计类"
                                    }
                                    else -> {
                                        exerciseTypeStr = "-其它类"
                                    }

                                }
                                // A SPEAKING_TREE question type overrides the submit-type label
                                // for that question.
                                if ("SPEAKING_TREE" == questionType) {
                                    exerciseTypeStr = "-豌豆树"
                                }

                            }
                        }
                        // The count marker uses the full array length even though the type comes
                        // from one question only.
                        if (questionsArray.length() > 1) {
                            exerciseTypeStr = "$exerciseTypeStr-多题"
                        } else {
                            exerciseTypeStr = "$exerciseTypeStr-单题"
                        }
                        //拼接
                        entry.desc = "$infoTitle$exerciseTypeStr"
                    }

                }

                // Vote labels add a scene suffix and then a choice suffix. For example,
                // vote_scene_type 1 with a type that maps to MULTIPLE_CHOICE gives desc +
                // "-氛围-多选".
                if ("vote_info" ==entry.infoType) {
                    //投票
                    val dataJSON = entry.dataJSON
                    val vote_scene = dataJSON?.optInt("vote_scene_type")?: 0//投票场景
                    val infoType = dataJSON?.optInt("type")?: 0
                    val type = VoteType.fromValue(infoType)
                    var activity_type = ""
                    var voteTypeStr = "";
                    // Any scene value other than 1, including a missing one that defaults to 0, is
                    // treated as teaching.
                    if (vote_scene == 1) {
                        activity_type = "-氛围"
                    } else {
                        activity_type = "-教学"
                    }

                    // An unknown type code (null from fromValue) and any other unlisted type both
                    // get the statistics suffix.
                    when (type) {
                        //统计
                        null -> {
                            voteTypeStr = "-统计"
                        }
                        //单选
                        VoteType.SIGNLE_RIGHT_FOUR_CHOICE,VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE ,->{
                            voteTypeStr = "-单选"
                        }
                        //多选
                        VoteType.MULTIPLE_CHOICE ,->{
                            voteTypeStr = "-多选"
                        }else -> {
                        voteTypeStr = "-统计"
                    }
                    }

                    entry.desc = "${entry.desc}${activity_type}${voteTypeStr}"
                }
                if ("examination_info" ==entry.infoType) {

                    //测验
                    val dataJSON = entry.dataJSON
                    val dataDataObject = dataJSON?.optJSONObject("data")
                    // optJSONArray gives null when the key is missing, which counts as a single
                    // question below.
                    val questionsArray = dataDataObject?.optJSONArray("question_index_list")


                    var examinationTypeStr = ""


                    // A null or one-element array both count as a single question.
                    if (questionsArray != null &&questionsArray.length() > 1) {
                        examinationTypeStr = "-多题"
                    } else {
                        examinationTypeStr = "-单题"
                    }

                    entry.desc = "${entry.desc}${examinationTypeStr}"

                }

                // For the new fill-in question type, question_type 2 or 1 replaces the whole desc,
                // including the factory title; other values keep it.
                if ("interactive_question_start" ==entry.infoType) {

                    //填空（新）
                    val dataJSON = entry.dataJSON

                    val questionType = dataJSON?.optInt("question_type")


                    when (questionType) {
                        //标准题目
                        2 -> {
                            entry.desc = "标准题目"
                        }
                        //灵活填空
                        1 -> {
                            entry.desc = "灵活填空"
                        } else -> {
                        entry.desc = entry.desc
                    }
                    }

                }

                // op 1 marks a start and op 2 an end; any other op adds nothing. This runs after
                // all the type blocks, so the marker is always last.
                when (entry.op) {
                    1 -> {
                        entry.desc = "${entry.desc}(开始)"
                    }
                    2 -> {
                        entry.desc = "${entry.desc}(结束)"
                    }
                }


            } catch (e: Throwable) {

                // Any failure only stops further labeling of this entry; the loop continues with
                // the next record.
                e.printStackTrace()


            }


        }

        return findAllOperationInterInfo;
    }

    override fun init(context: Context?) {
        super.init(context)

        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes a
        // child of this layout.
        val inflate = LayoutInflater.from(context).inflate(R.layout.live_os_common_playback_tag_view, this, false)
        addView(inflate)
        bt_playbacktag =inflate.findViewById<Button>(R.id.bt_playbacktag)
        playbacktag_list = inflate.findViewById<RecyclerView>(R.id.playbacktag_list)

        bt_playbacktag?.setOnClickListener {
            // The button acts as a toggle: a visible list is hidden, otherwise the list is loaded
            // if needed and shown.
            if (playbacktag_list != null && playbacktag_list?.visibility == View.VISIBLE) {
                playbacktag_list?.visibility = View.GONE

            } else {
                // Loads and labels records only on the first open; records added to the database
                // later are not picked up by this view.
                if(mInterInfoList.isEmpty()){
                    mInterInfoList = ArrayList<InterInfo>(findAllNotStopInterInfo())
                    playbackTagAdapter?.setDataList(mInterInfoList)
                }
                // Called on opening and on every scroll, so it runs whenever the user interacts
                // with the list.
                LiveCourseGlobalConfig.unschedulerDelayedTouch()
                playbacktag_list?.visibility = View.VISIBLE
            }
        }

        playbackTagAdapter = PlaybackTagAdapter();
        playbacktag_list?.layoutManager = LinearLayoutManager(context)
        playbacktag_list?.adapter = playbackTagAdapter
        playbacktag_list?.addItemDecoration(MyItemDecoration())

        playbackTagAdapter?.onItemClickStateListener = (object : PlaybackTagAdapter.OnItemClickStateListener {
            override fun onClick(view: View, position: Int) {
                // Position comes from the adapter, whose data is this same list. For example, a
                // row with offsetTime 125 sends 122 as the message argument, and the list closes
                // afterwards.
                val interInfo = mInterInfoList[position];

                // 跳转到标签位置前 3 秒
                CourseMessageDispatch.withEvent().sendAsyncMessage(
                    CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION, interInfo.offsetTime.toInt() - 3
                )
                playbacktag_list?.visibility = View.GONE
            }

        })
        // Registers this view as a session observer so that onSwitchImmersive can be called when
        // the layout changes.
        bingingObserverHandler(CourseCommonSessionObserver(this))
        // The scroll listener repeats the call that opening the list makes.
        playbacktag_list?.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            LiveCourseGlobalConfig.unschedulerDelayedTouch()
        })

        // Applies the current layout once at init so that the initial visibility matches the
        // session before any change arrives.
        onSwitchImmersive(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA)

    }

    /**
     * A null layout is treated as non-immersive. INVISIBLE keeps the view's space in the layout
     * while hiding it.
     */
    override fun onSwitchImmersive(data: CourseActivityLayoutData?) {
          if(data == null) {
              this.visibility = View.VISIBLE
          }else{
              if (data.isImmersive) {
                  this.visibility = View.INVISIBLE
              } else {
                  this.visibility = View.VISIBLE
              }
          }

    }
    /**
     * Adds a 1-pixel bottom gap after every row, which separates the rows.
     */
    class MyItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, 1)

        }
    }

}
