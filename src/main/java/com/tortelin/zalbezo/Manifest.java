/*
 * Holds the app's custom permission name strings as constants, grouped under a nested permission
 * class.
 */
package com.tortelin.zalbezo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.tortelin.zalbezo.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.tortelin.zalbezo.permission.MIPUSH_RECEIVE";
    }
}
