package com.ellezo.remotesign.permission;

/**
 * A screen that needs runtime permissions: which ones, under which request code, and what to do
 * once they are all granted or one is refused.
 */
public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
