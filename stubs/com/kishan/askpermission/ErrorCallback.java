/*
 * Stand-in for the AskPermission library, which no registry here serves: where the user must be
 * told why, or sent to the settings page, before a permission can be had.
 */
package com.kishan.askpermission;

public interface ErrorCallback {

    void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode);

    void onShowSettings(PermissionInterface permissionInterface, int requestCode);
}
