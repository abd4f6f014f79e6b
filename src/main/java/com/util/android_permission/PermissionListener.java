/*
 * Callback pair that receives the permissions granted or denied after a request.
 */
package com.util.android_permission;

import androidx.annotation.NonNull;

/**
 * 权限请求监听
 */
public interface PermissionListener {

    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);

}
