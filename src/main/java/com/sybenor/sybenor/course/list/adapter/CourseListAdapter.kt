/*
 * Chooses the view holder for every item on the course list page. getFactoryForPosition checks the
 * item's runtime type, and for some types a tag or flag as well. It returns a factory lambda, and
 * the list calls that lambda later with the parent ViewGroup. Each private create method inflates
 * one layout without attaching it and wraps it in a holder class. The banner and resubmit-title
 * create methods also store the holder they build, so releaseTimers can stop those holders'
 * timers. The constructor values go only to CommonCourseBean items and the season class holder.
 */
package com.sybenor.sybenor.course.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.TabTitleBody
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter.ViewHolderFactory
import com.sybenor.sybenor.base.holder.BaseCommonBindHolder
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.course.allstudy.AllStudyHolder
import com.sybenor.sybenor.course.allstudy.CourseAllStudyBody
import com.sybenor.sybenor.course.body.CourseLiteracyBannerData
import com.sybenor.sybenor.course.body.CourseLiteracyListData
import com.sybenor.sybenor.course.freevideo.FreeVideoCourseResponse
import com.sybenor.sybenor.course.freevideo.FreeVideoHolder
import com.sybenor.sybenor.course.jingang.CourseKnowOfBody
import com.sybenor.sybenor.course.jingang.KnowOfHolder
import com.sybenor.sybenor.course.list.body.ClassicCourseMarginBody
import com.sybenor.sybenor.course.list.body.ClassicEmptyBody
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.course.list.body.CourseTopicResponse
import com.sybenor.sybenor.course.list.body.DiscountResponseBody
import com.sybenor.sybenor.course.list.body.ValueBoxResponse
import com.sybenor.sybenor.course.list.drainage_skill_course.DrainageSkillCourseHolder
import com.sybenor.sybenor.course.list.drainage_skill_course.DrainageSkillResponse
import com.sybenor.sybenor.course.list.holder.ClassicEmptyHolder
import com.sybenor.sybenor.course.list.holder.ClassicMarginHolder
import com.sybenor.sybenor.course.list.holder.CommonCourseHolder
import com.sybenor.sybenor.course.list.holder.CourseNewUserOrHotTitleHolder
import com.sybenor.sybenor.course.list.holder.DiscountCourseHolder
import com.sybenor.sybenor.course.list.holder.TopicsHolder
import com.sybenor.sybenor.course.list.holder.ValueBoxHolder
import com.sybenor.sybenor.course.list.resubmit.CourseReSubmitItemBody
import com.sybenor.sybenor.course.list.resubmit.CourseReSubmitTitleBody
import com.sybenor.sybenor.course.list.resubmit.CourseResubmitHolder
import com.sybenor.sybenor.course.list.resubmit.CourseResubmitTitleHolder
import com.sybenor.sybenor.course.list.season_course.SeasonClassHolder
import com.sybenor.sybenor.course.list.season_course.SeasonClassResponse
import com.sybenor.sybenor.course.list.season_course.SeasonPlaceholder
import com.sybenor.sybenor.course.list.valuebox.ValueBoxAdapterHolder
import com.sybenor.sybenor.course.list.valuebox.ValueBoxCourseBody
import com.sybenor.sybenor.course.masterknack.MasterKnackResponseBody
import com.sybenor.sybenor.course.masterknack.NewMasterKnackkHolder
import com.sybenor.sybenor.course.masterlesson.MasterLessonTotalBody
import com.sybenor.sybenor.course.masterlesson.MasterLessonTotalHolder
import com.sybenor.sybenor.course.newuserpreferential.NewUserPreferentialHolder
import com.sybenor.sybenor.course.newuserpreferential.NewUserPreferentialNewHolder
import com.sybenor.sybenor.course.newuserpreferential.NewUserPreferentialResponse
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.course.positionad.PositionAdHolder
import com.sybenor.sybenor.course.special.SpecialCourseHolder
import com.sybenor.sybenor.course.special.SpecialCourseResponse
import com.sybenor.sybenor.course.trial.TrialCourseResponse
import com.sybenor.sybenor.course.trial.TrialHolder
import com.sybenor.sybenor.course.viewholder.BlankItemHolder
import com.sybenor.sybenor.course.viewholder.CourseBannerHolder
import com.sybenor.sybenor.course.viewholder.CourseLiteracyBannerHolder
import com.sybenor.sybenor.course.viewholder.CourseLiteracyListHolder
import com.sybenor.sybenor.course.viewholder.RecycleHeaderHolder
import com.sybenor.sybenor.model.MainEmpty

import app.prefs.AppConfigStore

/**
 * resource is written onto every CommonCourseBean that is looked up. mTabBody and mFragmentManager
 * are read only by createSeasonClassHolder.
 */
class CourseListAdapter(private val mTabBody: TabTitleBody, private val mFragmentManager: FragmentManager, private val resource: Int) : BasePageAdapter<Any>() {
    /**
     * This field is set by createBannerHolder so releaseTimers can reach it. Each new banner
     * holder replaces the previous reference, so only the most recent one is kept.
     */
    private var bannerHolder: CourseBannerHolder? = null
    /**
     * This field is set by createResubmitTitleHolder for releaseTimers. Like bannerHolder, it
     * keeps only the latest holder built.
     */
    private var resubmitTitleHolder: CourseResubmitTitleHolder? = null
    private var newUserOrHotTitleHolder: CourseNewUserOrHotTitleHolder? = null
    /**
     * Items are matched in two chains. The first handles CommonCourseBean, MainEmpty and
     * AdvertData.BeList. Anything not returned there falls into the second chain, which handles
     * the other response and body types. A CommonCourseBean or MainEmpty whose tag or flag matches
     * no case drops through both chains and gets null. Within each chain the checks run top to
     * bottom.
     */
    override fun getFactoryForPosition(position: Int): ViewHolderFactory? {
        val data = getItem(position)
        if (data is CommonCourseBean) {
            // This writes to the data item itself each time a factory is requested for this
            // position, before any holder exists.
            data.resource = resource
            // Only tag VIEW_TYPE_0 produces a holder. Any other tag skips every later type check
            // and ends at the final null.
            when (data.tag) {
                VIEW_TYPE_0 -> {
                    return ViewHolderFactory { parent -> createCommonCourseHolder(parent) }
                }
            }
        } else if (data is MainEmpty) {
            // The flags map as follows: 2 is the header, 4 is the blank spacer, and 10 and 11 are
            // the title holder with showRight. 7, 8 and 9 use the data-bound title with no click
            // handling, and 6 uses the same title with a web-link callback. Any other flag returns
            // null.
            if (data.flag == 2) {
                return ViewHolderFactory { parent -> createRecycleHeaderHolder(parent) }
            } else if (data.flag == 4) {
                return ViewHolderFactory { parent -> createBlankItemHolder(parent) }
            } else if (data.flag == 10) {
                // The item is captured in the lambda. createNewUserOrHotTitleHolder can cast it
                // back to MainEmpty because this branch already checked its type.
                return ViewHolderFactory { parent -> createNewUserOrHotTitleHolder(data, parent) }
            } else if (data.flag == 7
                || data.flag == 9
                || data.flag == 8) {
                return ViewHolderFactory { parent -> createCommonBindHolder(parent) }
            } else if (data.flag == 6) {
                return ViewHolderFactory { parent -> createCommonBindHolderWithCallback(parent) }
            } else if (data.flag == 11) {
                return ViewHolderFactory { parent -> createNewUserOrHotTitleHolder(data, parent) }
            }
        } else if (data is AdvertData.BeList) {
            // The whole BeList gets the banner holder. Its nested AdInfo entries are matched
            // separately below and get the single position-ad holder.
            return ViewHolderFactory { parent -> createBannerHolder(parent) }
        }
        if (data is AdvertData.BeList.AdInfo) {
            return ViewHolderFactory { parent -> createPositionAdHolder(parent) }
        } else if (data is ClassicEmptyBody) {
            return ViewHolderFactory { parent -> createClassicEmptyHolder(parent) }
        } else if (data is SeasonPlaceholder) {
            return ViewHolderFactory { parent -> createClassicEmptyNoFooterHolder(parent) }
        } else if (data is ClassicCourseMarginBody) {
            return ViewHolderFactory { parent -> createClassicMarginHolder(parent) }
        } else if (data is CourseReSubmitTitleBody) {
            return ViewHolderFactory { parent -> createResubmitTitleHolder(parent) }
        } else if (data is CourseReSubmitItemBody) {
            return ViewHolderFactory { parent -> createResubmitHolder(parent) }
        } else if (data is ValueBoxResponse) {
            return ViewHolderFactory { parent -> createValueBoxHolder(parent) }
        } else if (data is ValueBoxCourseBody) {
            return ViewHolderFactory { parent -> createValueBoxAdapterHolder(parent) }
        } else if (data is CourseTopicResponse) {
            return ViewHolderFactory { parent -> createTopicsHolder(parent) }
        } else if (data is DiscountResponseBody) {
            return ViewHolderFactory { parent -> createDiscountCourseHolder(parent) }
        } else if (data is CourseAllStudyBody) {
            return ViewHolderFactory { parent -> createAllStudyHolder(parent) }
        } else if (data is DrainageSkillResponse) {
            return ViewHolderFactory { parent -> createDrainageSkillHolder(parent) }
        } else if (data is SeasonClassResponse) {
            return ViewHolderFactory { parent -> createSeasonClassHolder(parent) }
        } else if (data is CourseKnowOfBody) {
            return ViewHolderFactory { parent -> createKnowOfHolder(parent) }
        } else if (data is NewUserPreferentialResponse) {
            // A null experimentProportion counts as 0, and 0 always selects the old holder.
            // Otherwise the new holder is used only when the stored random value lies in
            // 1..experimentProportion. For example, with a proportion of 30, a random value of 17
            // gives the new holder, while 45 or 0 gives the old one. A negative proportion makes
            // the range empty, so the old holder is used.
            var random = AppConfigStore.getUserPreferentialRandomInt()
            var experimentProportion = data.info.experimentProportion ?: 0
            return if (experimentProportion == 0) {
                ViewHolderFactory { parent -> createNewUserPreferentialHolder(parent) }
            } else if (random in 1..experimentProportion) {
                ViewHolderFactory { parent -> createNewUserPreferentialNewHolder(parent) }
            } else {
                ViewHolderFactory { parent -> createNewUserPreferentialHolder(parent) }
            }
        } else if (data is TrialCourseResponse) {
            return ViewHolderFactory { parent -> createTrialHolder(parent) }
        } else if (data is FreeVideoCourseResponse) {
            return ViewHolderFactory { parent -> createFreeVideoHolder(parent) }
        } else if (data is SpecialCourseResponse) {
            return ViewHolderFactory { parent -> createSpecialCourseHolder(parent) }
        } else if (data is MasterLessonTotalBody) {
            return ViewHolderFactory { parent -> createMasterLessonTotalHolder(parent) }
        } else if (data is MasterKnackResponseBody) {
            return ViewHolderFactory { parent -> createMasterKnackHolder(parent) }
        } else if (data is CourseLiteracyBannerData) {
            return ViewHolderFactory { parent -> createLiteracyBannerHolder(parent) }
        } else if (data is CourseLiteracyListData) {
            return ViewHolderFactory { parent -> createLiteracyListHolder(parent) }
        }
        // Null is returned for every type not listed above. It is also returned for a
        // CommonCourseBean with a tag other than VIEW_TYPE_0, and for a MainEmpty with an
        // unhandled flag.
        return null
    }

    companion object {
        /**
         * VIEW_TYPE_0 is the CommonCourseBean tag that getFactoryForPosition compares against to
         * pick the common course holder.
         */
        const val VIEW_TYPE_0 = 0
        const val VIEW_TYPE_1 = 1
        const val VIEW_TYPE_2 = 2
        const val VIEW_TYPE_3 = 3
        const val VIEW_TYPE_4 = 4
        const val VIEW_TYPE_5 = 5
        const val VIEW_TYPE_6 = 6
    }


        /**
         * This builds the blank spacer for MainEmpty flag 4. Like every create method here, it
         * passes the parent to inflate so layout params resolve, but uses attachToRoot false
         * because the list adds the view itself.
         */
        private fun createBlankItemHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            return BlankItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.course_item_holder_blank, parent, false))
        }

        /**
         * 头布局
         */
        private fun createRecycleHeaderHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for MainEmpty items with flag 2.
            return RecycleHeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.course_item_holder_common_title, parent, false))
        }

        /**
         * 普通课程
         */
        private fun createCommonCourseHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used only for CommonCourseBean items tagged VIEW_TYPE_0.
            return CommonCourseHolder(LayoutInflater.from(parent.context).inflate(R.layout.course_classic_course_item, parent, false))
        }

        /**
         * This holder serves MainEmpty flags 7, 8 and 9. It uses data binding and no click
         * listener, so tapping these titles does nothing here.
         */
        private fun createCommonBindHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            val layoutInflater = LayoutInflater.from(parent.context)
            val inflate = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.xue_stu_course_common_title_layout, parent, false)
            return BaseCommonBindHolder<Any>(inflate)
        }

        /**
         * This holder serves MainEmpty flag 6. It uses the same layout as createCommonBindHolder,
         * but each holder gets its own WebUrlCallback built on this parent, whose context is used
         * to open the page.
         */
        private fun createCommonBindHolderWithCallback(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            val webUrlCallback = WebUrlCallback(parent)
            val layoutInflater = LayoutInflater.from(parent.context)
            val inflate = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.xue_stu_course_common_title_layout, parent, false)
            return BaseCommonBindHolder<MainEmpty>(inflate, webUrlCallback)
        }

        /**
         * showRight is read from the item given at factory time and passed to the holder's
         * constructor. It is not read again when the holder is bound.
         */
        private fun createNewUserOrHotTitleHolder(data: Any, parent: ViewGroup): BaseRecyclerViewHolder<*> {
            var inflate = LayoutInflater.from(parent.context).inflate(R.layout.course_common_title_layout, parent, false)
            return CourseNewUserOrHotTitleHolder(inflate, (data as MainEmpty).showRight)
        }


        /**
         * banner
         */
        private fun createBannerHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // The holder is stored before it is returned so releaseTimers can stop its timer. The
            // !! cannot fail because the field was assigned on the line above.
            var inflate = LayoutInflater.from(parent.context).inflate(R.layout.course_holer_banner_layout, parent, false)
            bannerHolder = CourseBannerHolder(inflate, 1)
            return bannerHolder!!
        }

        /**
         * 广告位
         */
        private fun createPositionAdHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // A new AdClickCallback is made for each holder and tied to this parent, whose context
            // opens the ad URL.
            val adClickCallback = AdClickCallback(parent)
            val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.xue_stu_item_course_type_ad, parent, false)
            return PositionAdHolder(dataBinding, adClickCallback)
        }

        /**
         * 空状态 空列表
         */
        private fun createClassicEmptyHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // The empty-state image is loaded once, when the holder is created, not each time it
            // is bound.
            var inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_classic_course_empty, parent, false)
            ImageLoaderHelper.loadLocalResource(R.drawable.empty_no_course, inflate.findViewById<View>(R.id.image_content) as ImageView)
            return ClassicEmptyHolder(inflate)
        }

        /**
         * This serves SeasonPlaceholder items. It uses the same ClassicEmptyHolder class but a
         * layout without a footer, and loads no image.
         */
        private fun createClassicEmptyNoFooterHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            return ClassicEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_classic_no_footer, parent, false))
        }


        /**
         * margin
         */
        private fun createClassicMarginHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for ClassicCourseMarginBody items.
            return ClassicMarginHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_classic_margin_layout, parent, false))
        }

        /**
         * 重提标题
         */
        private fun createResubmitTitleHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // The holder is kept in resubmitTitleHolder so that releaseTimers can cancel its
            // timers.
            resubmitTitleHolder = CourseResubmitTitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_resubmit_title, parent, false))
            return resubmitTitleHolder!!
        }

        /**
         * 重提课程
         */
        private fun createResubmitHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseReSubmitItemBody entries, which follow the resubmit title item.
            return CourseResubmitHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_resubmit_item_layout, parent, false))
        }

        /**
         * 超值盒子
         */
        private fun createValueBoxHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for ValueBoxResponse items. It inflates the same layout as createTopicsHolder,
            // and only the holder class differs.
            return ValueBoxHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_topic_layout, parent, false))
        }

        /**
         * 超值盒子课程
         */
        private fun createValueBoxAdapterHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for ValueBoxCourseBody items.
            return ValueBoxAdapterHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_course_value_box, parent, false))
        }

        /**
         * 专题方向
         */
        private fun createTopicsHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseTopicResponse items.
            return TopicsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_topic_layout, parent, false))
        }

        /**
         * 特价课程
         */
        private fun createDiscountCourseHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for DiscountResponseBody items.
            return DiscountCourseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_discount_layout, parent, false))
        }

        /**
         * 全科学习卡
         */
        private fun createAllStudyHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseAllStudyBody items.
            return AllStudyHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_course_holer_all_study_layout, parent, false))
        }

        /**
         * 导流提技能课程
         */
        private fun createDrainageSkillHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for DrainageSkillResponse items.
            return DrainageSkillCourseHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_course_holer_drainageskill_layout, parent, false))
        }

        /**
         * 季课程
         */
        private fun createSeasonClassHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // This is the only holder that receives the adapter's constructor state. It gets the
            // parent context, the fragment manager and the tab body as well as the inflated view.
            return SeasonClassHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_season_holder_layout, parent, false), parent.context, mFragmentManager, mTabBody)
        }

        /**
         * 金刚位
         */
        private fun createKnowOfHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseKnowOfBody items.
            return KnowOfHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_course_knowof, parent, false))
        }

        /**
         * 新人专享方案 ---旧版
         */
        private fun createNewUserPreferentialHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // This is picked when the experiment proportion is 0 or null, or when the stored
            // random value falls outside 1..proportion.
            return NewUserPreferentialHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_holder_new_user_preferential, parent, false))
        }

        /**
         * 新人专享方案 ---新版
         */
        private fun createNewUserPreferentialNewHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // This inflates the same layout as the old holder, so the two variants differ only in
            // the holder class that binds it.
            return NewUserPreferentialNewHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_holder_new_user_preferential, parent, false))
        }

        /**
         * 试听课程
         */
        private fun createTrialHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for TrialCourseResponse items.
            return TrialHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_course_trial, parent, false))
        }


        /**
         * 免费听
         */
        private fun createFreeVideoHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for FreeVideoCourseResponse items.
            return FreeVideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_item_free_video_layout, parent, false))
        }

        /**
         * 专项课
         */
        private fun createSpecialCourseHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for SpecialCourseResponse items.
            return SpecialCourseHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_holder_new_special, parent, false))
        }

        /**
         * 名师课
         */
        private fun createMasterLessonTotalHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for MasterLessonTotalBody items.
            return MasterLessonTotalHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_holder_masterlesson_total, parent, false))
        }

        /**
         * 特级教师讲技巧
         */
        private fun createMasterKnackHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for MasterKnackResponseBody items.
            return NewMasterKnackkHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_holder_master_kanack, parent, false))
        }


        /**
         * 素养提升  banner
         */
        private fun createLiteracyBannerHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseLiteracyBannerData items.
            return CourseLiteracyBannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_course_holder_literacy_banner, parent, false))
        }


        /**
         * 素养提升  列表
         */
        private fun createLiteracyListHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
            // Used for CourseLiteracyListData items.
            return CourseLiteracyListHolder(LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_course_holder_literacy_list, parent, false))
        }

    /**
     * This stops timers only on the most recently created banner holder and resubmit title holder.
     * If either was never created, its safe call does nothing.
     */
    fun releaseTimers() {
        bannerHolder?.stopTimer()
        resubmitTitleHolder?.cancelTimers()
    }
}
