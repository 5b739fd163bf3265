package app.analytics.util.result;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity and hands its result to a callback, so the caller needs no onActivityResult of
 * its own: the request goes through a fragment without a view that this helper adds to the caller's
 * activity once.
 */
public class ActivityResultHelper {
    private static final String TAG = "ActivityResultHelper";

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Activity activity;
    private final ResultFragment fragment;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        this.fragment = found;
    }

    public void startForResult(Intent intent, Callback callback) {
        fragment.startForResult(intent, callback);
    }

    public void startForResult(Class<?> activityClass, Callback callback) {
        startForResult(new Intent(activity, activityClass), callback);
    }

    public void start(Class<?> activityClass, Callback callback) {
        startForResult(activityClass, callback);
    }

    /**
     * Keeps one callback per request code until its result arrives.
     */
    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int lastRequestCode;

        public void startForResult(Intent intent, Callback callback) {
            lastRequestCode = lastRequestCode % 0xffff + 1;
            callbacks.put(lastRequestCode, callback);
            startActivityForResult(intent, lastRequestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
