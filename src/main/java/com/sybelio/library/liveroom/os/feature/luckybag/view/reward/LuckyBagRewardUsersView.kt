/*
 * Lists who won lucky bag rewards in a vertical RecyclerView, with 16dp gaps between rows and a
 * divider under every row but the last. init sets up the list, its spacing decoration and an
 * adapter that reads the shared userList. showUsers rebuilds userList from the model and then
 * notifies the adapter. Any other change to that list must also be followed by a notify call.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view.reward

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class LuckyBagRewardUsersView : CourseRelativeLayout {

    /**
     * Looks up the item layout's four child views once per row, so binding does not search for
     * them again.
     */
    class LuckyBagRewardUsersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_count: TextView = itemView.findViewById(R.id.tv_count)
        val tv_type: TextView = itemView.findViewById(R.id.tv_type)
        val tv_user_info: TextView = itemView.findViewById(R.id.tv_user_info)
        val tv_line: View = itemView.findViewById(R.id.tv_line)
    }

    var live_br_lucky_user_list: RecyclerView? = null
    internal var adapter: RecyclerView.Adapter<LuckyBagRewardUsersHolder>? = null

    /**
     * One display row: count is shown with an x prefix, and type and info are shown as given.
     */
    class RewardUserInfo {
        var count: Int = 0
        var type: String? = null
        var info: String? = null
        var icon: String? = null
    }

    /**
     * Backing list shared by the adapter and showUsers. The adapter reads it live, so its size is
     * always the row count.
     */
    var userList: MutableList<RewardUserInfo> = ArrayList()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(
        context,
        feature,
        messageData
    )

    override fun init(context: Context?) {
        super.init(context)
        val view = inflate(
            context,
            R.layout.live_os_common_lucky_bag_reward_user_list_view, this
        )
        live_br_lucky_user_list = view?.findViewById(R.id.live_br_lucky_user_list)
        live_br_lucky_user_list?.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        live_br_lucky_user_list?.addItemDecoration(
            LinearSpaceItemDecoration(
                ScreenUtils.dp2px(
                    getContext(),
                    16.0f
                )
            )
        )
        // The adapter must exist before it is assigned below; initAdapter builds it over userList.
        initAdapter()
        live_br_lucky_user_list?.adapter = adapter
    }

    private fun initAdapter() {
        adapter = object : RecyclerView.Adapter<LuckyBagRewardUsersHolder>() {

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): LuckyBagRewardUsersHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.live_os_common_lucky_bag_reward_user_item_view,
                        parent, false
                    )
                return LuckyBagRewardUsersHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: LuckyBagRewardUsersHolder, position: Int) {
                // position is bounded by getItemCount, which is userList.size, so the index stays
                // in range as long as the list changes only together with a notify call.
                val info = userList[position]
                holder.tv_count.text = "x${info.count}"
                holder.tv_type.text = info.type
                holder.tv_user_info.text = info.info

                // Rows are recycled, so the divider's visibility is set both ways. Only the last
                // row hides it; for example, with 3 rows, position 2 hides it.
                if (position == itemCount - 1) {
                    holder.tv_line.visibility = View.GONE
                } else {
                    holder.tv_line.visibility = View.VISIBLE
                }
            }

            override fun getItemCount(): Int {
                return userList.size
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showUsers(model: LuckyBagModel?) {
        userList.clear()
        // A new-style bag reads the second reward list and labels each row with that reward's
        // name, falling back to a fixed label. Otherwise the older list is used, with one fixed
        // label for every row.
        if (model?.isNewLuckBag() == true) {
            model.luckyBagRewardUsers?.probability_reward_two_user_list?.forEach {
                // The display name falls back to user_id when name is null or empty, and to an
                // empty string when both are missing.
                var userName = it?.name ?: ""
                if (userName.isEmpty()) {
                    userName = it?.user_id ?: ""
                }
                // Users without a reward object are skipped, so there can be fewer rows than
                // source entries. Each kept row has count 1 and shows as x1.
                if (it?.probability_reward_two != null) {
                    userList.add(RewardUserInfo().apply {
                        count = 1
                        type = it.probability_reward_two?.name ?: "幸运奖"
                        info = userName
                    })
                }
            }
        } else {
            model?.luckyBagRewardUsers?.probability_reward_user_list?.forEach {
                var userName = it?.name ?: ""
                if (userName.isEmpty()) {
                    userName = it?.user_id ?: ""
                }
                if (it?.probability_reward != null) {
                    userList.add(RewardUserInfo().apply {
                        count = 1
                        type = "头像框"
                        info = userName
                    })
                }
            }
        }
        // The whole list is replaced, so a full refresh is used. With a null model, this shows an
        // empty list.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Puts offset pixels before every row except the first: on the top for vertical lists and on
     * the left for horizontal ones. Other layout managers get no gap.
     */
    class LinearSpaceItemDecoration(var offset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val index = parent.getChildLayoutPosition(view)
            if (index == 0) {
                return
            }
            val layoutManager = parent.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                    // The indexed set maps to Rect.set(left, top, right, bottom), so only left is
                    // offset here and only top in the vertical branch.
                    outRect[offset, 0, 0] = 0
                } else {
                    outRect[0, offset, 0] = 0
                }
            }
        }
    }
}
