/*
 * Opens a drawing panel for a web page and reports the saved result back through a caller-supplied
 * callback. takeCanvasPanel adds a temporary cache directory, a directory flag and a one-time
 * guide flag to the caller's JSON. It then routes to "showCanvas", falling back to
 * CorrectDownloadActivity when that route is lost. It also installs a ScratchListener on
 * CorrectActivity, which turns success or error into a takeCanvasCallBack custom event for
 * dispatchEvent. Any failure in these steps is printed and swallowed.
 */
package com.sybelio.library.framgent.bridge;

import android.app.Activity;

import com.sybelio.download.CacheManager;
import com.sybelio.library.framgent.BaseNativeCallJsFunctionName;
import com.sybelio.library.framgent.trigger.JsCustomEventMessage;
import com.sybelio.library.graffiti.CorrectActivity;
import com.sybelio.library.graffiti.CorrectDownloadActivity;
import com.sybelio.library.graffiti.ScratchListener;
import com.sybelio.library.router.NavigationCallback;
import com.sybelio.library.router.Postcard;
import com.sybelio.library.router.YQRouter;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.NativeCallJsFunctionName;

import org.json.JSONObject;

public class TakeCanvasBridge {

    /**
     * Receives the JS function to call and its arguments. In this class it is always dispatchEvent
     * with a single JsCustomEventMessage.
     */
    public interface ITakeCanvasBridgeCallBack {
        void onCanvasCallBack(NativeCallJsFunctionName nativeJsFunction, Object[] arg);
    }

    public static void takeCanvasPanel(final Activity context, String params, final ITakeCanvasBridgeCallBack canvasBridgeCallBack) {
        try {
            // The guide flag defaults to true, so the first call shows the guide. It is set to
            // false only at the end, once parsing, routing and listener setup have not thrown.
            boolean iscanvasGuide = SharedPreferencesManager.getBoolean("shared_preferences_set", "show_canvas_guide_h5", true);

            // Throws if params is not a JSON object. That skips routing and the listener and
            // leaves the guide flag unchanged.
            JSONObject pramObj = new JSONObject(params);

            String imgDir = CacheManager.getTmpCacheDirectory(context).getAbsolutePath();
            pramObj.put("savePath", imgDir);
            pramObj.put("isDir", true);
            pramObj.put("showGuide", iscanvasGuide);

            YQRouter.getIntance().build("showCanvas")
                    .withString("params", pramObj.toString())
                    .navigation(context, new NavigationCallback() {
                        @Override
                        public void onFound(Postcard postcard) {

                        }

                        @Override
                        public void onLost(Postcard postcard) {
                            // When "showCanvas" is lost, opens CorrectDownloadActivity with the
                            // lost postcard's bundle.
                            YQRouter.getIntance().build(CorrectDownloadActivity.class)
                                    .withBundle(postcard.getBundle())
                                    .navigation(context);
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                        }
                    });

            CorrectActivity.setScratchListener(new ScratchListener() {

                @Override
                public void succeed(String path) {
                    // 回传H5涂鸦保存结果
                    if (null != canvasBridgeCallBack) {
                        // The success payload is code 0, an empty msg and the path. If building it
                        // throws, code becomes 1 and msg holds the error text from
                        // Utils.getMessageInfoFromThrowable.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", 0);
                            jsonObject.put("msg", "");
                            jsonObject.put("path", path);
                        } catch (Exception e) {
                            try {
                                jsonObject.put("code", 1);
                                jsonObject.put("msg", Utils.getMessageInfoFromThrowable(e));
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        JsCustomEventMessage customEventMsg = JsCustomEventMessage.buildTriggerEvent(JsCustomEventMessage.TYPE_TAKECANVAS_CALLBACK,
                                new Object[]{jsonObject});

                        // The JSON object becomes the single detail element of the event, which
                        // the caller is asked to pass to dispatchEvent.
                        canvasBridgeCallBack.onCanvasCallBack(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{customEventMsg});
                    }
                }

                @Override
                public void error(int errorCode, String errorMsg) {
                    if (null != canvasBridgeCallBack) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            // For errorMsg "timeout" and errorCode 3, msg becomes "timeout(3)"
                            // with code 1. Any exception while building or sending is ignored.
                            jsonObject.put("msg", errorMsg + "(" + errorCode + ")");
                            JsCustomEventMessage customEventMsg = JsCustomEventMessage.buildTriggerEvent(JsCustomEventMessage.TYPE_TAKECANVAS_CALLBACK,
                                    new Object[]{jsonObject});
                            canvasBridgeCallBack.onCanvasCallBack(BaseNativeCallJsFunctionName.dispatchEvent, new Object[]{customEventMsg});
                        } catch (Exception e) {
                        }
                    }
                }

                // Rotate, brush and stroke-count notifications are not forwarded to the page.
                @Override
                public void rotateClick() {

                }

                @Override
                public void brushClick(int brush) {

                }

                @Override
                public void strokeCount(int count) {

                }

            });

            SharedPreferencesManager.putBoolean("shared_preferences_set", "show_canvas_guide_h5", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
