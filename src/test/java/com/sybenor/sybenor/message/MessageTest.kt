package com.sybenor.sybenor.message

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import message.MessageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 55: reading a message (the message list's read mark) makes the unread count drop by one. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MessageTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Before
    fun signIn() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        LoginUtils.saveToken(login.result!!.token)
    }

    @Test
    fun readingAMessageLowersTheUnreadCount() {
        val before = ApiRequests.getInstance().unreadMessageTotal.result!!.counts
        val page = MessageRepository.getMessageList("", "")
        assertNull(page.error)
        val unread = page.result.mList.firstOrNull { it.status == 0 }
        assertNotNull(unread)

        val read = MessageRepository.markMessageRead(unread!!.id, unread.updateDatetime)

        assertNull(read.error)
        assertEquals(before - 1, ApiRequests.getInstance().unreadMessageTotal.result!!.counts)
        val again = MessageRepository.getMessageList("", "").result.mList.first { it.id == unread.id }
        assertEquals(1, again.status)
    }
}
