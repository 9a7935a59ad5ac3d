/*
 * Builds the content of a reward popup. Construction inflates a fixed layout into this view, looks
 * up its child views and gives the two count labels a bundled numeric font. Callers then use the
 * setters to reveal the sections they need: answer lists, a sea star count, center text, a collect
 * button and a pet count with an optional pulse. Each setter only ever makes its section visible,
 * so a section that has been shown stays shown for the life of the view.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardAnswerItem

class RewardPopContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Every child reference is nullable because findViewById returns null when the layout lacks
     * that id, and each use is guarded, so a missing child just skips its section.
     */
    private val mAnswersListViewReward: RewardAnswerListView?
    private val mSeaStarCount: TextView?
    private val mAnimPetCount: TextView?
    private val mSeaStarLay: LinearLayout?
    private val mCenterText: TextView?
    private val mCollectStarBtn: TextView?
    private val mStarImg: ImageView?
    private var mPetCount = 0
    private var mRewardCount = 0
    private val mTvTypeTtf: Typeface?
    fun setCollectBtn(callback: () -> Unit) {
        mCollectStarBtn?.setVisibility(View.VISIBLE)
        mCollectStarBtn?.setOnClickListener {
            callback.invoke()
        }

    }

    fun setCollectBtnText(text: String) {
        mCollectStarBtn?.setText(text)
    }

    /**
     * Hands the list to the answer list view in course-ware form; setVoteAnswerList below differs
     * only in the list method it calls.
     */
    fun setCourseWareAnswerList(answerList: ArrayList<RewardAnswerItem>) {
        if (mAnswersListViewReward != null) {
            mAnswersListViewReward.setCourseWareAnswerList(answerList)
            mAnswersListViewReward.setVisibility(VISIBLE)
        }
    }

    /**
     * Shows the bare number, so 5 is displayed as "5".
     */
    fun setSeaStarReward(rewardCount: Int) {
        mRewardCount = rewardCount
        if (mSeaStarLay != null) {
            mSeaStarLay.setVisibility(VISIBLE)
        }
        if (mSeaStarCount != null) {
            mSeaStarCount.setText(rewardCount.toString())
        }
    }

    /**
     * Same as setSeaStarReward, but the count carries a plus sign, so 5 is displayed as "+5".
     */
    fun setSeaStarRewardStr(rewardCount: Int) {
        mRewardCount = rewardCount
        if (mSeaStarLay != null) {
            mSeaStarLay.setVisibility(VISIBLE)
        }
        if (mSeaStarCount != null) {
            mSeaStarCount.setText("+$rewardCount")
        }
    }

    /**
     * An empty string leaves the earlier text and visibility unchanged.
     */
    fun setText(text: String) {
        if (!TextUtils.isEmpty(text)) {
            mCenterText?.setText(text)
            mCenterText?.setVisibility(VISIBLE)
        }
    }

    fun setVoteAnswerList(answerList: ArrayList<RewardAnswerItem>) {
        if (mAnswersListViewReward != null) {
            mAnswersListViewReward.setVoteAnswerList(answerList)
            mAnswersListViewReward.setVisibility(VISIBLE)
        }
    }

    /**
     * A pet count of zero returns before anything changes, so the label keeps its earlier state.
     */
    fun showPetCountAnim(petCount: Int, isCountAnim: Boolean) {
        if (petCount == 0) {
            return
        }
        mPetCount = petCount
        if (mAnimPetCount != null) {
            mAnimPetCount.setText("+$petCount")
            mAnimPetCount.setVisibility(VISIBLE)
        }
        // Both axes scale together from 1.0 up to 1.3 and back to 1.0 within 300 ms, which gives
        // one pulse that ends at normal size.
        if (isCountAnim) {
            val animXX = ObjectAnimator.ofFloat(mAnimPetCount, "scaleX", 1.0f, 1.3f, 1.0f)
            val animXY = ObjectAnimator.ofFloat(mAnimPetCount, "scaleY", 1.0f, 1.3f, 1.0f)
            val animSet = AnimatorSet()
            animSet.play(animXX).with(animXY) //两个动画同时开始
            animSet.setDuration(300)
            animSet.start()
        }
    }

    /**
     * attachToRoot is true, so the layout's children become children of this LinearLayout, and the
     * lookups below must come after the inflate.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_green_reward_pop_content_view, this, true)
        mAnswersListViewReward = findViewById(R.id.answer_content)
        mSeaStarCount = findViewById(R.id.tv_sea_star_count)
        mAnimPetCount = findViewById(R.id.tv_anim_pet_count)
        mSeaStarLay = findViewById(R.id.lay_sea_start)
        mCenterText = findViewById(R.id.tv_center_text)
        mCollectStarBtn = findViewById(R.id.tv_btn_collect)
        mStarImg = findViewById(R.id.img_star)
        val ttf = context.assets
        // The font is loaded once per view and shared by both count labels.
        mTvTypeTtf = Typeface.createFromAsset(ttf, "fangzheng_bold_num.ttf")
        if (mSeaStarCount != null) {
            mSeaStarCount.setTypeface(mTvTypeTtf)
        }
        if (mAnimPetCount != null) {
            mAnimPetCount.setTypeface(mTvTypeTtf)
        }
    }
}
