/*
 * Web view activity for the study module that reuses all of the parent's page handling. Its launch
 * methods start this class directly, with no pad check and no H5Helper step, and exceptions from
 * startActivity are printed and swallowed. On destroy it also broadcasts two events.
 */
package com.sybenor.sybenor.webkit.view;

import android.content.Context;
import android.content.Intent;

import com.sybelio.manager.EventCenterManager;

/**
 * WebView  学习模块
 *
 */
public class StudyWebViewActivity extends CommonWebViewActivity {

    public static void launchStudyUrl(Context context, String url) {
        try {
            Intent intent = new Intent(context, StudyWebViewActivity.class);
            intent.putExtra("load_url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchStudyUrlWithTitle(Context context, String url, String middleTitle) {
        try {
            Intent intent = new Intent(context, StudyWebViewActivity.class);
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", middleTitle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes is_spen_web, which the parent's onCreate reads into isSpenWeb.
     */
    public static void launchStudySpenPage(Context context, String url, String middleTitle, boolean isSpenWeb) {
        try {
            Intent intent = new Intent(context, StudyWebViewActivity.class);
            intent.putExtra("load_url", url);
            intent.putExtra("middle_title", middleTitle);
            intent.putExtra("is_spen_web", isSpenWeb);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Events 4010 and 4011 are sent asynchronously before super.onDestroy runs the parent's
        // teardown, which removes the 4017 listener.
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4010));
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4011));
        super.onDestroy();

    }
}
