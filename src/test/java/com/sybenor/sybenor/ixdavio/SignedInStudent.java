package com.sybenor.sybenor.ixdavio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.request.ApiRequests;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.signin.model.LoginInfo;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import org.robolectric.Robolectric;

/** For the capture tests: what the app sets up at start in its main process, then the seed's student signs in. */
public final class SignedInStudent {
    private SignedInStudent() {
    }

    public static void signIn() {
        RespBody<XueError, LoginInfo> r = ApiRequests.getInstance().login("13800000001", "Abc12345", "", 0);
        assertNotNull(String.valueOf(r.error), r.result);
        // The sign-in screens call login with their activity on the app's stack (LoginUtils reads the current one).
        ActivityStack.getInstance().push(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertTrue(LoginUtils.INSTANCE.login(r.result, r.result.getToken(), false));
    }
}
