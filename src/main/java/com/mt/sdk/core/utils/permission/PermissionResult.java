package com.mt.sdk.core.utils.permission;

import java.util.List;

/** The answer to a permission request: what was granted, or what was refused. */
public interface PermissionResult {
    void onGranted(List<String> granted);

    void onDenied(List<String> denied);
}
