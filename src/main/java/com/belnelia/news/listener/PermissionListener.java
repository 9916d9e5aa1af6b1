package com.belnelia.news.listener;

import java.util.List;

/**
 * Denied permissions are delivered by name.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
