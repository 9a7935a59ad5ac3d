/*
 * Keeps a local streak of correct answers in three-screen mode. Each increase hands a
 * CONTINUE_RIGHT_P2P message with the new count to the socket session's mockResponse, which is the
 * message type ContinueObserver binds.
 */
package com.sybelio.library.liveroom.os.feature.continueright;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightP2P;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

/**
 * 三分屏下本地累加连对数，并模拟下发连对消息
 */
public class ContinueCalculate {

    private int continueNum = 0;

    public void clear() {
        erase();
    }

    public void erase() {
        continueNum = 0;
    }

    /**
     * Outside three-screen mode the count stays as it is and nothing is sent. For example, a call
     * on a count of 2 makes it 3 and sends continue_right_num 3.
     */
    public void increase() {
        if (!LiveCourseGlobalConfig.isThreeScreen())
            return;
        continueNum += 1;

        SocketSessionSupport.getDefault()
                .mockResponse(MsgType.CONTINUE_RIGHT_P2P, new ContinueRightP2P.Builder().continue_right_num(continueNum).build());
    }
}
