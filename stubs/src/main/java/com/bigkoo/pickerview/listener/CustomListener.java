// Stand-in for Android-PickerView's CustomListener, written for this app: handed the app's own title layout
// of a picker once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
