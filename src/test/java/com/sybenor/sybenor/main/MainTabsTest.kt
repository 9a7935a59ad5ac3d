/*
 * Three tests drive the main screen and the 我的 view model, signing in through the sign-in view
 * model and polling with waitFor. shown forces a 720×1280 measure and layout of the window before
 * checking that a tagged fragment's view is shown with a non-zero height. shownIn does the same
 * for a dialog's window, letting its height wrap. The second test changes the chosen child through
 * the child dialog and checks the profile and the rebuilt tab bar. The @After method chooses child
 * 10001 again, so later tests start from the first child.
 */
package com.sybenor.sybenor.main

import android.os.Looper
import android.view.View
import android.widget.TabWidget
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.viewmodel.SignInViewModel
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main screen after sign-in: the 选课 page shows at once, 学习 and 我的 show theirs on a tap, and the
 * 我的 page's rows are there, its settings entry opening the settings page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainTabsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    /**
     * A fragment not yet added, or without a view, counts as not shown.
     */
    private fun shown(activity: MainActivity, tag: String): Boolean {
        val view = activity.supportFragmentManager.findFragmentByTag(tag)?.view ?: return false
        val root = activity.window.decorView
        // Measuring and laying out the whole decor view gives the fragment's view a real height
        // before isShown and height are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        return view.isShown && view.height > 0
    }

    @Test
    fun tabPagesShowAndMineOpensSettings() {
        // Both licence flags are set before the main screen is built, as in each test here.
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        SignInViewModel().signInByMobilePwd("13800000001", "Abc12345")
        // Signing in runs asynchronously; the wait lasts until the user is logged in and the
        // profile's mobile has loaded.
        waitFor { LoginUtils.isLoggedIn() && LoginUtils.getProfile()?.mobile != null }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs pending fragment work, so the home page is checked after it is attached.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("选课 shows at once", shown(activity, "home"))

        val tabs = activity.findViewById<TabWidget>(android.R.id.tabs)
        // Tab index 1 is the 学习 tab.
        tabs.getChildTabViewAt(1).performClick()
        waitFor { shown(activity, "study") }
        assertTrue("学习 shows on a tap", shown(activity, "study"))
        // Switching tabs hides the previous page; home must no longer pass shown.
        assertTrue(!shown(activity, "home"))

        // The last tab is found through tabCount, so the tap reaches 我的 however many tabs precede
        // it.
        tabs.getChildTabViewAt(tabs.tabCount - 1).performClick()
        val mine = activity.supportFragmentManager.findFragmentByTag("mine")
        var list: RecyclerView? = null
        waitFor {
            list = mine?.view?.findViewById(R.id.listLayout)
            // More than two rows means the configured entries have loaded below the child's row
            // and the devices row.
            shown(activity, "mine") && (list?.childCount ?: 0) > 2
        }
        // the child's row (name, grade), the devices row, then the configured entries
        assertTrue((list?.childCount ?: 0) > 2)
        // The settings entry sits inside the first row, the child's row.
        val settings = list!!.getChildAt(0).findViewById<View>(R.id.settingView)
        assertTrue(settings.isShown)

        settings.performClick()
        val next = shadowOf(activity).nextStartedActivity
        // The started intent carries the Flutter route under FlutterRouter.URL_KEY rather than
        // naming a native settings screen.
        assertEquals("setting", next.getStringExtra(FlutterRouter.URL_KEY))
    }

    /** From the 我的 page: the second child is chosen in the child dialog; that child's AI tutor adds the 作业 tab. */
    @Test
    fun switchesToTheSecondChild() {
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        SignInViewModel().signInByMobilePwd("13800000001", "Abc12345")
        waitFor { LoginUtils.isLoggedIn() && LoginUtils.getProfile()?.mobile != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabWidget>(android.R.id.tabs)
        tabs.getChildTabViewAt(tabs.tabCount - 1).performClick()
        var list: RecyclerView? = null
        waitFor {
            list = activity.supportFragmentManager.findFragmentByTag("mine")?.view?.findViewById(R.id.listLayout)
            shown(activity, "mine") && (list?.childCount ?: 0) > 0
        }
        // The child switch control is in the same first row as settings.
        list!!.getChildAt(0).findViewById<View>(R.id.switchChildLayout).performClick()

        var children: RecyclerView? = null
        waitFor {
            val dialog = activity.supportFragmentManager.findFragmentByTag("ChooseChildrenDialog") as? DialogFragment
            // The dialog's window is laid out by shownIn before the recycler is looked up, so its
            // rows exist to be counted.
            children = dialog?.dialog?.window?.decorView?.let { shownIn(it) }?.findViewById(R.id.view_switch_child_recyclerview)
            (children?.childCount ?: 0) == 2
        }
        // a first tap marks the child, a second one chooses it
        children!!.getChildAt(1).performClick()
        children!!.getChildAt(1).performClick()
        // The switch has finished once the profile names student 10002 and the tab bar has been
        // rebuilt with four tabs.
        waitFor { LoginUtils.getProfile()?.studentId == 10002L && activity.findViewById<TabWidget>(android.R.id.tabs).tabCount == 4 }
        assertEquals("王小红", LoginUtils.getProfile()?.name)
        // Looked up again because the tab bar is rebuilt after the switch.
        val rebuilt = activity.findViewById<TabWidget>(android.R.id.tabs)
        assertEquals(4, rebuilt.tabCount)
        // Tab 0 of the rebuilt bar must still bring up the home page.
        rebuilt.getChildTabViewAt(0).performClick()
        waitFor { shown(activity, "home") }
        assertTrue("the rebuilt tabs show their page", shown(activity, "home"))
    }

    /** The 我的 tab, first shown signed out, loads the account's rows once the user has signed in. */
    @Test
    fun mineLoadsAfterASignInThatFollowsASignedOutVisit() {
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        // Signing out first makes the first onResume run with no user.
        LoginUtils.logout()
        val mine = MainMineTabFragmentViewModel()
        mine.onResume()
        SignedInStudent.signIn()
        // The second onResume, after sign-in, must load the rows that the signed-out visit could
        // not.
        mine.onResume()
        waitFor { mine.items.isNotEmpty() }
        assertTrue(mine.items.isNotEmpty())
    }

    /** The account's first child is the chosen one again, as other tests expect. */
    @After
    fun chooseFirstChild() {
        // Runs only while signed in, since choosing a child goes through the signed-in API.
        if (LoginUtils.isLoggedIn()) ApiRequests.getInstance().chooseChild(10001L)
    }

    /**
     * AT_MOST on the height lets the dialog take its content's height up to 1280, and the layout
     * then uses that measured height.
     */
    private fun shownIn(root: View): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 720, root.measuredHeight)
        return root
    }
}
