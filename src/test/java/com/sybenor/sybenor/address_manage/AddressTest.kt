package com.sybenor.sybenor.address_manage

import android.os.Looper
import com.sybenor.sybenor.address_manage.body.AddressListResponse
import com.sybenor.sybenor.address_manage.body.UpdateAddressReqBody
import com.sybenor.sybenor.address_manage.viewmodel.AddressViewModel
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 51: a new delivery address, saved through the address view model, is in the list it loads next. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AddressTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        LoginUtils.saveToken(login.result!!.token)
    }

    @Test
    fun addedAddressIsListed() {
        val viewModel = AddressViewModel()
        var saved: Boolean? = null
        var list: AddressListResponse? = null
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
        waitFor { saved != null }
        viewModel.fetchAddressList()
        waitFor { list != null }

        assertEquals(true, saved)
        val added = list!!.addresses.firstOrNull { it.userName == "李四" }
        assertNotNull(added)
        assertEquals("13900001111", added!!.sensitivePhone)
        assertEquals("漕溪北路88号", added.detailAddress)
        assertTrue(added.countyName == "徐汇区")
    }
}
