package com.sybenor.sybenor.message

import com.sybenor.sybenor.ixdavio.Pages
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData
import com.sybenor.sybenor.message.view.MessageActivity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.start.Backend
import message.MessageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 55, the message centre: its categories with their unread counts; reading a message (the list's read mark)
 * takes it out of its category's count; 全部已读 (the title bar's action) clears every count.
 */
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

    private fun counts(a: MessageActivity): Map<String, Int> {
        val adapter = a.messageTypeListFragment.adapter!!
        return adapter.items.filterIsInstance<MessageTypeListRespData.Info>().associate { it.name to it.count }
    }

    /** Reloads the categories, as going back to them does, and waits for the list. */
    private fun reload(a: MessageActivity): Map<String, Int> {
        a.messageTypeListFragment.adapter!!.clearItems()
        a.messageTypeListFragment.loadData(null)
        Pages.await({ counts(a).isNotEmpty() }, 20)
        return counts(a)
    }

    @Test
    fun readingAMessageAndReadingAll() {
        SignedInStudent.signIn()
        val a = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        Pages.await({ a.messageTypeListFragment.adapter?.items?.isNotEmpty() == true }, 20)
        assertEquals(1, counts(a)["直播提醒"])
        assertEquals(1, counts(a)["学习报告"])

        val live = MessageRepository.getMessageList("", "1").result.mList.first { it.status == 0 }
        assertNull(MessageRepository.markMessageRead(live.id, live.updateDatetime).error)
        assertEquals(0, reload(a)["直播提醒"])
        assertEquals(1, counts(a)["学习报告"])

        a.onRightClick()
        Pages.await({ ApiRequests.getInstance().unreadMessageTotal.result!!.counts == 0 }, 20)
        assertEquals(setOf(0), reload(a).values.toSet())
    }
}
