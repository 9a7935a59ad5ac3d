package com.sybenor.sybenor.service

import com.sybelio.base.BaseLibrary
import com.sybelio.library.liveroom.service.LiveRoomServiceHelper
import com.sybelio.service.ServiceCenterManager
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.SybeNorApp
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The live SDK's registration: once the app has started (SybeNorApp runs SDKInitRepository), the
 * "live_sdk" service the live rooms call is the app's CommonServiceImpl, and it is built only after
 * the privacy licence was accepted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LiveServiceRegistrationTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun liveSdkServiceIsTheAppsOnceTheLicenceIsAccepted() {
        // The app has started (SybeNorApp, SDKInitRepository); the licence is not agreed to yet
        // (these statics outlive a test in Robolectric, so they are set as a fresh start has them).
        assertTrue(RuntimeEnvironment.getApplication() is SybeNorApp)
        BaseLibrary.acceptAuthLicence(false)
        ServiceCenterManager.addService("live_sdk", null)

        LiveRoomServiceHelper.check()
        assertNull(ServiceCenterManager.getService("live_sdk"))

        // What agreeing to the licence sets (SDKInitRepository.init3rdPrivatePolicy).
        BaseLibrary.acceptAuthLicence(true)
        LiveRoomServiceHelper.check()
        assertTrue(ServiceCenterManager.getService("live_sdk") is CommonServiceImpl)
    }
}
