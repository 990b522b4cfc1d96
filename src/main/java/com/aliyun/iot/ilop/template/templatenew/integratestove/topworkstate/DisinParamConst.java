/*
 * Key holder: each String is a compile-time constant equal to its own field name, and INSTANCE is
 * the single object, built in the static block while the private constructor blocks any other.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import org.jetbrains.annotations.NotNull;

public final class DisinParamConst {

    @NotNull
    public static final DisinParamConst INSTANCE;

    @NotNull
    public static final String SterRunStateList = "SterRunStateList";

    @NotNull
    public static final String SterRunStateKey = "SterRunStateKey";

    @NotNull
    public static final String SterLeftRunTimeKey = "SterLeftRunTimeKey";

    @NotNull
    public static final String LDryFirestatekey = "LDryFirestatekey";

    @NotNull
    public static final String RDryFirestatekey = "RDryFirestatekey";

    @NotNull
    public static final String sterActionkey = "sterActionkey";

    @NotNull
    public static final String attachErrors = "attachErrors";

    /**
     * Same value as powerAttachErrors in DoubleCellParamConst and SingleCellParamConst, so all
     * three name one key.
     */
    @NotNull
    public static final String powerAttachErrors = "powerAttachErrors";

    private DisinParamConst() {
    }

    static {
        INSTANCE = new DisinParamConst();
    }
}
