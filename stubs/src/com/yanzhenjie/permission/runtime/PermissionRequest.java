// Stand-in for AndPermission (com.yanzhenjie.permission.runtime): one runtime permission request.
// start(): all already granted -> onGranted; otherwise the rationale (when set and the system would
// show one) may go on or cancel (-> onDenied), then the system is asked through a headless fragment
// and, from the permission state after its answer, onGranted (all granted) or onDenied (the denied ones).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private final Activity activity;
    private final List<String> permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = deniedPermissions();
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
            return;
        }
        List<String> explain = new ArrayList<>();
        for (String p : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) explain.add(p);
        }
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(activity, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    ask(missing);
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            ask(missing);
        }
    }

    private List<String> deniedPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    private void finish() {
        List<String> missing = deniedPermissions();
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(permissions);
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private void ask(List<String> missing) {
        // The system is asked through a headless framework Fragment, whose requestPermissions
        // exists only from API 23, whereas AndPermission asks through its own transparent
        // activity.
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.permissions = missing.toArray(new String[0]);
        manager.beginTransaction().add(fragment, "AndPermission").commitAllowingStateLoss();
    }

    /** Asks the system once it is attached and reports the answer back to its request. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.finish();
        }
    }
}
