/*
 * Shows a short custom toast with the given text, inflating the pad or phone layout depending on
 * LiveCourseGlobalConfig.isPadLayout() and putting the message into tv_toast_content.
 */
package com.sybelio.library.liveroom.os.small.feature.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

public class AddressToast {

	public static void show(Context context, String content) {
		View layout;
		if (LiveCourseGlobalConfig.isPadLayout()) {
			layout = LayoutInflater.from(context).inflate(R.layout.live_os_small_address_customize_toast_pad, null);
		} else {
			layout = LayoutInflater.from(context).inflate(R.layout.live_os_small_address_customize_toast, null);
		}

		TextView text = (TextView) layout.findViewById(R.id.tv_toast_content);
		text.setText(content);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// The toast is centered on screen and then moved by -50 on the y axis, so it sits slightly
		// above the exact center.
		toast.setGravity(Gravity.CENTER, 0, -50);
		toast.setView(layout);
		toast.show();
	}
}
