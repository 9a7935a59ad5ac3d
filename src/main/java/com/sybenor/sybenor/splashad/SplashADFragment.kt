/*
 * Shows the cached splash ad image with a skip countdown, then opens the main screen. On activity
 * creation it reads the ad and its config from SplashAdManager and goes straight to the main
 * screen when no local image file exists. Otherwise it styles the timer view, starts a coroutine
 * countdown, loads the image and reports the exposure. Skip, ad click and the end of the countdown
 * all lead to jumpToMainAndFinish, and the adClicked flag keeps the countdown from navigating
 * again after a click. The views bound in onViewReady are reached only through safe calls, so an
 * unbound view is skipped.
 */
package com.sybenor.sybenor.splashad

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.arouter.AppRouter
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.course.config.DicConfigResponse
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.main.MainActivity
import com.sybenor.sybenor.room.ad.AdHelper
import com.sybenor.sybenor.splashad.widget.ADCountTimerView
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.BuriedPointUtil
import app.urls.AppConstants
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashADFragment : BaseFragment(), ADCountTimerView.CountdownProgressListener {
    companion object {
        fun newInstance(): SplashADFragment {
            return SplashADFragment()
        }
    }

    private var countTimerView: ADCountTimerView? = null
    private var adImageView: ImageView? = null
    private var adClickView: TextView? = null
    private var adInfo: AdvertData.BeList.AdInfo? = null
    private var adClicked: Boolean = false //是否已经点击过广告，已点击，不跳转首页
    /**
     * Kept so that a skip can cancel the countdown before it navigates a second time.
     */
    private var countDownJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_spalsh_ad
    }

    override fun onViewReady(view: View) {
        countTimerView = view.findViewById(R.id.splash_ad_timer)
        adImageView = view.findViewById(R.id.splash_ad_iv)
        adClickView = view.findViewById(R.id.adClickView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adInfo = SplashAdManager.getInstance().adInfo
        // A null, empty or deleted cached image path means there is nothing to show, so the ad
        // screen is bypassed entirely.
        val localPath = SplashAdManager.getInstance().adInfo?.localPath
        if (localPath == null || Utils.isStringEmpty(localPath) || !File(localPath).exists()) {
            jumpToMainAndFinish()
            return
        }
        val dicConfigResponse: DicConfigResponse? = SplashAdManager.getInstance().dicConfig
        val showTime: Int? = dicConfigResponse?.config?.adFrequency?.showTime
        // A missing or zero showTime falls back to 3 seconds; for example, a null config gives
        // time = 3.
        val time = if (showTime == null || showTime == 0) 3 else showTime
        countTimerView?.setProgressColor(Color.WHITE)
        countTimerView?.setProgressLineWidth(2)
        countTimerView?.setInCircleColor(Color.BLACK)
        countTimerView?.setAlpha(0.6f)
        countTimerView?.setTextColor(Color.WHITE)
        countTimerView?.setOnClickListener(View.OnClickListener { v: View? ->
            onSkipClicked(v)
        })
        // The timer runs one second shorter than the label: with time = 3 it gets 2000 ms, while
        // the text starts at "3s".
        countTimerView?.setTimeMillis(time * 1000L - 1000L)
        countTimerView?.setTextValue("跳过", time.toString() + "s")
        countTimerView?.startTicking()
        startCountDown(time)
        // The click target only appears when there is ad data to open.
        adClickView?.setVisibility(if (adInfo == null) View.GONE else View.VISIBLE)
        adClickView?.setOnClickListener(View.OnClickListener { v: View? ->
            onAdClicked(v)
        })
        // The placeholder is centred while the file loads; the crop scale set afterwards applies
        // to the loaded picture.
        adImageView?.setScaleType(ImageView.ScaleType.CENTER)
        adImageView?.setImageResource(R.drawable.ad_holder_icon)
        ImageLoader.with(context).placeHolder(R.drawable.ad_holder_icon).file(File(localPath))
            .into(
                adImageView
            )
        adImageView?.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Records when the ad was shown, under the same position id used when fetching it.
        AdHelper.updateShowTimeStamp(AppConstants.MENU_ID_HELP)
        reportAdExpose(adInfo)
    }

    private fun onSkipClicked(v: View?) {
        countDownJob?.cancel()
        jumpToMainAndFinish()
    }

    override fun onTick(what: Int, progress: Int) {

    }

    private fun onAdClicked(v: View?) {
        // Without ad data or an attached activity, there is neither a URL to open nor an activity
        // to open it from.
        if (adInfo == null || !isAdded) {
            return
        }
        reportAdClick(adInfo)
        // Set before navigating so that the running countdown coroutine skips its own jump to the
        // main screen.
        adClicked = true
        jumpToMainAndFinish()
        // The ad's target URL opens after the main screen is started, together with the formatted
        // buried-point value.
        AppRouter.getInstance().openUriStringWithParamsAndTitle(
            requireActivity(),
            adInfo?.jumpUrl,
            BuriedPointUtil.formatYqdna(adInfo?.buriedPointData?.yqdna),
            ""
        )
    }

    private fun jumpToMainAndFinish() {
        // requireActivity would throw once the fragment is detached, so a late tick or click does
        // nothing.
        if (!isAdded) {
            return
        }
        MainActivity.startMainActivity(requireActivity())
        requireActivity().finish()
    }

    /**
     * Counts down once per second. With time = 3 the label shows "2s", then "1s", and after the
     * third second it jumps to the main screen unless the ad was clicked.
     */
    private fun startCountDown(time: Int) {
        if (time <= 0) {
            jumpToMainAndFinish()
            return
        }
        countDownJob = launch {
            var countDown = time
            repeat(time) {
                delay(1000)
                countDown -= 1
                if (countDown <= 0) {
                    //没有点击广告，时间到跳首页
                    if (!adClicked) {
                        jumpToMainAndFinish()
                    }
                } else {
                    countTimerView?.setTextValue("跳过", "${countDown}s")
                }
            }
        }
    }

    private fun reportAdClick(resource: AdvertData.BeList.AdInfo?) {
        if (resource == null) return
        // Statistics failures are swallowed so that reporting can never stop the click flow.
        try {
            StatsUtil.logRealTimeStats(
                "Start_Ad_Click",
                AppConstants.MENU_ID_HELP.toString(),
                resource.id
            )
            StatsUtil.logAdClick(resource.buriedPointData, 1)
        } catch (e: Exception) {
        }
    }

    private fun reportAdExpose(resource: AdvertData.BeList.AdInfo?) {
        if (resource == null) return
        // As with click reporting, both the real-time and the ad exposure logs are sent, and any
        // error is ignored.
        try {
            StatsUtil.logRealTimeStats(
                "Start_Ad_Expose",
                AppConstants.MENU_ID_HELP.toString(),
                resource.id
            )
            StatsUtil.logAdExpose(resource.buriedPointData, 1)
        } catch (e: Exception) {
        }
    }
}
