/*
 * Builds the body of a reward popup. It shows the sea star, pet and energy counts, an optional
 * centre text, answer lists and a collect button. Callers push values in through the setters.
 * mRewardCount and mPetCount are kept so that getRewardSeaStar and getSeaStarFlyData can report
 * their sum. getSeaStarFlyData reads the star image position, so it gives real coordinates only
 * after layout.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData

class RewardPopContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only set by a non-zero setEnergyReward call, so passing zero keeps the earlier value.
     */
    private var mEnergyCount = 0
    /**
     * Stays 0 unless showPetCountAnim gets a non-zero count. It is added to mRewardCount for the
     * total.
     */
    private var mPetCount = 0
    private var mRewardCount = 0

    private var mAnswersListViewReward: RewardAnswerListView? = null
    private var mSeaStarCount: TextView? = null
    private var mAnimPetCount: TextView? = null
    private var mSeaStarLay: LinearLayout? = null
    private var mCenterText: TextView? = null
    private var mCollectStarBtn: TextView? = null
    private var mStarImg: ImageView? = null
    private var mEnergyLay: LinearLayout? = null
    private var mEnergyCountText: TextView? = null

    private var mTvTypeTtf: Typeface? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_reward_pop_content_view, this, true)
        mAnswersListViewReward = findViewById(R.id.answer_content)
        mSeaStarCount = findViewById(R.id.tv_sea_star_count)
        mAnimPetCount = findViewById(R.id.tv_anim_pet_count)
        mSeaStarLay = findViewById(R.id.lay_sea_start)
        mCenterText = findViewById(R.id.tv_center_text)
        mCollectStarBtn = findViewById(R.id.tv_btn_collect)
        mStarImg = findViewById(R.id.img_star)
        mEnergyLay = findViewById(R.id.live_os_small_result_energy)
        mEnergyCountText = findViewById(R.id.live_os_small_result_energy_num_tv)

        // The font is loaded once per view and applied only to the two count labels.
        mTvTypeTtf = Typeface.createFromAsset(context.assets, "fangzheng_bold_num.ttf")
        mSeaStarCount?.setTypeface(mTvTypeTtf)
        mAnimPetCount?.setTypeface(mTvTypeTtf)
        // The energy row starts hidden until setEnergyReward receives a non-zero count.
        mEnergyLay?.visibility = GONE
    }

    //获得奖励的海星
    fun getRewardSeaStar(): Int {
        // Sums the sea star and pet counts, for example 5 + 3 gives 8.
        return mRewardCount + mPetCount
    }

    /**
     * 获取海星飞行动画数据
     */
    fun getSeaStarFlyData(): StarFlyAnimData? {
        // If mStarImg is null, the array stays at {0, 0}.
        val screenLocation = IntArray(2)
        // New playback uses screen coordinates, while other modes use coordinates relative to the
        // window.
        if (LiveCourseGlobalConfig.isNewPlayback) {
            mStarImg?.getLocationOnScreen(screenLocation)
        } else {
            mStarImg?.getLocationInWindow(screenLocation)
        }
        val rewardCount = mRewardCount + mPetCount
        // Returns null when the total is zero or below, so no fly animation is made. For example,
        // reward 2 and pet 0 gives StarFlyAnimData(2, x, y).
        if (rewardCount > 0) {
            return StarFlyAnimData(rewardCount, screenLocation[0], screenLocation[1])
        }
        return null
    }

    fun setCollectBtn(callback: () -> Unit) {
        mCollectStarBtn?.visibility = View.VISIBLE
        // Each call replaces the previous click listener.
        mCollectStarBtn?.setOnClickListener {
            callback()
        }
    }

    fun setCollectBtnText(text: String) {
        mCollectStarBtn?.text = text
    }

    fun setCourseWareAnswerList(answerList: ArrayList<RewardAnswerItem>) {
        mAnswersListViewReward?.setCourseWareAnswerList(answerList)
        mAnswersListViewReward?.visibility = View.VISIBLE
    }

    fun setEnergyReward(energyCount: Int) {
        // Zero hides the row without resetting mEnergyCount. Negative counts are still shown.
        if (energyCount == 0) {
            mEnergyLay?.visibility = GONE
        } else {
            mEnergyCount = energyCount
            mEnergyLay?.visibility = VISIBLE
            mEnergyCountText?.text = mEnergyCount.toString()
        }
    }

    fun setSeaStarReward(rewardCount: Int) {
        // Overwrites mRewardCount and shows the bare number, for example 4 shows "4".
        mRewardCount = rewardCount
        mSeaStarLay?.visibility = VISIBLE
        mSeaStarCount?.text = mRewardCount.toString()
    }

    fun setSeaStarRewardStr(rewardCount: Int) {
        // Same as setSeaStarReward, but adds a plus sign, for example 4 shows "+4".
        mRewardCount = rewardCount
        mSeaStarLay?.visibility = VISIBLE
        mSeaStarCount?.text = "+$mRewardCount"
    }

    fun setText(text: String) {
        // Empty text leaves the previous text and its visibility unchanged.
        if (!TextUtils.isEmpty(text)) {
            mCenterText?.text = text
            mCenterText?.visibility = View.VISIBLE
        }
    }

    fun setVoteAnswerList(answerList: ArrayList<RewardAnswerItem>) {
        mAnswersListViewReward?.setVoteAnswerList(answerList)
        mAnswersListViewReward?.visibility = View.VISIBLE
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showPetCountAnim(petCount: Int, isCountAnim: Boolean) {
        // Zero returns early and keeps the earlier mPetCount and label state.
        if (petCount == 0) {
            return
        }
        mPetCount = petCount
        mAnimPetCount?.text = "+$mPetCount"
        mAnimPetCount?.visibility = VISIBLE
        if (isCountAnim) {
            // Both axes scale 1.0 to 1.3 to 1.0 together over 300 ms, a pulse that ends at the
            // original size.
            val scaleAnim1 = ObjectAnimator.ofFloat(mAnimPetCount, "scaleX", 1.0f, 1.3f, 1.0f)
            val scaleAnim2 = ObjectAnimator.ofFloat(mAnimPetCount, "scaleY", 1.0f, 1.3f, 1.0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(scaleAnim1).with(scaleAnim2)
            animatorSet.duration = 300
            animatorSet.start()
        }
    }
}
