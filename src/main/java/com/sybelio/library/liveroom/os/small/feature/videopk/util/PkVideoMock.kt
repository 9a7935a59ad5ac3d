/*
 * Test helpers that each wait two seconds and then inject a PK socket message through
 * mockResponse, as if the server had sent it: the start-PK broadcast that triggers grouping, a
 * round result, or the end-of-PK broadcast. Each calls Handler() with no arguments, so it must run
 * on a thread with a Looper.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.os.Handler

import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPKRes

class PkVideoMock {
    companion object {
        // 测试分组
        fun testGroupAni() {
            //开始分组动画
            Handler().postDelayed({
                // Built without setting any fields, so the message carries only defaults.
                var res = SmallClassStartPKRes.Builder().build()
                SocketSessionSupport.default.mockResponse(MsgType.SMALL_CLASS_START_PK_BROADCAST, res)
            }, 2000L)
        }

        fun testPkResult() {
            // 开始pk 结果
            Handler().postDelayed({
                var p = SmallClassRoundPKResultP2P.Builder().build()
                SocketSessionSupport.default.mockResponse(MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P, p)
            }, 2000L)
        }

        fun testPkWinOrLoseResult() {
            Handler().postDelayed({
                var broadcast = SmallClassEndPKBroadcast.Builder().build()
                SocketSessionSupport.default.mockResponse(MsgType.SMALL_CLASS_END_PK_BROADCAST, broadcast)
            }, 2000L)
        }
    }
}
