/*
 * Integer reason codes for why a box run is intercepted, numbered 1 to 8 with no gaps or repeats,
 * held in a class with one shared instance.
 */
package com.aliyun.iot.ilop.template.integratedstove.const_;

import org.jetbrains.annotations.NotNull;

public final class BoxRunInterceptReasonType {
    public static final int TYPE_OFFLINE = 1;
    public static final int TYPE_RUNNING = 2;
    public static final int TYPE_DOOR_OPEN = 3;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_STOVE = 6;
    public static final int TYPE_NOT_ORDER = 7;
    public static final int TYPE_TWICE_ENSURE = 8;

    @NotNull
    public static final BoxRunInterceptReasonType INSTANCE = new BoxRunInterceptReasonType();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private BoxRunInterceptReasonType() {
    }
}
