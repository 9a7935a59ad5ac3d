/*
 * Drives a full-screen overlay for a small-class team PK. It plays a chain of SVGA animations in
 * shared SVGAImageView slots: team division, own team card, opponent reveal, match-up start,
 * result with score bar, and box or coin rewards. Each animation's named placeholders are filled
 * with team names, assistant names, head images and scores. Every show method first calls
 * dismissView to stop what was playing, then decodes an asset or URL and starts playback in the
 * decode's completion callback. Finish callbacks chain the steps (hand cards to own card, division
 * to match-up) and post message 70032 through CourseMessageDispatch. Team data comes from
 * LiveCourseGlobalConfig.LIVE_INFO, which must be non-null, and a handler drives a per-second
 * countdown on the start button.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Message
import android.text.Layout.Alignment
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.newreward.view.PassCardNoticeView
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast
import com.sybelio.library.liveroom.os.support.image.ImageAsyncLoader
import com.sybelio.library.liveroom.os.support.widget.MySeekBarView
import com.sybelio.library.liveroom.os.svga.SVGADynamicEntityExt
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.os.utils.UiUtils
import com.sybelio.library.liveroom.support.CourseSVGASupport
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.utils.Utils

import java.math.BigDecimal

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * Receives its own children's clicks through onClick; the child views exist only after init has
 * inflated the layout.
 */
class GroupPkView( private val parent: ViewGroup ,context: Context? ) : BaseObserverView( context ), View.OnClickListener {
    /**
     * Root container. Its background alpha is 180 for a dimmed overlay and 0 while a box reward is
     * being checked, and it is clickable so touches stop here.
     */
    private var root: RelativeLayout? = null
    /**
     * Shared slot for the match-up start animation and for every reward animation; its callback
     * and click-area listener are replaced on each use.
     */
    private var pkStart: SVGAImageView? = null
    /**
     * Opponent reveal slot, set to loop without end until dismissView stops it.
     */
    private var pkOpponentShow: SVGAImageView? = null
    /**
     * Used by both the group-division and the hand-cards animations; whichever method ran last
     * decides, through its finish callback, which step follows.
     */
    private var pkDivedeGroup: SVGAImageView? = null
    /**
     * Result animation slot, shown together with resultLayout and the score bar.
     */
    private var pkResult: SVGAImageView? = null
    private var rlClose: RelativeLayout? = null
    /**
     * Own team card slot; its finish callback posts the events that end the division flow.
     */
    private var pkMyCard: SVGAImageView? = null
    /**
     * Holds the result view and the score bar; every step except the result hides it.
     */
    private var resultLayout: RelativeLayout? = null
    /**
     * Countdown button, shown only by the mid-class start animation; its label is rewritten on
     * each tick, and a click sends the same event as the close area.
     */
    private  var tvCountDownStart: TextView? = null
    /**
     * Score bar that receives both teams' totals and animates to the own team's share in percent.
     */
    private var mySeekBar: MySeekBarView? = null

    /**
     * Kept in fields so that dismissView can call onDestory on any head-image download still
     * running when another step starts.
     */
    private var loaderMyTeamInfo: ImageAsyncLoader? = null
    private var loaderOpponentTeamInfo: ImageAsyncLoader? = null

    /**
     * Filled by getGroupInfo and never null after it runs; the !! reads in the SVGA completions
     * depend on that.
     */
    private var myGroupName: String? = null
    private var myGroupTeacher: String? = null
    private var opponentGroupName: String? = null
    private var opponentGroupTeacher: String? = null

    private var mCtx : Context?= null
    /**
     * Log tag used by LiveLog in the reward animation.
     */
    val TAG : String = GroupPkView::class.java.simpleName

    /**
     * Message code for a countdown tick; the handler only compares it for equality.
     */
    private var MSG_COUNTDOWN_TIME = 0x4e8
    private  var mPassCardNoticeView: PassCardNoticeView? = null

    /**
     * One-shot flag armed by the reward entry points and cleared by showNotice, so the pass-card
     * notice appears at most once per reward.
     */
    private  var mIsShowNotice : Boolean = false



    /**
     * Seconds left in the countdown. reportCountDown overwrites it, and each tick decrements it,
     * so it ends below zero.
     */
    private var TOTAL_TIME_SEC = 5
    /**
     * Tick interval in milliseconds.
     */
    private var ONECE_TIME= 1000L
    private val handler = CustomizeHandler( this )
    /**
     * The runnable only turns the delay into a MSG_COUNTDOWN_TIME message. This gives
     * removeCallbacks one runnable to cancel, while the tick logic stays in the handler.
     */
    private val mCountDownRunnable = Runnable {
        // 发送通知
        handler.obtainMessage( MSG_COUNTDOWN_TIME ).run {
            handler.sendMessage( this )
        }
    }

    /**
     * Resets the slots before another step. It stops and empties pkStart, pkOpponentShow,
     * pkDivedeGroup and pkMyCard, cancels the head-image loaders and removes a pending countdown
     * tick. Only pkStart and pkMyCard lose their callbacks here, so a caller must set its new
     * finish callback after this call, as every show method does.
     */
    fun dismissView() {
        loaderMyTeamInfo?.onDestory()
        loaderOpponentTeamInfo?.onDestory()

        pkStart?.run {
            stopAnimation()
            setImageDrawable(null)
            setCallback( null )
        }
        pkOpponentShow?.run {
            stopAnimation()
            setImageDrawable(null)
        }
        pkDivedeGroup?.run {
            stopAnimation()
            setImageDrawable(null)
        }
        pkMyCard?.run {
            stopAnimation()
            setImageDrawable(null)
            setCallback( null )
        }

        // removeCallbacks drops a posted runnable that has not run yet; a tick message already in
        // the queue is not removed by it.
        handler?.removeCallbacks( mCountDownRunnable )
    }

    /**
     * Inflates the layout into this view and binds the children. It must run before any show
     * method, because the slots stay null until then and the !! accesses would throw.
     */
    override fun init(context: Context?) {
        super.init(context)

        LayoutInflater.from( context ).inflate( R.layout.live_os_small_grouppk, this, true ).run {

            this@GroupPkView.mCtx = context

            this@GroupPkView.root = findViewById<View>( R.id.root ) as RelativeLayout
            this@GroupPkView.pkStart = findViewById<View>( R.id.pk_start ) as SVGAImageView
            this@GroupPkView.pkOpponentShow = findViewById<View>( R.id.pk_show_opponent ) as SVGAImageView
            this@GroupPkView.resultLayout = findViewById<View>( R.id.result_layout ) as RelativeLayout
            this@GroupPkView.pkDivedeGroup = findViewById<View>( R.id.pk_divide_group ) as SVGAImageView
            this@GroupPkView.pkResult = findViewById<View>( R.id.pk_result ) as SVGAImageView
            this@GroupPkView.rlClose = findViewById<View>( R.id.rl_close ) as RelativeLayout
            this@GroupPkView.pkMyCard = findViewById<View>( R.id.pk_my_card ) as SVGAImageView
            this@GroupPkView.tvCountDownStart = findViewById<View>( R.id.tv_countdown_start ) as TextView
            this@GroupPkView.mySeekBar = findViewById<View>( R.id.seekBar ) as MySeekBarView
            this@GroupPkView.mPassCardNoticeView = findViewById( R.id.pass_card_notice )

            // A loop count of 1 plays once and then fires onFinished, which drives the next step.
            // A count of 0 makes the opponent reveal repeat until it is stopped.
            pkStart?.loops = 1
            pkOpponentShow?.loops = 0
            pkDivedeGroup?.loops = 1
            pkResult?.loops = 1
            pkMyCard?.loops = 1
            pkOpponentShow?.setOnClickListener(this@GroupPkView)
            rlClose?.setOnClickListener( this@GroupPkView )
            tvCountDownStart?.setOnClickListener( this@GroupPkView )


            // mutate keeps the alpha change from reaching other users of the same background
            // drawable; 180 of 255 leaves the room behind partly visible.
            root?.run {
                background?.mutate()?.run {
                    alpha = 180
                }
            }
            // A clickable root consumes touches, so they do not fall through to the views
            // underneath.
            root?.isClickable = true

        }

    }



    override fun releaseView() {
    }

    override fun updateViewLayout() {
    }

    override fun isShowInModel(): Boolean {
        return false
    }

    /**
     * Both the close area and the countdown button post 70032 with false, the same event that
     * several finished animations send.
     */
    override fun onClick(v: View) {
        when (v) {
            rlClose -> {
                CourseMessageDispatch.withEvent().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
            }
            tvCountDownStart -> {
                CourseMessageDispatch.withEvent().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
            }
        }
    }


    /**
     * Plays the match-up animation with both teams' names, assistants and head images. With
     * ifMiddle, the start image is swapped, the countdown button appears and a 5-second countdown
     * sends 70032. Without it, 70032 is sent as soon as the single loop finishes. getGroupInfo
     * runs first so that the name fields are non-null inside the completion.
     */
    fun showPKStartAnima( ifMiddle: Boolean ) {
        getGroupInfo()
        // dismissView has to come before setCallback further down, because it clears pkStart's
        // callback.
        dismissView()

        showCloseBtn(false)

        SVGAParserUtil.Default.decodeFromAssets("grouppk_default_start.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //动画下载完成回调

                resultLayout?.visibility = View.GONE
                pkStart?.visibility=View.VISIBLE
                // 本地模板文件，如果不需要动态图，请用SVGADrawable
                var dynamicEntity= SVGADynamicEntity()
                // The 29px paint is for team names and the 25px paint for assistant names. Keys
                // plain and 4plain take my team and the opponent's name, and 2plain and 5plain
                // take the assistants.
                var  paint= TextPaint()
                paint.color = ContextCompat.getColor(activity,R.color.live_os_small_open_class_lottery_txt_color)
                paint.textSize = 29F
                paint.textAlign = Paint.Align.LEFT
                dynamicEntity.setDynamicText(StaticLayout(myGroupName,  0, myGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.03F, 0.0F, true), "plain")
                dynamicEntity.setDynamicText(StaticLayout(opponentGroupName,  0, opponentGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.03F, 0.0F, true), "4plain")
                var  paint2= TextPaint()
                paint2.color = ContextCompat.getColor(activity,R.color.live_os_small_open_class_lottery_txt_color)
                paint2.textSize = 25F
                paint2.textAlign = Paint.Align.LEFT
                dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher,  0, myGroupTeacher!!.length , paint2, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "2plain")
                dynamicEntity.setDynamicText(StaticLayout(opponentGroupTeacher,  0, opponentGroupTeacher!!.length , paint2, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "5plain")
                // LIVE_INFO must be non-null here; otherwise the !! throws inside the decode
                // completion.
                var info = LiveCourseGlobalConfig.LIVE_INFO

                // My head goes into 3plain. It is downloaded from img_addr when both team_name and
                // img_addr are non-empty. The default small header bitmap is used when either is
                // empty, when myTeamInfo is null, or when the download fails.
                info!!.myTeamInfo?.run {
                    if (!TextUtils.isEmpty(team_name) && !TextUtils.isEmpty(info.myTeamInfo.img_addr)){
                        // The loader is stored in the field so that a later dismissView can cancel
                        // it if the download outlives this step.
                        loaderMyTeamInfo =  ImageAsyncLoader( activity, info.myTeamInfo?.img_addr )
                        loaderMyTeamInfo?.loadBitmapFromURL(object : com.sybelio.library.liveroom.support.image.Callback {
                            override fun onLoadFailed(e: Exception) {
                                var myHeadBitmap: Bitmap? = null
                                myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                                e.printStackTrace()
                            }
                            override fun onResourceReady(resource: Any) {
                                // The cast requires the loader to return a BitmapDrawable. The
                                // bitmap goes into the same dynamic entity that the drawable was
                                // built from.
                                dynamicEntity?.setDynamicImage((resource as BitmapDrawable).bitmap,"3plain")
                            }

                        })
                    } else {
                        var myHeadBitmap: Bitmap? = null
                        myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                        dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                    }
                } ?: run {
                    var myHeadBitmap: Bitmap? = null
                    myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                }



                // Same rule for the opponent's head, written into 6plain.
                info!!.opponentTeamInfo?.run {
                    if (!TextUtils.isEmpty(team_name) && !TextUtils.isEmpty(info.opponentTeamInfo.img_addr)){
                        loaderOpponentTeamInfo =  ImageAsyncLoader( activity, info.opponentTeamInfo?.img_addr )
                        loaderOpponentTeamInfo?.loadBitmapFromURL(object : com.sybelio.library.liveroom.support.image.Callback{
                            override fun onLoadFailed( e: Exception) {
                                var opponentHeadBitmap: Bitmap? = null
                                opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                                e.printStackTrace()
                            }
                            override fun onResourceReady(resource: Any) {
                                dynamicEntity?.setDynamicImage((resource as BitmapDrawable).bitmap,"6plain")
                            }

                        })
                    } else {
                        var opponentHeadBitmap: Bitmap? = null
                        opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                        dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                    }
                } ?: run {
                    var opponentHeadBitmap: Bitmap? = null
                    opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                    dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                }

                // Mid-class start: img_301 gets the middle-start image, and the button is shown.
                // reportCountDown(5) delivers its first tick one second later.
                if ( ifMiddle ) {
                    dynamicEntity?.setDynamicImage(
                            BitmapFactory.decodeResource(
                                    activity.resources,
                                    R.drawable.live_os_small_iv_grouppk_middle_start
                            ),
                            "img_301"
                    )
                    tvCountDownStart?.visibility = View.VISIBLE
                    reportCountDown( 5 )
                }
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                pkStart?.setImageDrawable(drawable)
                pkStart?.startAnimation()
                // clearsAfterStop false keeps the last frame visible after the single loop ends.
                pkStart?.clearsAfterStop = false
            }

            override fun onError() {
            }
        })



        // onFinished fires after the single loop. In the mid-class case it does nothing, and the
        // countdown or a button click ends the step instead.
        pkStart?.setCallback(object : SVGACallback {
            override fun onStep(i: Int, v: Double) {

            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }
            override fun onFinished() {
                if ( !ifMiddle ) {
                    try {
                        // Any exception from the dispatch is caught and printed, so it does not
                        // leave the animation callback.
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })

    }

    /**
     * Plays the group-division animation and, when it finishes, chains into
     * showPKStartAnima(false). A full run is therefore division, then match-up, then 70032.
     */
    fun showPKStartView() {

        dismissView()

        showCloseBtn(false)

         SVGAParserUtil.Default.decodeFromAssets("grouppk_divide_group.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //动画下载完成回调

                pkDivedeGroup!!.visibility = View.VISIBLE
                pkDivedeGroup?.loops = 1
                resultLayout?.visibility = View.GONE

                val drawable = SVGADrawable(videoItem)
                pkDivedeGroup!!.setImageDrawable(drawable)
                pkDivedeGroup!!.startAnimation()
                // clearsAfterStop true blanks the slot when it stops, so the division frame does
                // not stay under the match-up animation.
                pkDivedeGroup!!.clearsAfterStop = true
            }

            override fun onError() {
            }
        })



        // dismissView does not clear pkDivedeGroup's callback, so this assignment is what replaces
        // the one showDivideGroupView may have set.
        pkDivedeGroup?.setCallback(object : SVGACallback {
            override fun onFinished() {
                showPKStartAnima(  false)
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(i: Int, v: Double) {
            }
        })




    }

    /**
     * Shows the own team card. It uses the team's own SVGA when svga_addr is an http URL and the
     * bundled default otherwise, then fills the card through getGroupSVGAContent. When the card
     * finishes, 70032 with false and then 70035 are posted, provided activity is non-null.
     */
    fun showMyselfGroupView() {

        var mResUrl: String = ""
        var myGroupStr = ""
        var MY_GROUP_DEFAULT_SHOW  = "grouppk_default_getgroup_show.svga"
        var isLoadLocal = true
        var info = LiveCourseGlobalConfig.LIVE_INFO
        // Examples: svga_addr null, empty, or not an http URL selects the local default asset; an
        // http URL selects a remote decode. If myTeamInfo itself is null, myGroupStr stays empty
        // and the card label is blank, while getGroupInfo still gives the name fields their
        // defaults.
        info!!.myTeamInfo?.run {
            myGroupStr =  team_name ?: "我的小队"
            svga_addr?. let {
                if (TextUtils.isEmpty(it)) {
                    mResUrl = MY_GROUP_DEFAULT_SHOW
                    isLoadLocal = true //本地
                } else if ( Utils.isHttpUrl( info.myTeamInfo.svga_addr)){
                    mResUrl = info.myTeamInfo.svga_addr ?: ""
                    isLoadLocal = false // 远程
                } else {
                    mResUrl = MY_GROUP_DEFAULT_SHOW
                    isLoadLocal = true //本地
                }
            } ?: run {
                mResUrl = MY_GROUP_DEFAULT_SHOW
                isLoadLocal = true
            }
        }   ?: run {
            mResUrl = MY_GROUP_DEFAULT_SHOW
            isLoadLocal = true
        }


        // The reset and the name lookup happen after the resource choice but before any decode, so
        // getGroupSVGAContent finds myGroupTeacher already set.
        dismissView()
        getGroupInfo()

        showCloseBtn(false)
        if ( isLoadLocal ) {
            SVGAParserUtil.Default.decodeFromAssets( mResUrl, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    getGroupSVGAContent( videoItem , myGroupStr )
                }

                override fun onError() {
                }
            })
        } else {
            SVGAParserUtil.Default.decodeFromURL( mResUrl, object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {

                    getGroupSVGAContent( videoItem  , myGroupStr )

                }

                // A failed remote decode falls back to the bundled default, so the card still
                // plays. A failed asset decode leaves the slot empty.
                override fun onError() {
                    var defaultResUrl = "grouppk_default_getgroup_show.svga"
                    SVGAParserUtil.Default.decodeFromAssets(defaultResUrl, object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {

                            getGroupSVGAContent( videoItem , myGroupStr )



                        }

                        override fun onError() {
                        }
                    })
                }
            })
        }

        pkMyCard?.setCallback(object : SVGACallback {
            override fun onStep(i: Int, v: Double) {

            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }
            override fun onFinished() {
                // Both events are dispatched only while activity is non-null.
                if ( null != activity ) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage( CourseMessageEvent.SHOW_PK_SUC_DIALOG )
                }
            }
        })
    }

    /**
     * Shows pkMyCard and hides the division and result views. It writes content into the yellow
     * key and my assistant into 2plain, then plays once; clearsAfterStop true blanks the card at
     * the end. It needs myGroupTeacher set by getGroupInfo beforehand.
     */
    fun getGroupSVGAContent(videoItem :SVGAVideoEntity,  content: String ) {
        pkMyCard!!.visibility = View.VISIBLE
        pkDivedeGroup?.visibility = View.GONE
        resultLayout?.visibility = View.GONE
        showCloseBtn(false)

        // 本地模板文件，如果不需要动态图，请用SVGADrawable
        var dynamicEntity= SVGADynamicEntity()
        var  paint= TextPaint()
        paint.color = ContextCompat.getColor(activity,R.color.live_os_small_open_class_lottery_txt_color)
        paint.textSize =29F
        paint.textAlign = Paint.Align.LEFT
        dynamicEntity.setDynamicText(StaticLayout(content,  0,content.length, paint, 0,  Alignment.ALIGN_CENTER , 0.03F, 0.0F, true), "yellow")
        dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher,  0, myGroupTeacher!!.length, paint, 0,  Alignment.ALIGN_CENTER , 0.03F, 0.0F, true), "2plain")

        val drawable = SVGADrawable(videoItem, dynamicEntity)

        pkMyCard?.setImageDrawable(drawable)
        pkMyCard!!.startAnimation()
        pkMyCard!!.clearsAfterStop = true
    }

    /**
     * Copies names from LIVE_INFO into the four fields, using the default team names and empty
     * assistant names for missing values, so every later StaticLayout gets a non-null string. It
     * throws when LIVE_INFO is null.
     */
    fun getGroupInfo() {
        var info = LiveCourseGlobalConfig.LIVE_INFO

        info!!.myTeamInfo?.run {
            myGroupName =  team_name ?: "我的小队"
            myGroupTeacher = assistant_name ?: ""
        } ?: run {
            myGroupName =  "我的小队"
            myGroupTeacher = ""
        }

        info!!.opponentTeamInfo?.run {
            opponentGroupName =  team_name ?: "对手小队"
            opponentGroupTeacher = assistant_name ?: ""
        } ?: run {
            opponentGroupName =  "对手小队"
            opponentGroupTeacher = ""
        }
    }

    /**
     * Plays the opponent reveal with loop count 0 and no callback, so it repeats until another
     * step calls dismissView.
     */
    fun showOpponentGroupView() {
        dismissView()
        showCloseBtn(false)

       SVGAParserUtil.Default.decodeFromAssets("grouppk_opponent_show.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //动画下载完成回调

                resultLayout?.visibility = View.GONE
                pkOpponentShow!!.visibility = View.VISIBLE


                val drawable = SVGADrawable(videoItem)
                pkOpponentShow!!.setImageDrawable(drawable)
                pkOpponentShow!!.startAnimation()
                pkOpponentShow!!.clearsAfterStop = false
            }

            override fun onError() {
            }
        })

    }

    /**
     * Shows the result with names, heads and the score bar, and does nothing if either team is
     * null. ifsingle selects the single-question animation with the close button hidden. Otherwise
     * totals choose victory, failure or draw, with the close button shown; for example, 12 vs 9
     * gives victory and 9 vs 9 gives draw.
     */
    fun showPKResultViewAnima( selfScore: Int,  myTeam: PKTeamScore?, opponentTeam: PKTeamScore?,  ifsingle: Boolean) {
        if ( myTeam != null && opponentTeam != null ) {
                var resUrl:String = "grouppk_default_singlepk.svga"
                if ( ifsingle ) {
                    resUrl = "grouppk_default_singlepk.svga"
                } else {
                    resUrl =     if (myTeam.total_score > opponentTeam.total_score) {

                        "grouppk_default_victory.svga"
                    } else if (myTeam.total_score < opponentTeam.total_score) {
                        "grouppk_default_failure.svga"
                    } else {
                        "grouppk_default_draw.svga"
                    }
                }


                getGroupInfo()
                dismissView()
                if ( ifsingle ) {   //单题pk
                    showCloseBtn( false )
                } else {    //全场pk
                    showCloseBtn( true )
                }
                // The countdown button and any pending tick from a mid-class start are cancelled
                // here, because the result replaces that step.
                tvCountDownStart?.visibility = View.GONE
                handler?.removeCallbacks( mCountDownRunnable )
                SVGAParserUtil.Default.decodeFromAssets(resUrl, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {

                        //动画下载完成回调
                        pkResult!!.visibility = View.VISIBLE
                        resultLayout?.visibility = View.VISIBLE
                        // 本地模板文件，如果不需要动态图，请用SVGADrawable
                        var dynamicEntity= SVGADynamicEntity()

                        var  paint= TextPaint()
                        paint.color = ContextCompat.getColor(activity,R.color.live_os_small_open_class_lottery_txt_color)
                        paint.textSize =32F
                        paint.textAlign = Paint.Align.LEFT

                        var  paint2= TextPaint()
                        paint2.color = ContextCompat.getColor(activity,R.color.live_os_small_open_class_lottery_txt_color)
                        paint2.textSize =25F
                        paint2.textAlign = Paint.Align.LEFT

                        dynamicEntity.setDynamicText(StaticLayout(myGroupName,  0, myGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "plain")
                        // The opponent's name goes into 4plain, except in a whole-game draw, where
                        // it is written into b-yellow.
                        if ( ifsingle ) { // 单题
                            dynamicEntity.setDynamicText(StaticLayout(opponentGroupName,  0, opponentGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "4plain")

                        } else if ( myTeam.total_score ==  opponentTeam.total_score ) {
                            dynamicEntity.setDynamicText(StaticLayout(opponentGroupName,  0, opponentGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "b-yellow")

                        } else {
                            dynamicEntity.setDynamicText(StaticLayout(opponentGroupName,  0, opponentGroupName!!.length , paint, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "4plain")

                        }
                        dynamicEntity.setDynamicText(StaticLayout(myGroupTeacher,  0, myGroupTeacher!!.length , paint2, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "2plain")
                        dynamicEntity.setDynamicText(StaticLayout(opponentGroupTeacher,  0, opponentGroupTeacher!!.length , paint2, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true), "5plain")

                        var info = LiveCourseGlobalConfig.LIVE_INFO

                        info!!.myTeamInfo?.run {
                            if (!TextUtils.isEmpty(team_name) && !TextUtils.isEmpty(info.myTeamInfo.img_addr)){

                                // The previous loader gets onDestory before the field is
                                // overwritten with the new one.
                                loaderMyTeamInfo?.onDestory()
                                loaderMyTeamInfo =  ImageAsyncLoader( activity, info.myTeamInfo?.img_addr )
                                loaderMyTeamInfo?.loadBitmapFromURL(object : com.sybelio.library.liveroom.support.image.Callback {
                                    override fun onLoadFailed(e: Exception) {
                                        var myHeadBitmap: Bitmap? = null
                                        myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                        dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                                        e.printStackTrace()
                                    }
                                    override fun onResourceReady(resource: Any) {
                                        dynamicEntity?.setDynamicImage((resource as BitmapDrawable).bitmap,"3plain")
                                    }

                                })
                            } else {
                                var myHeadBitmap: Bitmap? = null
                                myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                            }
                        } ?: run {
                            var myHeadBitmap: Bitmap? = null
                            myHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity?.setDynamicImage(myHeadBitmap,"3plain")
                        }

                        info!!.opponentTeamInfo?.run {
                            if (!TextUtils.isEmpty(team_name) && !TextUtils.isEmpty(info.opponentTeamInfo.img_addr)){
                                loaderOpponentTeamInfo?.onDestory()
                                loaderOpponentTeamInfo =  ImageAsyncLoader( activity, info.opponentTeamInfo?.img_addr )
                                loaderOpponentTeamInfo?.loadBitmapFromURL(object : com.sybelio.library.liveroom.support.image.Callback{
                                    override fun onLoadFailed( e: Exception) {
                                        var opponentHeadBitmap: Bitmap? = null
                                        opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                        dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                                        e.printStackTrace()
                                    }
                                    override fun onResourceReady(resource: Any) {
                                        dynamicEntity?.setDynamicImage((resource as BitmapDrawable).bitmap,"6plain")
                                    }

                                })



                            } else {
                                var opponentHeadBitmap: Bitmap? = null
                                opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                                dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                            }
                        } ?: run {
                            var opponentHeadBitmap: Bitmap? = null
                            opponentHeadBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.live_os_small_liveroom_default_small_header)
                            dynamicEntity?.setDynamicImage(opponentHeadBitmap,"6plain")
                        }

                        // Totals come from total_score and this round's points from round_score;
                        // both feed the status images and the score bar.
                        var total_score_val =  myTeam.total_score    //  我
                        var opponent_team_score_val =   opponentTeam.total_score // 对手
                        var myScore =   myTeam.round_score    // 我本轮 得分
                        var opponentScore = opponentTeam.round_score  //对手本轮得分



                        // Status images 7plain (mine) and 8plain (opponent) are set only for a
                        // single question. Equal totals give both slots the sample image.
                        // Otherwise, the leader gets ganchao or lingxian and the trailer gets
                        // zhuigan.
                        if ( ifsingle ) {   // 单题
                            if (total_score_val == opponent_team_score_val) {
                                dynamicEntity?.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity.resources,
                                                R.drawable.live_os_small_liveroom_grouppk_default_sample
                                        ),
                                        "7plain"
                                )

                                dynamicEntity?.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity.resources,
                                                R.drawable.live_os_small_liveroom_grouppk_default_sample
                                        ),
                                        "8plain"
                                )
                            } else if (total_score_val > opponent_team_score_val) {
                                // ganchao applies when my team was behind before this round and
                                // won the round. Totals 10 vs 8 with round scores 6 vs 2 give 4 vs
                                // 6 before the round, so ganchao. Totals 10 vs 8 with 2 vs 6 give
                                // 8 vs 2, so lingxian.
                                if (total_score_val - myScore < opponent_team_score_val - opponentScore && myScore > opponentScore) {
                                    dynamicEntity?.setDynamicImage(
                                            BitmapFactory.decodeResource(
                                                    activity.resources,
                                                    R.drawable.live_os_small_liveroom_grouppk_default_ganchao
                                            ),
                                            "7plain"
                                    )
                                } else {
                                    dynamicEntity?.setDynamicImage(
                                            BitmapFactory.decodeResource(
                                                    activity.resources,
                                                    R.drawable.live_os_small_liveroom_grouppk_default_lingxian
                                            ),
                                            "7plain"
                                    )
                                }

                                dynamicEntity?.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity.resources,
                                                R.drawable.live_os_small_liveroom_grouppk_default_zhuigan
                                        ),
                                        "8plain"
                                )
                            } else {
                                // My team trails: mine shows zhuigan and the opponent's shows
                                // lingxian.
                                dynamicEntity?.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity.resources,
                                                R.drawable.live_os_small_liveroom_grouppk_default_zhuigan
                                        ),
                                        "7plain"
                                )

                                dynamicEntity?.setDynamicImage(
                                        BitmapFactory.decodeResource(
                                                activity.resources,
                                                R.drawable.live_os_small_liveroom_grouppk_default_lingxian
                                        ),
                                        "8plain"
                                )
                            }
                        }


                        val drawable = SVGADrawable(videoItem, dynamicEntity)

                        pkResult!!.setImageDrawable(drawable)
                        pkResult!!.startAnimation()
                        pkResult!!.clearsAfterStop = false


                        // Round scores reach the bar only for a single question; the whole-game
                        // result passes zeros and false.
                        if ( ifsingle ) {
                            mySeekBar?.setUserScore( selfScore,  total_score_val,  opponent_team_score_val,  myScore,  opponentScore, true )
                        } else {
                            mySeekBar?.setUserScore( selfScore,  total_score_val,  opponent_team_score_val,  0,  0, false )
                        }

                        // Both totals at zero would divide by zero, so the bar goes to 50.
                        if (total_score_val == 0 && opponent_team_score_val == 0) {
                            mySeekBar?.startCusAnimation(50)

                        } else {
                            // The own share is rounded half-up to two decimals and then scaled to
                            // percent. Totals 3 and 5 give 0.375, which rounds to 0.38, so the bar
                            // animates to 38.
                            val result  = BigDecimal(total_score_val.toDouble() / (total_score_val + opponent_team_score_val).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble() * 100
                            mySeekBar?.startCusAnimation(Math.round(result).toInt())

                        }
                        // After the animation starts, the totals are also posted as 70033 in a
                        // GroupPkScoreBean.
                        var bean = GroupPkScoreBean()
                        bean?.team_score = total_score_val
                        bean?.opponent_team_score = opponent_team_score_val

                        CourseMessageDispatch.withEvent().sendAsyncMessage( CourseMessageEvent.REFRES_PK_GROUP_SCORE ,bean )


                    }

                    override fun onError() {
                    }
                })


        }

    }

    /**
     * Full teardown: dismissView, then an explicit callback removal, stop and clear of pkStart.
     */
    fun onReleaseAll() {
        dismissView()
        pkStart?.run {
            setCallback(null)
            stopAnimation()
            setImageDrawable(null)
        }
    }


    fun showDivideGroupView( data: SmallClassTeamUnitBroadcast?){

        // Posts 70034, then plays the hand-cards animation three times in pkDivedeGroup; when it
        // finishes, showMyselfGroupView follows.
        dismissView()
        showCloseBtn(false)


        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage( CourseMessageEvent.DIVIDE_GROUP_SUCCESS )

        SVGAParserUtil.Default.decodeFromAssets("grouppk_handcards.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //动画下载完成回调

                pkDivedeGroup!!.visibility = View.VISIBLE
                pkDivedeGroup?.loops = 3
                resultLayout?.visibility = View.GONE


                val drawable = SVGADrawable(videoItem)
                pkDivedeGroup!!.setImageDrawable(drawable)
                pkDivedeGroup!!.startAnimation()
                pkDivedeGroup!!.clearsAfterStop = true
            }

            override fun onError() {
            }
        })

        pkDivedeGroup?.setCallback(object : SVGACallback {
            override fun onFinished() {
                showMyselfGroupView()
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(i: Int, v: Double) {
            }
        })
    }

    /**显示深度reward动画*/
    fun showPkDeepRewardAnim( result : PK_RESULT,  rewardType: Int, rewardCount: Int, petRewardCount: Int, isShowNotice: Boolean) {
        // Deep-participation reward. WIN maps to the gold variant and any other result to silver.
        // A rewardType equal to PASS_CARD.type selects the pass-card animation, and anything else
        // selects the full sea-star one. The statistics event gets 2 for pass card and 1
        // otherwise; for example, LOSE with type 1 gives SILVER_SEA_START_FULL and logs 1.
        mIsShowNotice = isShowNotice
        val rewardId = if ( result == PK_RESULT.WIN ) {

            if (rewardType == PK_REWARD_TYPE.PASS_CARD.type) {
                PK_REWARD.GOLD_CONNET_PASS_CARD
            } else {
                PK_REWARD.GOLD_SEA_START_FULL
            }
        } else {

            if (rewardType == PK_REWARD_TYPE.PASS_CARD.type) {
                PK_REWARD.SILVER_CONNET_PASS_CARD
            } else {
                PK_REWARD.SILVER_SEA_START_FULL
            }
        }

        when (rewardId) {
            PK_REWARD.GOLD_CONNET_PASS_CARD,
            PK_REWARD.SILVER_CONNET_PASS_CARD -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD", 2)
            }
            PK_REWARD.GOLD_SEA_START_FULL,
            PK_REWARD.SILVER_SEA_START_FULL -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD", 1)
            }
            else -> {}
        }

        showPKRewardAnim(pkReward = rewardId, count = rewardCount, petCount = petRewardCount)
    }

    fun showPKStarRewardAnim( result : PK_RESULT, count : Int, petCount: Int,  hasNext: Boolean, isShowNotice: Boolean ) {
        // hasNext selects the variant whose button shows the next label and whose click posts
        // 100101 instead of 100100.
        mIsShowNotice = isShowNotice
        LiveRoomSdkStatisticsManager.onEventInfo( "SMALL_CLASS_PK_SHOW_PK_REWARD")



        val rewardId = if ( result == PK_RESULT.WIN )
            if (hasNext) PK_REWARD.GOLD_SEA_START_HAS_NEXT else PK_REWARD.GOLD_SEA_START
        else
            if (hasNext) PK_REWARD.SILVER_SEA_START_HAS_NEXT else PK_REWARD.SILVER_SEA_START


        showPKRewardAnim(pkReward = rewardId, count = count, petCount = petCount)
    }

    /**
     * In new playback, when checkSeaStar reports true for pk_id, the box is not shown; 5001 with a
     * notice text, dismissView and 70032 with false are sent instead. Otherwise the dim returns to
     * 180 and the gold or silver box plays. A null pk_id is checked as an empty string.
     */
    fun showPKBoxReward( result: PK_RESULT, pk_id: String? = null ) {
        if ( LiveCourseGlobalConfig.isNewPlayback && LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar( pk_id ?: "" )) {
            CourseMessageDispatch.withEvent().sendAsyncMessage( CourseMessageEvent.SHOW_TOAST, "该宝箱已领取过")
            dismissView()
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
            return
        }



        root?.run {
            background?.mutate()?.run {
                alpha = 180
            }
        }
        LiveRoomSdkStatisticsManager.onEventInfo( "SMALL_CLASS_PK_SHOW_BOX" )
        if ( result == PK_RESULT.WIN) {  // 获胜
            showPKRewardAnim(pkReward = PK_REWARD.GOLD_BOX)
        } else { // 失败
            showPKRewardAnim(pkReward = PK_REWARD.SILVER_BOX)
        }


    }

    /**
     * Entry point for the box. It hides the countdown button and clears the background alpha. In
     * new playback it waits for PlaybackHttpManager.checkSeaStar to finish, whatever the outcome,
     * before showPKBoxReward runs its own check against PAYBACK_INFO.
     */
    fun showPKBoxRewardAnim( result: PK_RESULT, pk_id: String? = null ) {
        tvCountDownStart?.visibility = View.GONE
        root?.run {
            background?.mutate()?.run {
                alpha = 0
            }
        }
        if ( LiveCourseGlobalConfig.isNewPlayback) {
            PlaybackHttpManager.checkSeaStar( pk_id ?: "", object : CheckSeaStarCallback {
                override fun onFinished(grant: Boolean) {
                    showPKBoxReward( result, pk_id)
                }


            })
        } else {
            showPKBoxReward( result, pk_id)
        }

    }

    /**
     * Plays a reward in pkStart: one full pass, then an endless loop from pkReward.startLoop to
     * the last frame. The img_buttontext1 area is clickable and routes to doClickEvent.
     * img_number1 is filled only for a non-zero count. Reaching startLoop during playback can
     * trigger the one-shot pass-card notice.
     */
    private fun showPKRewardAnim(pkReward: PK_REWARD, count: Int = 0, petCount: Int = 0) {
        dismissView()
        // frames stays 0 until the decode completes; onFinished checks it and does not build a
        // loop range without a frame count.
        var frames = 0
        showCloseBtn( false )
        SVGAParserUtil.Default.decodeFromAssets(pkReward.svgaPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Returns when activity is null, before any view or resource is touched.
                if ( activity == null ) {
                    return
                }

                resultLayout?.visibility = View.GONE

                pkStart?.visibility=View.VISIBLE
                pkStart?.loops =1
                // The value from s() is stored in frames, logged, and later used as the end of the
                // loop range.
                frames = videoItem.frames
                LiveLog.d( TAG, "showPKRewardAnim frames = $frames" )

                val svgaDynamicEntity = SVGADynamicEntityExt( videoItem )
                val dynamicEntity= svgaDynamicEntity.dynamicEntity
                // click
                dynamicEntity.setClickArea( "img_buttontext1" )
                // The button text size is 13sp, converted to pixels with the current display
                // metrics.
                val buttonTextSize = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP , 13f, context.resources.displayMetrics )
                CourseSVGASupport.buildNormalDynamicText( dynamicEntity , pkReward.btnText, buttonTextSize , R.color.live_white, "img_buttontext1" )
                // 奖励
                if ( 0 != count) {
                    var noticeContent = "+$count"
                    if ( petCount > 0 ) {
                        noticeContent = "+$count+$petCount"
                    }
                    val textPaint = TextPaint()
                    textPaint.color = ContextCompat.getColor( activity, R.color.live_os_small_seastart_reward_text_color)
                    textPaint.textSize = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP , 15f, context.resources.displayMetrics )
                    textPaint.textAlign = Paint.Align.LEFT
                    textPaint.typeface = Typeface.DEFAULT_BOLD
                    textPaint.isFakeBoldText = true
                    svgaDynamicEntity.setDynamicText(
                        StaticLayout( noticeContent, 0, noticeContent.length , textPaint, 0,  Alignment.ALIGN_CENTER , 0.0F, 0.0F, true)
                        , "img_number1")
                }

                val drawable = svgaDynamicEntity.getSVGADrawable()
                pkStart?.setImageDrawable(drawable)
                pkStart?.startAnimation()
                pkStart?.clearsAfterStop = false
                pkStart?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                    override fun onClick(clickKey: String) {
                        LiveLog.d( TAG, "clickKey = $clickKey" )
                        // Taps that UiUtils.isRepeatClick reports are dropped before doClickEvent.
                        if (UiUtils.isRepeatClick()) {
                            return
                        }
                        doClickEvent( pkReward )
                    }
                })
            }

            override fun onError() {
            }
        })

        pkStart?.setCallback(object : SVGACallback {
            override fun onStep(i: Int, v: Double) {
                // onStep fires on every frame from startLoop on, including the endless tail, but
                // showNotice acts only while mIsShowNotice is still set.
                if (i >= pkReward.startLoop) {
                    showNotice()
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onFinished() {
                LiveLog.d( TAG, "showPKRewardAnim onFinished" )
                // With no frame count there is no range to loop over, so playback simply stays
                // stopped.
                if( frames == 0 ) {
                    return
                }
                // After the single pass, loops is set to 0 and the range from startLoop to frames
                // plays again and again; for GOLD_BOX that is frame 60 to the end.
                val loopRange = FrameRange( pkReward.startLoop, frames )
                pkStart?.loops =0
                pkStart?.startAnimation( loopRange , true)
            }
        })
    }

    /**
     * Maps the tapped reward to its event. Boxes post 70032 with true, unlike the false sent
     * elsewhere. The single, full and pass-card variants post 100100, and the has-next variants
     * post 100101. Each path also logs its statistics event.
     */
    fun doClickEvent( pkReward: PK_REWARD) {
        when ( pkReward) {
            PK_REWARD.GOLD_BOX, PK_REWARD.SILVER_BOX -> {
                LiveRoomSdkStatisticsManager.onEventInfo( "SMALL_CLASS_PK_CLICK_OPEN_BOX" )
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH , true)
            }

            PK_REWARD.GOLD_SEA_START, PK_REWARD.SILVER_SEA_START -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_CLICK_PK_REWARD_END",  1 )
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage( CourseMessageEvent.GROUP_PK_CLOSE )
            }

            PK_REWARD.GOLD_SEA_START_HAS_NEXT, PK_REWARD.SILVER_SEA_START_HAS_NEXT -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_CLICK_PK_REWARD_END", 2 )
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage( CourseMessageEvent.GROUP_PK_GET_DEEP_REQ )
            }

            PK_REWARD.GOLD_SEA_START_FULL, PK_REWARD.SILVER_SEA_START_FULL -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END" )
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage( CourseMessageEvent.GROUP_PK_CLOSE )
            }

            PK_REWARD.GOLD_CONNET_PASS_CARD, PK_REWARD.SILVER_CONNET_PASS_CARD -> {
                LiveRoomSdkStatisticsManager.onEventAnyInfo( "SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END" )
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage( CourseMessageEvent.GROUP_PK_CLOSE )
            }

            else -> {}
        }
    }

    /**
     * Hiding uses INVISIBLE, so the close area keeps its layout space.
     */
    fun showCloseBtn( show : Boolean) {
        if ( show ) {
            rlClose?.visibility = View.VISIBLE
        } else {
            rlClose?.visibility = View.INVISIBLE
        }
    }

    /**
     * 显示自定义倒计时，默认5s，手动传入进行覆盖
     */
    fun reportCountDown( interval : Int ) {
        // The first tick arrives one second after this call. Any earlier pending tick is removed
        // first, so two countdowns never run together.
        TOTAL_TIME_SEC = interval
        handler?.removeCallbacks( mCountDownRunnable )
        handler?.postDelayed( mCountDownRunnable, ONECE_TIME )

    }

    /**
     * Each tick reposts the runnable first, then either shows the remaining seconds or, once below
     * zero, cancels that repost and sends 70032 with false. With 5, the label shows 5s down to 0s
     * on ticks one to six, and 70032 is sent on the seventh, about seven seconds after
     * reportCountDown.
     */
    inner class CustomizeHandler( fm: GroupPkView? ) : AbstractWeakReferenceHandler<GroupPkView>( fm ) {
        override fun handleMessage(msg: Message, view: GroupPkView?) {
            if( msg.what == MSG_COUNTDOWN_TIME ) {
                handler.postDelayed( mCountDownRunnable, ONECE_TIME )
                if ( TOTAL_TIME_SEC < 0 ) {
                    handler.removeCallbacks( mCountDownRunnable )
                    CourseMessageDispatch.withEvent().sendAsyncMessage( CourseMessageEvent.GROUP_PK_FINISH, false)
                } else {
                    tvCountDownStart?.text = "开始上课(${TOTAL_TIME_SEC}s)"
                }
                TOTAL_TIME_SEC--
            }
        }
    }

    /**
     * Shows the full live notice on the pass-card view once, then clears the flag so later frames
     * do nothing.
     */
    fun showNotice() {
        if (mIsShowNotice) {
            mIsShowNotice = false
            mPassCardNoticeView?.showFullLiveNotice()
        }
    }

    /**
     * startLoop is both the first frame of the endless tail and the frame from which the notice
     * may show. svgaPath is the asset decoded, and btnText is drawn into img_buttontext1.
     */
    enum class PK_REWARD( val startLoop: Int, val svgaPath: String, val btnText: String) {
        GOLD_BOX( 60, "grouppk_gold_box.svga", "打开宝箱"),
        GOLD_SEA_START( 30, "grouppk_gold_coin.svga", "完成"),
        GOLD_SEA_START_HAS_NEXT( 30, "grouppk_gold_coin.svga", "下一个(1/2)"),
        GOLD_SEA_START_FULL( 30, "grouppk_gold_coin_full.svga", "完成"),
        GOLD_CONNET_PASS_CARD( 37, "grouppk_gold_connect_pass_card.svga", "完成"),
        SILVER_BOX( 60, "grouppk_silver_box.svga", "打开宝箱"),
        SILVER_SEA_START( 30, "grouppk_silver_coin.svga", "完成"),
        SILVER_SEA_START_HAS_NEXT( 30, "grouppk_silver_coin.svga", "下一个(1/2)"),
        SILVER_SEA_START_FULL( 30, "grouppk_silver_coin_full.svga", "完成"),
        SILVER_CONNET_PASS_CARD( 37, "grouppk_silver_connect_pass_card.svga", "完成"),
    }

    /**
     * Only WIN is tested anywhere; NONE and LOSE both lead to the silver rewards.
     */
    enum class PK_RESULT {
        NONE,
        WIN,
        LOSE
    }

    /**
     * Only PASS_CARD's value is compared, in showPkDeepRewardAnim; SEA_STAR and any other number
     * fall through to the full sea-star reward.
     */
    enum class PK_REWARD_TYPE( val type: Int ) {
        SEA_STAR( 1 ),
        PASS_CARD( 2 )
    }
}
