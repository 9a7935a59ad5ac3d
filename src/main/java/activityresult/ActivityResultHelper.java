package activityresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for its result from an activity and hands the result to a listener instead
 * of the activity's onActivityResult: a headless fragment added to the activity starts it and
 * receives the result (the framework's fragment, which every activity holds, Flutter's plain ones too).
 */
public class ActivityResultHelper {
    private static final String TAG = "activityresult.ActivityResultHelper";

    private final ResultFragment fragment;

    public ActivityResultHelper(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, ResultListener listener) {
        fragment.start(intent, listener);
    }

    public interface ResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Keeps one listener per request code until its result comes back. */
    public static class ResultFragment extends Fragment {
        private final SparseArray<ResultListener> listeners = new SparseArray<>();
        private int nextCode = 1;

        void start(Intent intent, ResultListener listener) {
            // A fragment's request codes must fit in 16 bits.
            int code = nextCode++ & 0xffff;
            listeners.put(code, listener);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ResultListener listener = listeners.get(requestCode);
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(resultCode, data);
            }
        }
    }
}
