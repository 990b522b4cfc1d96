/*
 * Stand-in for SoulPermission (com.qw.soul.permission.callbcak, the library's own spelling), which no registry
 * serves: the answer to a permissions request.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
