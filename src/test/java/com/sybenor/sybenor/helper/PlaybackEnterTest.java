package com.sybenor.sybenor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.study.api.StudyCourseApi;
import com.sybelio.library.liveroom.entity.CommonExtendData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.router.LiveRoomRouter;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.start.Backend;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The next playback as LiveHelper fetches it (getNextPlaybackId, then getPlayBackInfo): the next finished lesson
 * of the course, whose enter data the playback room accepts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackEnterTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Test
    public void nextLessonPlaybackOpens() {
        SignedInStudent.signIn();
        RespBody<XueError, String> next = StudyCourseApi.INSTANCE.getNextLessonId("60101");
        assertEquals("60102", next.result);
        RespBody<XueError, JSONObject> info = StudyCourseApi.INSTANCE.getPlayBackInfo(Long.parseLong(next.result));
        LoginCourseData<CommonExtendData> data =
                LoginCourseData.fromJSON(LiveRoomRouter.INSTANCE.fixJSON(info.result), new CommonExtendData());
        assertNull(data.validatePlaybackData());
        assertEquals(LoginCourseData.PLAYBACK_MODE, data.playMode);
    }

    /** The live room is entered only while the lesson is open and only for the child's own lessons. */
    @Test
    public void liveEnterRefusesClosedAndUnknownLessons() {
        SignedInStudent.signIn();
        RespBody<XueError, Object> later = StudyCourseApi.INSTANCE.getEnterParams(60105L, false);
        assertNull(later.result);
        assertEquals(20001, later.error.mErrorCode);
        assertEquals(10001, StudyCourseApi.INSTANCE.getEnterParams(99999L, false).error.mErrorCode);
    }
}
