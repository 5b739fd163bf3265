/*
 * Wraps ActivityResultHelper's callback in an Observable that emits one ActivityResult and then
 * completes.
 */
package app.toolkit.common.base.util.result;

import android.app.Activity;
import android.content.Intent;

import app.analytics.util.result.ActivityResultHelper;
import io.reactivex.Observable;

/**
 * ActivityResultHelper for Rx callers: starts the activity when subscribed and emits its one result.
 */
public class ActivityResultRequest {
    private final Activity activity;

    public ActivityResultRequest(Activity activity) {
        this.activity = activity;
    }

    public Observable<ActivityResult> to(Class<?> activityClass) {
        return to(new Intent(activity, activityClass));
    }

    public Observable<ActivityResult> to(Intent intent) {
        // Nothing starts until something subscribes, and each new subscriber launches the activity
        // again.
        return Observable.create(emitter -> new ActivityResultHelper(activity).startForResult(intent, (resultCode, data) -> {
            emitter.onNext(new ActivityResult(resultCode, data));
            emitter.onComplete();
        }));
    }
}
