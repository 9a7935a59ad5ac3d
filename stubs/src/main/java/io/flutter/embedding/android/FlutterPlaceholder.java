// Part of the Flutter stand-in, written for this app: the view shown where a Flutter page would be, since no
// Flutter engine can run here (a solid panel with the word Flutter).
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

final class FlutterPlaceholder {
    private FlutterPlaceholder() {
    }

    static FrameLayout create(Context context, boolean transparent) {
        FrameLayout frame = new FrameLayout(context);
        if (!transparent) frame.setBackgroundColor(0xFFE3F2FD);
        TextView label = new TextView(context);
        label.setText("Flutter");
        label.setTextColor(Color.DKGRAY);
        frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
