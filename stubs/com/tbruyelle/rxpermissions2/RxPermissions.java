// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions, no served artifact):
// asks for runtime permissions through a headless Fragment's requestPermissions and emits the
// answers as Permission objects or one Boolean.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Permissions already granted are answered at once without a system request; the rest go through
 * one retained headless fragment looked up by tag, and the answers are merged back into the order
 * the caller asked for.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsFragment";

    private final Activity activity;
    private final Fragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity host() {
        return activity != null ? activity : fragment.getActivity();
    }

    public boolean isGranted(String permission) {
        Activity host = host();
        return host != null && ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once, when every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** Emits one Permission for each requested permission, in the requested order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                for (String p : permissions) {
                    emitter.onNext(new Permission(p, true, false));
                }
                emitter.onComplete();
                return;
            }
            requestFragment().ask(missing.toArray(new String[0]), results -> {
                for (String p : permissions) {
                    Permission answered = results.get(p);
                    // already granted, or a request the system dropped: report the current state
                    emitter.onNext(answered != null ? answered : new Permission(p, isGranted(p), false));
                }
                emitter.onComplete();
            });
        });
    }

    /** Emits one Permission for all: granted if all are, rationale if any has one; names joined by ", ". */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            List<String> names = new ArrayList<>();
            boolean granted = true, rationale = false;
            for (Permission p : list) {
                names.add(p.name);
                granted &= p.granted;
                rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
            }
            return new Permission(TextUtils.join(", ", names), granted, rationale);
        }).toObservable();
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = host().getFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    interface Results {
        void onResults(java.util.Map<String, Permission> results);
    }

    /** Headless fragment that owns the system permission requests and hands back their answers. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends android.app.Fragment {
        private final SparseArray<Results> pending = new SparseArray<>();
        private int nextCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void ask(String[] permissions, Results results) {
            // Each ask gets its own code (1, 2, … 255, then 0, 1 after wrapping) and its own
            // callback, so overlapping requests get separate answers, whereas RxPermissions uses
            // one fixed request code.
            int code = nextCode++ & 0xff;
            pending.put(code, results);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Results results = pending.get(requestCode);
            if (results == null) {
                return;
            }
            pending.remove(requestCode);
            java.util.Map<String, Permission> answers = new java.util.HashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.put(permissions[i], new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            results.onResults(answers);
        }
    }
}
