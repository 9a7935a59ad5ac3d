package com.sybenor.sybenor.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.ixdavio.Pages
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData
import com.sybenor.sybenor.message.view.MessageActivity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.start.Backend
import message.MessageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The message centre: its categories with their unread counts; a category opens its messages (each with its
 * time), reading one takes it out of its category's count once back on the categories; 全部已读 (the title bar's
 * action) clears every count.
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

    /** The shown row holding that text, as a tap finds it. */
    private fun row(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString() == text) {
            var r: View = v
            while (!r.isClickable && r.parent is View) r = r.parent as View
            return r
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) row(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun readingAMessageAndReadingAll() {
        SignedInStudent.signIn()
        val a = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        Pages.await({ a.messageTypeListFragment.adapter?.items?.isNotEmpty() == true }, 20)
        assertEquals(1, counts(a)["直播提醒"])
        assertEquals(1, counts(a)["学习报告"])

        val root = a.window.decorView
        row(root, "直播提醒")!!.performClick()
        Pages.await({ row(root, "直播课即将开始") != null }, 20)
        assertNotNull(row(root, "2025/03/01 18:30"))
        row(root, "直播课即将开始")!!.performClick()
        Pages.await({ MessageRepository.getMessageList("", "1").result.mList.none { it.status == 0 } }, 20)
        a.onBackPressed()
        Pages.await({ counts(a)["直播提醒"] == 0 }, 20)
        assertEquals(1, counts(a)["学习报告"])

        a.onRightClick()
        Pages.await({ ApiRequests.getInstance().unreadMessageTotal.result!!.counts == 0 }, 20)
        assertEquals(setOf(0), reload(a).values.toSet())
    }

    /** A next page appended to a paged list (as its next-page answer is) reaches the list as rows inserted after the old ones. */
    @Test
    fun aNextPageIsInsertedAfterTheRows() {
        SignedInStudent.signIn()
        val a = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        Pages.await({ a.messageTypeListFragment.adapter?.items?.isNotEmpty() == true }, 20)
        val adapter = a.messageTypeListFragment.adapter!!
        val rows = adapter.dataCount
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        adapter.updateItems(adapter.items.map { it.copy(name = it.name + " 2") }, false)
        assertEquals(listOf(rows to rows), inserted)
    }
}
