/*
 * Opens the dubing route for a homework, passing the homework id, config type, learn type and
 * result callback values as string extras. An empty sid falls back to the logged-in platform sid.
 * Any exception during routing is printed, and the call returns without navigating.
 */
package com.sybenor.sybenor.webkit;

import android.content.Context;

import com.sybelio.library.router.YQRouter;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.signin.utils.LoginUtils;

public class DubingLauncher {

    public static void launch(Context context, String homeworkId, String configType, String learnType, String resultCallBackUrl, String resultCallbackParams, String resource, String sid) {
        try {
            YQRouter.getIntance().build("dubing")
                    .withString("from_where", "homework")
                    .withString("s_id", Utils.isStringEmpty(sid) ? String.valueOf(LoginUtils.INSTANCE.getPlatformSid()) : sid)
                    .withString("homeworkId", homeworkId)
                    .withString("configType", configType)
                    .withString("learnType", learnType)
                    .withString("resultCallBackUrl", resultCallBackUrl)
                    .withString("resultCallbackParams", resultCallbackParams)
                    .navigation(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
