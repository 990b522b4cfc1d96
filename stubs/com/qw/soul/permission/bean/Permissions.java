/*
 * Stand-in for SoulPermission (com.qw.soul.permission.bean.Permissions), which no registry serves: the permissions of
 * one request.
 */
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names == null ? new String[0] : names.clone());
    }

    public String[] getPermissionsString() {
        return names.clone();
    }
}
