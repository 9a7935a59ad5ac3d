/*
 * Drives PersonalProfileActivity along three paths: opened with no network it hides its content
 * layout, and once a Wi-Fi network is active the error view's opt_btn brings the content back; a
 * birthday sent through the page's PersonProfileViewModel shows on the page; an avatar uploaded
 * through a new view model lands in its liveData. Each test signs in first and polls with waitFor,
 * because the results arrive asynchronously.
 */
package com.sybenor.sybenor.mine.personprofile

import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lzy.imagepicker.bean.ImageItem
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The profile page opened offline shows its error page; back online, its retry button shows the profile. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PersonalProfileTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun retryOnTheErrorPageShowsTheProfile() {
        SignedInStudent.signIn()
        // the sign-in's event is handled before the page opens
        shadowOf(Looper.getMainLooper()).idle()
        // The shadow ConnectivityManager lets the test decide which networks the app sees.
        val network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // Clearing both the mobile and the Wi-Fi entries leaves the app with no network while the
        // page loads.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        val activity = Robolectric.buildActivity(PersonalProfileActivity::class.java).setup().get()
        val content = activity.findViewById<View>(R.id.minePersonalContentLayout)
        // A GONE content layout marks the error state; the test waits until the page has reached
        // it.
        waitFor { content.visibility == View.GONE }
        assertEquals(View.GONE, content.visibility)

        // An active, connected Wi-Fi info is set only now, after the failed load, so the retry is
        // the first load to see a network.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // opt_btn is looked up inside emptyView, so the click hits the error page's button and not
        // some other view with that id.
        activity.findViewById<View>(R.id.emptyView).findViewById<View>(R.id.opt_btn).performClick()
        waitFor { content.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, content.visibility)
    }

    /** A birthday the server takes shows on the page. */
    @Test
    fun aChangedBirthdayShowsOnThePage() {
        SignedInStudent.signIn()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(PersonalProfileActivity::class.java).setup().get()
        // Scoping the provider to the page fragment returns the view model stored for that
        // fragment, which is how the update can reach the birthday view.
        val page = activity.supportFragmentManager.fragments.first { it is PersonalProfileFragment }
        // Month and day are passed unpadded ("5", "9") while the page is expected to show
        // "2012-05-09", so the shown date is zero-padded.
        ViewModelProvider(page)[PersonProfileViewModel::class.java].updateBirthday("2012", "5", "9")
        val birthday = activity.findViewById<TextView>(R.id.minePersonalBirthday)
        waitFor { birthday.text.toString() == "2012-05-09" }
        assertEquals("2012-05-09", birthday.text.toString())
    }

    /** A new avatar the server takes is the one the page's profile then holds. */
    @Test
    fun anUploadedAvatarIsTheProfilesAvatar() {
        SignedInStudent.signIn()
        val picture = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // An 8×8 PNG written to the cache directory gives the upload a real image file to send.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val model = PersonProfileViewModel()
        // The intent carries "extra_result_items" holding a list of one ImageItem, with only its
        // path set.
        model.requestAvatar(Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { path = picture.path })))
        waitFor { model.liveData.value != null }
        // orEmpty turns a null avatar into an empty string, so a missing avatar fails the
        // assertion instead of throwing.
        assertTrue(model.liveData.value!!.avatar.orEmpty().contains("/app/user/avatar.vpage"))
    }
}
