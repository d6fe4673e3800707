/*
 * Collects the permissions the callback names that are not yet granted and reports success at once
 * when none are missing. Otherwise it asks through a headless fragment attached under a fixed tag,
 * and that fragment turns the answer into success or failure on the same callback.
 */
package com.ellezo.remotesign.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a screen names and tells it the outcome. The answer comes back to a
 * small fragment of its own, so the screen needs no onRequestPermissionsResult.
 */
public class PermissionHelper {

    private static final String TAG = "com.ellezo.remotesign.permission";

    private final Activity activity;
    private final PermissionInterface callback;

    public PermissionHelper(Activity activity, PermissionInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissions()) {
            // Only the permissions not yet granted are asked for again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below Android M, permissions are granted at install time, so there is nothing to ask at
        // run time.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.requestPermissionsSuccess();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        // A fragment left from an earlier request is found by its tag and reused instead of adding
        // a second one.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // This runs the add at once, so the fragment is attached before requestPermissions is
            // called on it.
            fm.executePendingTransactions();
        }
        // The callback is set on every call because a reused fragment may still hold the callback
        // of an earlier request.
        fragment.callback = callback;
        fragment.requestPermissions(missing.toArray(new String[0]), callback.getPermissionsRequestCode());
    }

    /**
     * Receives the permission answer for the helper.
     */
    public static class RequestFragment extends Fragment {
        PermissionInterface callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Answers to other request codes, or answers arriving with no callback set, are
            // ignored.
            if (callback == null || requestCode != callback.getPermissionsRequestCode()) {
                return;
            }
            // An empty result, as happens when the request is interrupted, counts as a refusal.
            if (grantResults.length == 0) {
                callback.requestPermissionsFail();
                return;
            }
            // One refused permission is enough to fail the whole request.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.requestPermissionsFail();
                    return;
                }
            }
            callback.requestPermissionsSuccess();
        }
    }
}
