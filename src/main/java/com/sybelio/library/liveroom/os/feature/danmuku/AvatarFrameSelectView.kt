/*
 * Shows a two-tab picker in a live room, with one grid of avatar frames, one grid of danmaku
 * frames and an empty-state label the two grids share. The init block inflates the layout and
 * works out each grid's column count from the longer screen edge. It then attaches a
 * GridLayoutManager and an adapter to each RecyclerView and opens the avatar tab. Callers push
 * data through setAvatarFrames and setDanmuFrames, which copy it into the view's lists and forward
 * it to the adapters, while switchGrid sets mShowDanmu and decides whether a grid or the empty
 * label is visible. Taps go from each adapter to the listener set through setOnAvatarFrameTap or
 * setOnDanmuFrameTap, and the current selection is read again from
 * LiveCourseGlobalConfig.GRADING_CONFIG on every bind.
 */
package com.sybelio.library.liveroom.os.feature.danmuku

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.danmuku.data.AvatarFrame
import com.sybelio.library.liveroom.os.feature.danmuku.data.DamuFrame
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.image.ImageSupport

/**
 * 描述：头像框
 */
class AvatarFrameSelectView @JvmOverloads constructor(context: Context, attributeArray: AttributeSet? = null) :
    LinearLayout(context, attributeArray) {

    /**
     * The active tab. setAvatarFrames and setDanmuFrames change the empty label and grid
     * visibility only when their own tab is the current one, and leave the other case to
     * switchGrid.
     */
    private var mShowDanmu = false

    /**
     * View-side copies of the data. switchGrid checks whether they are empty to choose between a
     * grid and the empty label.
     */
    private val mGridList = ArrayList<AvatarFrame>()
    private val mDanmuGridList = ArrayList<DamuFrame>()

    private var mAvatarFrameGrid: RecyclerView? = null
    private var mDanmuFrameGrid: RecyclerView? = null
    /**
     * Empty-state label shared by both tabs.
     */
    private var head_none: TextView? = null

    private var mScreenWidth = 0
    private var mScreenHeight = 0
    /**
     * Spans per row, computed once in init. The value is also passed to the adapter so it can find
     * the first item of each row.
     */
    private var mColumn = 0
    private var mGridAdapter: HeadBorderGridApter? = null

    private var mDanmuColumn = 0
    private var mDanmuGridAdapter: DanmuGridApter? = null

    private var head_border_title: TextView? = null
    private var head_border_title_line: View? = null

    private var danmu_border_title: TextView? = null
    private var danmu_border_title_line: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_common_avatar_frame_select_view, this)
        mAvatarFrameGrid = findViewById(R.id.head_border_grid)
        mDanmuFrameGrid = findViewById(R.id.danmu_border_grid)
        head_none = findViewById(R.id.info_none)
        // Screen size must be read before generateCount and generateDanmuCount run, because both
        // depend on it.
        mScreenWidth = ScreenUtils.getScreenWidth(context)
        mScreenHeight = ScreenUtils.getScreenHeight(context)
        mColumn = generateCount()

        val layoutManager = GridLayoutManager(context, mColumn)
        mAvatarFrameGrid?.layoutManager = layoutManager
        mGridAdapter = HeadBorderGridApter(context, mColumn)
        mAvatarFrameGrid?.adapter = mGridAdapter

        mDanmuColumn = generateDanmuCount()
        val danmuLayoutManager = GridLayoutManager(context, mDanmuColumn)
        mDanmuFrameGrid?.layoutManager = danmuLayoutManager
        mDanmuGridAdapter = DanmuGridApter(context, mDanmuColumn)
        mDanmuFrameGrid?.adapter = mDanmuGridAdapter

        head_border_title = findViewById(R.id.head_border_title)
        head_border_title_line = findViewById(R.id.head_border_title_line)

        danmu_border_title = findViewById(R.id.danmu_border_title)
        danmu_border_title_line = findViewById(R.id.danmu_border_title_line)

        // Tapping a tab header switches grids through the same path used at startup.
        findViewById<View>(R.id.head_border_layout).setOnClickListener { switchGrid(false) }
        findViewById<View>(R.id.danmu_border_layout).setOnClickListener { switchGrid(true) }

        // Runs last so the title views found above already exist, and the avatar tab is shown
        // first.
        switchGrid(false)
    }

    /**
     * Uses the longer screen edge as the width, so the count is the same in portrait and
     * landscape. It subtracts 40dp and divides by a 70dp cell using integer division. Example: on
     * a 1920x1080 px screen where 1dp is 3px, (1920 - 120) / 210 = 8 columns.
     */
    private fun generateCount(): Int {
        LiveLog.d(
            "HeadBorderSelectView", "mScreenWidth = " + mScreenWidth
                    + " mScreenHeight = " + mScreenHeight
        )
        val realWidth =
            if (mScreenWidth > mScreenHeight) mScreenWidth else mScreenHeight
        val contentWidth = realWidth - ScreenUtils.dp2px(context, 40f)
        val count = contentWidth / ScreenUtils.dp2px(context, 70f)
        LiveLog.d("HeadBorderSelectView", "count = $count")
        return count
    }


    /**
     * Works like generateCount but with a 162dp cell. On the same screen, (1920 - 120) / 486 = 3
     * columns.
     */
    private fun generateDanmuCount(): Int {
        LiveLog.d(
            "DanmuBorderSelectView", "mScreenWidth = " + mScreenWidth
                    + " mScreenHeight = " + mScreenHeight
        )
        val realWidth =
            if (mScreenWidth > mScreenHeight) mScreenWidth else mScreenHeight
        val contentWidth = realWidth - ScreenUtils.dp2px(context, 40f)
        val count = contentWidth / ScreenUtils.dp2px(context, 162f)
        LiveLog.d("DanmuBorderSelectView", "count = $count")
        return count
    }

    /**
     * Only the first non-empty list is accepted. Once mGridList holds items, later calls return
     * without changing anything, but an empty list leaves mGridList empty so a later call can
     * still load data.
     */
    fun setAvatarFrames(list: List<AvatarFrame>) {
        if (mGridList.isNotEmpty()) {
            return
        }

        // The empty label and grid are updated only while the avatar tab is active; otherwise
        // switchGrid sets them when the tab is opened.
        if (!mShowDanmu) {
            if (list.isEmpty()) {
                head_none?.visibility = View.VISIBLE
            } else {
                head_none?.visibility = View.INVISIBLE

                mAvatarFrameGrid?.visibility = View.VISIBLE
            }
        }
        mGridList.addAll(list)
        mGridAdapter?.setGridData(mGridList)
    }

    /**
     * Replaces the danmaku list on every call, and null is treated as an empty list.
     */
    fun setDanmuFrames(danmuFrames: List<DamuFrame>?) {

        if (mShowDanmu) {
            if (danmuFrames.isNullOrEmpty()) {
                head_none?.visibility = View.VISIBLE
            } else {
                head_none?.visibility = View.INVISIBLE

                mDanmuFrameGrid?.visibility = View.VISIBLE
            }
        }

        // Clearing first means repeated calls never stack entries from earlier loads.
        mDanmuGridList.clear()
        mDanmuGridList.addAll(danmuFrames ?: emptyList())
        mDanmuGridAdapter?.setGridData(mDanmuGridList)
    }

    interface OnAvatarFrameTap {
        fun onAvatarFrameTap(avatarFrame: AvatarFrame)
    }

    interface OnDanmuFrameTap {
        fun onDanmuFrameTap(danmuFrame: DamuFrame)
    }

    fun setOnAvatarFrameTap(onAvatarFrameTap: OnAvatarFrameTap) {
        mGridAdapter?.setOnAvatarFrameTap(onAvatarFrameTap)
    }

    fun setOnDanmuFrameTap(onDanmuFrameTap: OnDanmuFrameTap) {
        mDanmuGridAdapter?.setOnDanmuFrameTap(onDanmuFrameTap)
    }

    /**
     * Marks the chosen tab in white with its underline visible, and dims the other tab to
     * translucent white with its underline hidden. It then shows the chosen grid if its list has
     * items; if not, it hides both grids and shows the empty label.
     */
    fun switchGrid(showDanmu: Boolean) {
        mShowDanmu = showDanmu

        if (showDanmu) {
            head_border_title?.setTextColor(Color.parseColor("#99FFFFFF"))
            head_border_title_line?.visibility = View.INVISIBLE
            danmu_border_title?.setTextColor(Color.WHITE)
            danmu_border_title_line?.visibility = View.VISIBLE

            if (mDanmuGridList.isEmpty()) {
                head_none?.visibility = View.VISIBLE

                mDanmuFrameGrid?.visibility = View.INVISIBLE
                mAvatarFrameGrid?.visibility = View.INVISIBLE
            } else {
                head_none?.visibility = View.INVISIBLE

                mDanmuFrameGrid?.visibility = View.VISIBLE
                mAvatarFrameGrid?.visibility = View.INVISIBLE
            }
        } else {
            danmu_border_title?.setTextColor(Color.parseColor("#99FFFFFF"))
            danmu_border_title_line?.visibility = View.INVISIBLE
            head_border_title?.setTextColor(Color.WHITE)
            head_border_title_line?.visibility = View.VISIBLE

            if (mGridList.isEmpty()) {
                head_none?.visibility = View.VISIBLE

                mDanmuFrameGrid?.visibility = View.INVISIBLE
                mAvatarFrameGrid?.visibility = View.INVISIBLE
            } else {
                head_none?.visibility = View.INVISIBLE

                mDanmuFrameGrid?.visibility = View.INVISIBLE
                mAvatarFrameGrid?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Adapter for avatar frames. Its column value is the view's column count and is used only to
     * locate the first item of each row.
     */
    class HeadBorderGridApter(val context: Context, val column: Int) : RecyclerView.Adapter<GridHolder>() {

        private val gridList = ArrayList<AvatarFrame>()

        private var onAvatarFrameTap: OnAvatarFrameTap? = null

        override fun getItemCount(): Int {
            return gridList.size
        }

        /**
         * Appends to gridList. The outer view calls this only while its own list is still empty,
         * so the first non-empty load is the one that fills it.
         */
        fun setGridData(datas: List<AvatarFrame>) {
            gridList.addAll(datas)
            notifyDataSetChanged()
        }

        fun setOnAvatarFrameTap(onAvatarFrameTap: OnAvatarFrameTap) {
            this.onAvatarFrameTap = onAvatarFrameTap
        }

        override fun onBindViewHolder(holder: GridHolder, position: Int) {
            val avatarFrame = gridList[position]

            // The spacer is hidden for the first item of each row. With 4 columns, positions 0, 4
            // and 8 hide it, and positions 1, 2 and 3 show it.
            if (position == 0 || position % column == 0) {
                holder.v_place_holder?.visibility = View.GONE
            } else {
                holder.v_place_holder?.visibility = View.VISIBLE
            }

            // A received frame shows the tag and the selected background only when its URL equals
            // the one in GRADING_CONFIG. A frame not yet received shows the lock mask instead.
            if (avatarFrame.received) {
                if (avatarFrame.avatarFrame == LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame) {
                    holder.img_head_border_tag?.visibility = View.VISIBLE
                    holder.ray_head_border_bg?.isSelected = true
                } else {
                    holder.img_head_border_tag?.visibility = View.GONE
                    holder.ray_head_border_bg?.isSelected = false
                }

                holder.ray_lock_mask?.visibility = View.GONE
            } else {
                holder.img_head_border_tag?.visibility = View.GONE
                holder.ray_head_border_bg?.isSelected = false
                holder.ray_lock_mask?.visibility = View.VISIBLE
            }


            // Loads the frame image, using the default circle drawable both as placeholder and on
            // error.
            ImageSupport.loadURL(
                holder.img_head_border,
                avatarFrame.avatarFrame,
                R.drawable.live_os_common_head_default_circle,
                R.drawable.live_os_common_head_default_circle
            );

            // A received frame with a non-empty URL goes to the listener, and then the whole list
            // is rebound so the tag follows whatever GRADING_CONFIG holds afterwards. A frame not
            // yet received posts event SHOW_TOAST with a hint that a rank must be reached before it
            // can be worn.
            holder.itemView.setOnClickListener {
                if (avatarFrame.received) {
                    if (!avatarFrame.avatarFrame.isNullOrEmpty()) {
                        onAvatarFrameTap?.onAvatarFrameTap(avatarFrame)
                        notifyDataSetChanged()
                    }
                } else {
                    CourseMessageDispatch.withEvent().sendMessage(
                        CourseMessageEvent.SHOW_TOAST,
                        "需要达到段位后，才可佩戴哦"
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridHolder {

            // Inflated with attachToRoot false because RecyclerView adds the item view itself.
            val view = LayoutInflater.from(context).inflate(
                R.layout.live_os_common_head_border_select_item,
                parent, false
            )
            return GridHolder(view)
        }

    }

    /**
     * Holds the avatar item's views, looked up once per holder so binding does not search the view
     * tree again.
     */
    class GridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //头像框
        var img_head_border: ImageView? = null

        //角标
        var img_head_border_tag: ImageView? = null

        //选中和未选中
        var ray_head_border_bg: RelativeLayout? = null

        //锁定
        var ray_lock_mask: LinearLayout? = null

        /**
         * Leading spacer, hidden on the first item of each row.
         */
        var v_place_holder: View? = null

        init {
            img_head_border = itemView.findViewById(R.id.img_head_border)
            img_head_border_tag = itemView.findViewById(R.id.img_head_border_tag)
            ray_head_border_bg = itemView.findViewById(R.id.ray_head_border_bg)
            ray_lock_mask = itemView.findViewById(R.id.ray_lock_mask)
            v_place_holder = itemView.findViewById(R.id.v_place_holder)
        }

    }

    /**
     * Adapter for danmaku frames. Unlike the avatar adapter, it has no received or lock state, so
     * every item with a URL can be chosen.
     */
    class DanmuGridApter(val context: Context, val column: Int) : RecyclerView.Adapter<DanmuGridHolder>() {

        private val gridList = ArrayList<DamuFrame>()

        private var onDanmuFrameTap: OnDanmuFrameTap? = null

        override fun getItemCount(): Int {
            return gridList.size
        }

        /**
         * Replaces the contents on each call, matching setDanmuFrames, which also clears its list
         * first.
         */
        fun setGridData(datas: List<DamuFrame>) {
            gridList.clear()
            gridList.addAll(datas)
            notifyDataSetChanged()
        }

        fun setOnDanmuFrameTap(onDanmuFrameTap: OnDanmuFrameTap) {
            this.onDanmuFrameTap = onDanmuFrameTap
        }

        override fun onBindViewHolder(holder: DanmuGridHolder, position: Int) {
            val danmuFrame = gridList[position]

            // Uses the same first-in-row rule as the avatar grid, applied here with the danmaku
            // column count.
            if (position == 0 || position % column == 0) {
                holder.v_danmu_place_holder?.visibility = View.GONE
            } else {
                holder.v_danmu_place_holder?.visibility = View.VISIBLE
            }

            // Selection is an equality check against GRADING_CONFIG.danmuFrame, so every item
            // whose URL matches shows the tag and the selected background.
            if (danmuFrame.danmuFrame == LiveCourseGlobalConfig.GRADING_CONFIG.danmuFrame) {
                holder.img_danmu_border_tag?.visibility = View.VISIBLE
                holder.ray_danmu_border_bg?.isSelected = true
            } else {
                holder.img_danmu_border_tag?.visibility = View.GONE
                holder.ray_danmu_border_bg?.isSelected = false
            }

            // Loads the frame image, using the default danmaku background both as placeholder and
            // on error.
            ImageSupport.loadURL(
                holder.danmu_border_img,
                danmuFrame.danmuFrame,
                R.drawable.live_os_common_danmu_border_default_bg,
                R.drawable.live_os_common_danmu_border_default_bg
            )

            // Items with a null or empty URL ignore taps. Any other item is passed to the
            // listener, and then everything is rebound so the selection mark follows the config.
            holder.itemView.setOnClickListener {
                if (!danmuFrame.danmuFrame.isNullOrEmpty()) {
                    onDanmuFrameTap?.onDanmuFrameTap(danmuFrame)
                    notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DanmuGridHolder {

            val view = LayoutInflater.from(context).inflate(
                R.layout.live_os_common_danmu_border_select_item,
                parent, false
            )
            return DanmuGridHolder(view)
        }

    }

    /**
     * Holds the danmaku item's views, looked up once when the holder is created.
     */
    class DanmuGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var v_danmu_place_holder: View? = null
        var danmu_border_img: ImageView? = null

        //选中和未选中
        var ray_danmu_border_bg: RelativeLayout? = null

        //角标
        var img_danmu_border_tag: ImageView? = null


        var danmu_border_text: TextView? = null

        init {
            v_danmu_place_holder = itemView.findViewById(R.id.v_danmu_place_holder)
            danmu_border_img = itemView.findViewById(R.id.danmu_border_img)
            ray_danmu_border_bg = itemView.findViewById(R.id.ray_danmu_border_bg)
            img_danmu_border_tag = itemView.findViewById(R.id.img_danmu_border_tag)
            danmu_border_text = itemView.findViewById(R.id.danmu_border_text)
        }

    }
}
