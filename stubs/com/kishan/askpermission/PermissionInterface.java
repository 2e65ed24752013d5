/*
 * Stand-in for the AskPermission library, which no registry here serves: what the app's dialogs
 * answer, go on asking or open the app's settings page.
 */
package com.kishan.askpermission;

public interface PermissionInterface {

    void onDialogShown();

    void onSettingsShown();
}
