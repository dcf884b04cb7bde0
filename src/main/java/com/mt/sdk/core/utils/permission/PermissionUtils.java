/*
 * Checks each requested permission first, and only when some are missing and the activity is a
 * FragmentActivity does it add a RequestFragment carrying the full array and the callback. That
 * fragment asks from onCreate, sorts the answer into granted and denied lists, reports once, then
 * removes itself, so each request adds and later drops its own fragment.
 */
package com.mt.sdk.core.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions. Already granted ones need no dialog; the rest are asked
 * through a fragment without a view on the activity, and the result goes to the PermissionResult.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_request";

    public void requestPermission(Activity activity, String[] permissions, PermissionResult result) {
        if (activity == null || result == null) {
            return;
        }
        // Collects only the permissions not yet granted; this list decides whether a dialog is
        // needed and is what a non-fragment activity reports as denied.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here, so onGranted gets an empty list.
        if (missing.isEmpty()) {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            result.onGranted(granted);
            return;
        }
        // Without a support fragment manager nothing can be asked, so the missing ones are
        // reported denied with no dialog.
        if (!(activity instanceof FragmentActivity)) {
            result.onDenied(missing);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        // The fragment asks for the whole array, already granted ones included, so its answer
        // names every requested permission.
        fragment.permissions = permissions;
        fragment.result = result;
        // Allowing state loss lets the request start even after the activity saved its state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks once it is attached, answers, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionResult result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by its manager has no fields set, so it just leaves without
            // answering.
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grants) {
            // Example: names [CAMERA, RECORD_AUDIO] with grants [GRANTED, DENIED] gives granted
            // [CAMERA] and denied [RECORD_AUDIO]; a name with no grant entry counts as denied.
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i < grants.length && grants[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            if (result != null) {
                // An interrupted request comes back with no names, which is reported as onDenied
                // with an empty list rather than as granted.
                if (denied.isEmpty() && !granted.isEmpty()) {
                    result.onGranted(granted);
                } else {
                    result.onDenied(denied);
                }
            }
            remove();
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /** As requestPermission(Activity, ...) from a view's context: outside an activity nothing can be asked, so all are denied. */
    public void requestPermission(android.content.Context context, String[] permissions, PermissionResult result) {
        if (context instanceof Activity) {
            requestPermission((Activity) context, permissions, result);
        } else if (result != null) {
            result.onDenied(java.util.Arrays.asList(permissions));
        }
    }
}
