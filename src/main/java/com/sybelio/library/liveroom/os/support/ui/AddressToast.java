/*
 * Shows a short custom toast with the given tip, picking the tablet or phone layout from
 * LiveCourseGlobalConfig.isPadLayout(). Both layouts must contain tv_toast_content, since the text
 * view is looked up and used without a null check.
 */
package com.sybelio.library.liveroom.os.support.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

public class AddressToast {

	public static void show(Context context, String tip){

        View layout = null;

        if (LiveCourseGlobalConfig.isPadLayout()) {
            layout = LayoutInflater.from(context).inflate(
                    R.layout.live_os_address_customize_toast_pad, null);
        } else {
            layout = LayoutInflater.from(context).inflate(
                    R.layout.live_os_address_customize_toast, null);
        }

        TextView text = (TextView) layout.findViewById(R.id.tv_toast_content);
        text.setText(tip);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A y offset of -50 with CENTER gravity raises the toast 50 pixels above the screen
        // center.
        toast.setGravity(Gravity.CENTER, 0, -50);
        toast.setView(layout);
        toast.show();
    }
}
