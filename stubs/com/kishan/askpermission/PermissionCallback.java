/*
 * Stand-in for the AskPermission library, which no registry here serves: the answer to a request.
 */
package com.kishan.askpermission;

public interface PermissionCallback {

    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}
