// Stand-in for the in-house AvoidOnResult helper, written for this app: starts an activity for a result from
// a headless fragment added to the given activity, and hands the result to the callback instead of the
// activity's onActivityResult.
package com.cloud.permission.library.avoidonresult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public class AvoidOnResult {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Activity activity;

    public AvoidOnResult(Activity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent intent, Callback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "AvoidOnResult" + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    /** Starts the intent once added, passes the result on, then removes itself. */
    public static final class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 0x0A0F;
        Intent intent;
        Callback callback;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (intent != null && !started) {
                started = true;
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) return;
            Callback cb = callback;
            callback = null;
            intent = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb != null) cb.onActivityResult(resultCode, data);
        }
    }
}
