/*
 * Completes a signed-in child's profile through the sign-in activity's complete-user-info page:
 * the grade comes from SelectGradeDialog and the school from SchoolListActivity after a region is
 * picked level by level in SelectAddressDialogFragment. Robolectric neither lays dialog windows
 * out nor launches started activities, so laidOut measures windows by hand and the school list is
 * built from the captured intent. Dialogs are found by a depth-first walk through child fragment
 * managers. Every step waits for the view or profile state it depends on, and restoreChild puts
 * the seeded grade and school back after the test, whether it passed or failed.
 */
package com.sybenor.sybenor.signin

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import com.sybenor.sybenor.R
import com.sybenor.sybenor.course.dialog.SelectGradeDialog
import com.sybenor.sybenor.mine.dialog.SelectAddressDialogFragment
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.model.Schools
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Completing the profile, the grade from the grade picker and the school from the list of a region
 * picked by hand in the region dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProfileCompletionTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    /**
     * Walks each fragment and then its child fragment manager, depth-first, and returns the first
     * instance of the type; this finds a dialog whether it was shown from the activity or from a
     * nested fragment.
     */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** Lays the dialog's window out on a phone screen, as the window manager does. */
    private fun laidOut(dialog: DialogFragment): View {
        val root = dialog.dialog!!.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 720, root.measuredHeight)
        return root
    }

    private fun tapRow(list: RecyclerView, text: String) {
        // Looks only at rows that already exist, so the list must have been laid out first; first
        // throws if no row shows that text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text == text }
        row.performClick()
    }

    @Test
    fun gradeAndSchoolArePicked() {
        // Both licence flags are stored before signing in, so the sign-in runs with the licences
        // already marked as shown.
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        SignInViewModel().signInByMobilePwd("13800000001", "Abc12345")
        // The token is stored before the profile arrives, so the wait needs both.
        waitFor { LoginUtils.isLoggedIn() && LoginUtils.getProfile()?.mobile != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.signInCompleteUserInfoFragment)
        val activity = Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.signCompleteGradeContent).performClick()
        // The dialog is created after the click's work runs, so the wait polls until the fragment
        // exists and has its dialog.
        waitFor { find(activity.supportFragmentManager, SelectGradeDialog::class.java)?.dialog != null }
        val grades = laidOut(find(activity.supportFragmentManager, SelectGradeDialog::class.java)!!)
            .findViewById<RecyclerView>(R.id.recycler_view)
        val cells = (0 until grades.childCount).map { grades.getChildAt(it).findViewById<TextView>(R.id.grade) }
        // Twelve bound cells, each with a size, mean every grade row fitted in the laid-out
        // window.
        assertEquals(12, cells.size)
        assertTrue(cells.all { it.width > 0 && it.height > 0 })
        // The grade TextView need not take clicks itself, so the walk climbs its parents to the
        // first clickable view and clicks that.
        cells.first { it.text == "四年级" }.let { var v: View = it; while (!v.isClickable) v = v.parent as View; v.performClick() }
        waitFor { activity.findViewById<TextView>(R.id.signCompleteGradeContent).text == "四年级" }
        assertEquals("四年级", activity.findViewById<TextView>(R.id.signCompleteGradeContent).text.toString())

        activity.findViewById<View>(R.id.signCompleteSchoolContent).performClick()
        // nextStartedActivity takes the intent the school row started, and the school list is
        // built from it so it receives the same extras.
        val schools = Robolectric.buildActivity(SchoolListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        schools.findViewById<View>(R.id.modify_loc).performClick()
        waitFor { find(schools.supportFragmentManager, SelectAddressDialogFragment::class.java)?.dialog != null }
        val picker = find(schools.supportFragmentManager, SelectAddressDialogFragment::class.java)!!
        // One RecyclerView shows each region level in turn, so the same reference is polled for
        // every level.
        val regions = picker.requireView().findViewById<RecyclerView>(R.id.select_address_recyclerview)
        // provinces (3 rows), then Beijing's one city, then its three districts
        for ((rows, region) in listOf(3 to "北京市", 1 to "北京市", 3 to "海淀区")) {
            // Each poll lays the picker out again so new rows are bound; the row count tells the
            // levels apart, for example 3 rows for provinces, then 1 for the city after tapping
            // 北京市, then 3 districts.
            waitFor { laidOut(picker); regions.childCount == rows }
            tapRow(regions, region)
        }
        // Counts as 0 while the ListView or its adapter is not there yet.
        waitFor { (schools.findViewById<ListView>(R.id.listView)?.adapter?.count ?: 0) > 0 }
        val list = schools.findViewById<ListView>(R.id.listView)!!
        // Items that are not Schools.School are passed over; first throws if no school has that
        // short name.
        val at = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Schools.School)?.shortName == "海淀实验小学" }
        // Passes a null view, the found position and id 0 to the list's item-click listener, as a
        // tap on that row would.
        list.performItemClick(null, at, 0)
        // The pick is saved through the profile, so the wait is on the stored school rather than
        // on the screen.
        waitFor { LoginUtils.getProfile()?.school == "海淀实验小学" }
        assertEquals("海淀实验小学", LoginUtils.getProfile()?.school)
    }

    /** The seeded child gets its grade and school back, as other tests expect them. */
    @After
    fun restoreChild() {
        // Runs after the test even when an assertion failed, restoring the grade and the school
        // the other tests expect.
        ApiRequests.getInstance().updateGradeName("3")
        ApiRequests.getInstance().saveSchool(Schools.School().apply {
            id = 1; cname = "北京市海淀区中关村第一小学"; shortName = "中关村一小"; countyCode = 110108
        })
    }
}
