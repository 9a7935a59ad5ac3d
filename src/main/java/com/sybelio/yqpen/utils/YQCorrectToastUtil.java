/*
 * Shows custom-layout toasts for messages, pen connection state, user names and grading results.
 * The other methods build a fresh Toast on each call and let it expire by its duration.
 * showScoreToast instead keeps one static toast: each call cancels the previous one, drops any
 * pending cancel from the main-thread handler, shows the new toast and schedules
 * sCancelToastRunnable to cancel it after 1000 ms, so rapid scores replace each other instead of
 * queueing.
 */
package com.sybelio.yqpen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.TTSManager;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;

public class YQCorrectToastUtil {

    /**
     * Score toast last shown by showScoreToast, or null once the delayed cancel has run; the other
     * methods never touch it.
     */
    private static Toast sCurrentToast;
    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Runnable sCancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (sCurrentToast != null) {
                sCurrentToast.cancel();
                sCurrentToast = null;
            }
        }
    };

    /**
     * showLenth goes straight to setDuration, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showCustomToast(Context context, String title, String messageTxt, int showLenth) {
        if (context == null) return;
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.yqpen_toast_layout, null);
        TextView tvTitle = (TextView) toastRoot
                .findViewById(R.id.tv_toast_title);
        TextView tvMessage = (TextView) toastRoot
                .findViewById(R.id.tv_toast_message);
        // Only null hides the title; an empty string still leaves the title row visible.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (messageTxt != null) {
            tvMessage.setText(messageTxt);
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(showLenth);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showPenConnectedToast(Context context, boolean isConnected) {
        if (context == null) return;
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.yqpen_toast_connect_layout, null);
        ImageView img = toastRoot.findViewById(R.id.iv_icon);
        TextView tv = toastRoot.findViewById(R.id.tv_toast_message);
        if (isConnected) {
            img.setBackgroundResource(R.drawable.yqpen_draw_connect);
            tv.setText(TTSManager.tts_pen_connect);
        } else {
            img.setBackgroundResource(R.drawable.yqpen_draw_disconnect);
            tv.setText(TTSManager.tts_pen_disconnect);
        }

        Toast toast = new Toast(context);
        // Anchored at the top with a 50-pixel vertical offset, unlike the centered message and
        // score toasts.
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showScoreToast(Context context, QuestionScoreModel scoreResult, String message){

        if(context == null){
            return;
        }
        // A message rejected by Utils.isStringEmpty returns before sCurrentToast is touched,
        // leaving any earlier score toast in place.
        if(Utils.isStringEmpty(message)){
            return;
        }
        if (sCurrentToast != null) {
            sCurrentToast.cancel();
        }
        // Without this, the previous toast's pending cancel would fire and close the new toast
        // early.
        sHandler.removeCallbacks(sCancelToastRunnable);

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.yqpen_score_toast_layout, null);
        TextView tv= toastRoot.findViewById(R.id.tv_toast_msg);
        View view = toastRoot.findViewById(R.id.rl_back);

        try {
            if(scoreResult == null){
                tv.setVisibility(View.VISIBLE);
                tv.setText(message);
                view.setBackgroundResource(R.drawable.yqpen_shape_score_green);
            }else {
                if("SCORE".equals(scoreResult.getJudge())){
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(message);
                    // Compares the parsed score string with getLevelOrScore: with score "5", a
                    // value of 5 gives green, 0 gives red and 3 gives orange. A null or
                    // non-numeric score throws here after the text is set, and the catch falls
                    // back to green.
                    if(Double.parseDouble(scoreResult.getScore()) == scoreResult.getLevelOrScore()){
                        view.setBackgroundResource(R.drawable.yqpen_shape_score_green);
                    }else if(scoreResult.getLevelOrScore() == 0){
                        view.setBackgroundResource(R.drawable.yqpen_shape_score_red);
                    }else{
                        view.setBackgroundResource(R.drawable.yqpen_shape_score_orange);
                    }
                }else if("TRUE".equals(scoreResult.getJudge())){
                    // TRUE, FALSE and A_HALF hide the text and show only an image background; any
                    // other judge value sets no text and keeps the layout's default look.
                    tv.setVisibility(View.GONE);
                    view.setBackgroundResource(R.drawable.yqpen_draw_score_right_toast);
                }else if("FALSE".equals(scoreResult.getJudge())){
                    tv.setVisibility(View.GONE);
                    view.setBackgroundResource(R.drawable.yqpen_draw_score_wrong_toast);
                }else if("A_HALF".equals(scoreResult.getJudge())){
                    tv.setVisibility(View.GONE);
                    view.setBackgroundResource(R.drawable.yqpen_draw_score_half_toast);
                }
            }


        }catch (Exception e){
            // Logs the exception message and falls back to the green background so the toast is
            // still shown.
            PenLog.i("toast_err",e.getMessage());
            view.setBackgroundResource(R.drawable.yqpen_shape_score_green);
        }

        sCurrentToast = new Toast(context);
        sCurrentToast.setGravity(Gravity.CENTER, 0, 0);
        sCurrentToast.setDuration(Toast.LENGTH_SHORT);
        sCurrentToast.setView(toastRoot);
        sCurrentToast.show();
        // Cancels the toast after 1000 ms, cutting it short of the usual LENGTH_SHORT display.
        sHandler.postDelayed(sCancelToastRunnable, 1000);

    }

    public static void showUserToast(Context context, String name, int showLength) {
        if (context == null) return;
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.yqpen_toast_name_layout, null);
        TextView tvName = (TextView) toastRoot
                .findViewById(R.id.tv_toast_name);
        if (name != null) {
            tvName.setText(name);
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.setDuration(showLength);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showUserToast(Context context, String name) {
        // Defaults the duration to Toast.LENGTH_SHORT.
        showUserToast(context, name, Toast.LENGTH_SHORT);
    }
}
