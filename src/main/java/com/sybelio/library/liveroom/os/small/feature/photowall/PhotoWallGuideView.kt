/*
 * A full-screen overlay that shows one of three photo-wall guide panels at a time and removes
 * itself once the user is done. init inflates the layout, caches the child views, wires clicks and
 * pads the root so the panels stay clear of the course video areas. showType records the current
 * step in curType, shows only that step's panel and sets its images and sizes. onClick moves from
 * the capture step to the countdown step, and from the countdown or praise step it calls onDestroy
 * and detaches the view from its parent.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseImageView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class PhotoWallGuideView(context: Context?) : CourseRelativeLayout(context), View.OnClickListener {

	private var root: RelativeLayout? = null
	private var photoWallGuide1: RelativeLayout? = null
	private var photoWallGuide1CautureBtn: CourseImageView? = null
	private var photoWallGuide1Info: CourseImageView? = null
	private var photoWallGuide1Btn: TextView? = null
	private var photoWallGuide2: RelativeLayout? = null
	private var photoWallGuide2Info: CourseImageView? = null
	private var photoWallGuide2Btn: TextView? = null
	private var photoWallGuide3: RelativeLayout? = null
	private var photoWallGuide3Img: CourseImageView? = null
	private var photoWallGuide3Info: CourseImageView? = null
	private var photoWallGuide3Btn: TextView? = null
	/**
	 * Starts as CAPTURE, so a tap on the root before any showType call still moves on to
	 * TIME_DOWN.
	 */
	private var curType: GuideType? = GuideType.CAPTURE

	/**
	 * Inflation must come before the findViewById calls, and updateViewLayout runs last because it
	 * needs root to be bound.
	 */
	override fun init(context: Context) {
		super.init(context)
		LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_photo_wall_guide, this, true)
		root = findViewById(R.id.root)
		root?.setOnClickListener(this)
		photoWallGuide1 = findViewById(R.id.photo_wall_guide1)
		photoWallGuide1CautureBtn = findViewById(R.id.photo_wall_guide1_cauture_btn)
		photoWallGuide1Info = findViewById(R.id.photo_wall_guide1_info)
		photoWallGuide1Btn = findViewById(R.id.photo_wall_guide1_btn)
		photoWallGuide2 = findViewById(R.id.photo_wall_guide2)
		photoWallGuide2Info = findViewById(R.id.photo_wall_guide2_info)
		photoWallGuide2Btn = findViewById(R.id.photo_wall_guide2_btn)
		photoWallGuide3 = findViewById(R.id.photo_wall_guide3)
		photoWallGuide3Img = findViewById(R.id.photo_wall_guide3_img)
		photoWallGuide3Info = findViewById(R.id.photo_wall_guide3_info)
		photoWallGuide3Btn = findViewById(R.id.photo_wall_guide3_btn)
		photoWallGuide1Btn?.setOnClickListener(this)
		photoWallGuide2Btn?.setOnClickListener(this)
		photoWallGuide3Btn?.setOnClickListener(this)
		updateViewLayout()
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			// A tap anywhere on the overlay acts like the current panel's button: CAPTURE advances
			// to TIME_DOWN, while TIME_DOWN and PRAISE dismiss the guide.
			R.id.root -> {
				when (curType) {
					GuideType.CAPTURE -> {
						showType(GuideType.TIME_DOWN)
					}
					GuideType.TIME_DOWN -> {
						// onDestroy runs before the view is detached; if the parent is not a
						// ViewGroup, for example when the view is not attached, the removal is
						// skipped.
						onDestroy()
						val parent = parent
						(parent as? ViewGroup)?.removeView(this)
					}
					GuideType.PRAISE -> {
						onDestroy()
						val parent = parent
						(parent as? ViewGroup)?.removeView(this)
					}
					// curType is only ever given non-null values, so this branch exists only to
					// make the when exhaustive over the nullable type.
					null -> {
					}
				}
			}
			R.id.photo_wall_guide1_btn -> {
				showType(GuideType.TIME_DOWN)
			}
			R.id.photo_wall_guide2_btn -> {
				onDestroy()
				val parent = parent
				(parent as? ViewGroup)?.removeView(this)
			}
			R.id.photo_wall_guide3_btn -> {
				onDestroy()
				val parent = parent
				(parent as? ViewGroup)?.removeView(this)
			}
		}
	}

	/**
	 * Padding is applied again on every step change. Like updateViewLayout, the non-pad branch
	 * here keeps courseVideoMarin.bottom as the bottom padding.
	 */
	fun showType(guideType: GuideType) {
		curType = guideType
		val config = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
		if (LiveCourseGlobalConfig.isPadLayout) {
			// On a pad layout the second video sits below the course video, so the bottom padding
			// adds its margins and height. For example, 10 + 8 + 8 + 200 gives 226 px.
			root?.setPadding(
				config.courseVideoMarin.left,
				config.courseVideoMarin.top,
				config.courseVideoMarin.right,
				config.courseVideoMarin.bottom + config.secondVideoMarin.top + config.secondVideoMarin.bottom + config.landscapeSecondHeight
			)
		} else {
			// Otherwise the second video sits to the right, so the right padding reserves its
			// margins plus landscapeSecondWidth. For example, 10 + 8 + 8 + 300 gives 326 px.
			root?.setPadding(
				config.courseVideoMarin.left,
				config.courseVideoMarin.top,
				config.courseVideoMarin.right + config.secondVideoMarin.left + config.secondVideoMarin.right + config.landscapeSecondWidth,
				config.courseVideoMarin.bottom
			)
		}

		if (GuideType.CAPTURE == guideType) {
			photoWallGuide1?.visibility = View.VISIBLE
			photoWallGuide2?.visibility = View.GONE
			photoWallGuide3?.visibility = View.GONE

			ImageSupport.setImageResource(photoWallGuide1CautureBtn, R.drawable.live_os_small_open_class_photo_wall_guide_cauture_btn)
			ImageSupport.setImageResource(photoWallGuide1Info, R.drawable.live_os_small_open_class_photo_wall_guide1_info_img)
			// The margin is changed only when the params are RelativeLayout.LayoutParams.
			// Assigning them back makes the view lay out again.
			val infoParams = photoWallGuide1CautureBtn?.layoutParams
			val param = (infoParams as? RelativeLayout.LayoutParams)
			param?.let {
				it.bottomMargin = ScreenUtils.dp2px(context, 14.0F)
			}
			photoWallGuide1CautureBtn?.layoutParams = param
		} else if (GuideType.TIME_DOWN == guideType) {
			photoWallGuide1?.visibility = View.GONE
			photoWallGuide2?.visibility = View.VISIBLE
			photoWallGuide3?.visibility = View.GONE

			ImageSupport.setImageResource(photoWallGuide2Info, R.drawable.live_os_small_open_class_photo_wall_guide2_info_img)
			// This is the same pattern, with both the bottom and left margins set on the countdown
			// info image.
			val infoParams = photoWallGuide2Info?.layoutParams

			val param = (infoParams as? RelativeLayout.LayoutParams)
			param?.let {
				it.bottomMargin = ScreenUtils.dp2px(context, 52.0F)
			}
			param?.let {
				it.leftMargin = ScreenUtils.dp2px(context, 4.0F)
			}
			photoWallGuide2Info?.layoutParams = param
		} else if (GuideType.PRAISE == guideType) {
			photoWallGuide1?.visibility = View.GONE
			photoWallGuide2?.visibility = View.GONE
			photoWallGuide3?.visibility = View.VISIBLE

			ImageSupport.setImageResource(photoWallGuide3Img, R.drawable.live_os_small_open_class_photo_wall_guide3_img_bg)
			ImageSupport.setImageResource(photoWallGuide3Info, R.drawable.live_os_small_open_class_photo_wall_guide3_info_img)


			// The praise background image gets a fixed size of 142 by 110 dp, converted to pixels.
			val params = photoWallGuide3Img?.layoutParams
			val param = (params as? RelativeLayout.LayoutParams)
			param?.let {
				it.width = ScreenUtils.dp2px(context, 142.0F)
			}
			param?.let {
				it.height = ScreenUtils.dp2px(context, 110.0F)
			}
			photoWallGuide3Img?.layoutParams = param
		}
	}

	/**
	 * This is public, so the root padding can be refreshed from the current session layout data.
	 * It keeps courseVideoMarin.bottom as the bottom padding on non-pad layouts.
	 */
	fun updateViewLayout() {
		var config = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
		if (LiveCourseGlobalConfig.isPadLayout) {
			root?.setPadding(
				config.courseVideoMarin.left,
				config.courseVideoMarin.top,
				config.courseVideoMarin.right,
				config.courseVideoMarin.bottom + config.secondVideoMarin.top + config.secondVideoMarin.bottom + config.landscapeSecondHeight
			)
		} else {
			root?.setPadding(
				config.courseVideoMarin.left,
				config.courseVideoMarin.top,
				config.courseVideoMarin.right + config.secondVideoMarin.left + config.secondVideoMarin.right + config.landscapeSecondWidth,
				config.courseVideoMarin.bottom
			)
		}
	}

	/**
	 * onClick never switches to PRAISE, so that step is only reached when a caller passes it to
	 * showType.
	 */
	enum class GuideType {
		CAPTURE,
		TIME_DOWN,
		PRAISE
	}
}
