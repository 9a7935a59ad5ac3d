/*
 * Robolectric tests of the delivery addresses, run against a backend started once for the class,
 * with a fresh sign-in before each test. The first test works through AddressViewModel's LiveData:
 * it saves an address, waits for the result, then loads the list and checks the new entry. The
 * second drives AddressManageActivity's views. fillAndSave fills the edit page, walks the region
 * picker one level at a time and confirms. listed reads the names from the rows that laidOut has
 * laid out. Both tests poll with waitFor instead of assuming that an answer is already there.
 */
package com.sybenor.sybenor.address_manage

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.address_manage.page.AddressManageActivity
import com.sybenor.sybenor.address_manage.page.EditGoodsAddressFragment
import com.sybenor.sybenor.mine.dialog.SelectAddressDialogFragment
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import com.sybenor.sybenor.address_manage.body.AddressListResponse
import com.sybenor.sybenor.address_manage.body.UpdateAddressReqBody
import com.sybenor.sybenor.address_manage.viewmodel.AddressViewModel
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A new delivery address, saved through the address view model, is in the list it loads next; on the
 * address pages, two are added (the region from the picker) and listed, one is edited, and an empty name is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AddressTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Started once, so both tests share its data; that is why the UI test counts rows
            // relative to before and not as absolute numbers.
            Backend.startForRun()
        }
    }

    @Before
    fun signIn() {
        // A real login for each test, with its token saved so that the later requests are signed
        // in. result!! fails the test at once if the login is refused.
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        LoginUtils.saveToken(login.result!!.token)
    }

    @Test
    fun addedAddressIsListed() {
        val viewModel = AddressViewModel()
        var saved: Boolean? = null
        var list: AddressListResponse? = null
        // The observers are attached before either fetch starts, so neither result can be missed.
        viewModel.updateAddressResult.observeForever { saved = it.peekContent() }
        viewModel.addressListResult.observeForever { list = it.peekContent() }

        viewModel.fetchUpdateAddress(UpdateAddressReqBody().apply {
            receiptName = "李四"
            receiptMobile = "13900001111"
            receiptAddress = UpdateAddressReqBody.ReceiptAddress().apply {
                provinceCode = "310000"; provinceName = "上海市"
                cityCode = "310100"; cityName = "上海市"
                countryCode = "310104"; countryName = "徐汇区"
                detailAddress = "漕溪北路88号"
            }
        })
        // The save is awaited first, so the list fetched next already holds the new entry.
        waitFor { saved != null }
        viewModel.fetchAddressList()
        waitFor { list != null }

        assertEquals(true, saved)
        // Other addresses may be listed, since the other test adds some too, so the entry is found
        // by its name and not by its position.
        val added = list!!.addresses.firstOrNull { it.userName == "李四" }
        assertNotNull(added)
        assertEquals("13900001111", added!!.sensitivePhone)
        assertEquals("漕溪北路88号", added.detailAddress)
        // The list reports the request's receiptName, receiptMobile and countryName as userName,
        // sensitivePhone and countyName.
        assertTrue(added.countyName == "徐汇区")
    }

    /**
     * Searches depth-first through the child fragment managers, so dialogs nested below the top
     * level are found too. The first match wins, and null comes back when there is none.
     */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /**
     * Measures and lays out the root at exactly 720 by 1280 px, so the RecyclerViews have created
     * their rows before anything counts them.
     */
    private fun laidOut(root: View): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        return root
    }

    /** On the edit page: the name, the district of Shanghai from the region picker, the detail; then save and confirm. */
    private fun fillAndSave(activity: AddressManageActivity, name: String, district: String?, detail: String) {
        // The !! fails here if the edit page is not open.
        val page = find(activity.supportFragmentManager, EditGoodsAddressFragment::class.java)!!.requireView()
        page.findViewById<EditText>(R.id.et_name).setText(name)
        page.findViewById<EditText>(R.id.et_mobile).setText("13800000001")
        if (district != null) {
            page.findViewById<View>(R.id.tv_address).performClick()
            // Waits for the picker's dialog to exist before its list is read.
            waitFor { find(activity.supportFragmentManager, SelectAddressDialogFragment::class.java)?.dialog != null }
            val picker = find(activity.supportFragmentManager, SelectAddressDialogFragment::class.java)!!
            val rows = picker.requireView().findViewById<RecyclerView>(R.id.select_address_recyclerview)
            // Each level is picked by name once the list shows the expected number of rows: 3 at
            // the first level, then 1 city, then 2 districts.
            for ((count, region) in listOf(3 to "上海市", 1 to "上海市", 2 to district)) {
                // Lays the dialog out again on every poll, because new rows appear only after a
                // layout once a level has loaded.
                waitFor { laidOut(picker.dialog!!.window!!.decorView); rows.childCount == count }
                (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == region }.performClick()
            }
        }
        page.findViewById<EditText>(R.id.et_detailAddress).setText(detail)
        page.findViewById<View>(R.id.save_address).performClick()
        // Runs the pending main-thread work. If validation refuses the form, no confirm dialog
        // appears and fillAndSave returns with the edit page still open, ready for the next call.
        shadowOf(Looper.getMainLooper()).idle()
        (find(activity.supportFragmentManager, CommonConfirmDialogFragment::class.java) ?: return).dialog!!.findViewById<View>(R.id.quit_ok).performClick()
        // The edit page going away marks the save as finished.
        waitFor { find(activity.supportFragmentManager, EditGoodsAddressFragment::class.java) == null }
    }

    private fun listed(activity: AddressManageActivity): List<String> {
        // Only the rows laid out within the 720 by 1280 viewport are read.
        val list = laidOut(activity.window.decorView).findViewById<RecyclerView>(R.id.address_list_rcy)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.address_list_item_name).text.toString() }
    }

    @Test
    fun twoAddedOneEditedAndAnEmptyNameRefused() {
        val activity = Robolectric.buildActivity(AddressManageActivity::class.java).setup().get()
        // Waits until the first list has shown at least one row.
        waitFor { listed(activity).isNotEmpty() }
        val before = listed(activity).size

        activity.findViewById<View>(R.id.address_list_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty name with a region and a detail filled in; the toast shows that the name check
        // is what refused it.
        fillAndSave(activity, "", "徐汇区", "漕溪北路88号")
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast())
        // Fills the same page again, now with a name. The region picked above is kept, so district
        // is null.
        fillAndSave(activity, "张三", null, "漕溪北路88号")
        activity.findViewById<View>(R.id.address_list_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fillAndSave(activity, "赵六", "浦东新区", "世纪大道100号")
        waitFor { listed(activity).containsAll(listOf("张三", "赵六")) }
        assertEquals(before + 2, listed(activity).size)

        val list = activity.findViewById<RecyclerView>(R.id.address_list_rcy)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.address_list_item_name).text == "赵六" }
        row.findViewById<View>(R.id.address_list_item_layout).performClick()
        waitFor { find(activity.supportFragmentManager, EditGoodsAddressFragment::class.java)?.view != null }
        // A rename only. The count stays at before + 2, which shows the edit updated the address
        // in place.
        fillAndSave(activity, "赵小六", null, "世纪大道100号")
        waitFor { listed(activity).contains("赵小六") }
        assertTrue(listed(activity).contains("赵小六") && !listed(activity).contains("赵六"))
        assertEquals(before + 2, listed(activity).size)
    }
}
