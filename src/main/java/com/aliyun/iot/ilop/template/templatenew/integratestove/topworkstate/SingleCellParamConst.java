/*
 * Key names for a single-cell device, using unprefixed names where DoubleCellParamConst has L and
 * R pairs; each value equals its field name and is inlined into callers at compile time. INSTANCE
 * is built once in the static block, and the private constructor admits no other instance.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import org.jetbrains.annotations.NotNull;

public final class SingleCellParamConst {

    @NotNull
    public static final SingleCellParamConst INSTANCE;

    @NotNull
    public static final String setTempKey = "setTempKey";

    /**
     * No L or R version of this key exists in DoubleCellParamConst.
     */
    @NotNull
    public static final String realTempKey = "realTempKey";

    @NotNull
    public static final String setTimeKey = "setTimeKey";

    @NotNull
    public static final String workModeKey = "workModeKey";

    @NotNull
    public static final String multiModeKey = "multiModeKey";

    /**
     * HoodLightKey, the keys from appointTime through powerAttachErrors, stOvWorkingStates and
     * isHoodCloseable all have the same values as in DoubleCellParamConst.
     */
    @NotNull
    public static final String HoodLightKey = "HoodLightKey";

    /**
     * The only L and R pair in this class.
     */
    @NotNull
    public static final String LStoveStatusKey = "LStoveStatusKey";

    @NotNull
    public static final String RStoveStatusKey = "RStoveStatusKey";

    @NotNull
    public static final String doorStateKey = "doorStateKey";

    @NotNull
    public static final String doorOpenTipKey = "doorOpenTipKey";

    @NotNull
    public static final String setTimeLeftKey = "setTimeLeftKey";

    @NotNull
    public static final String workStateKey = "workStateKey";

    @NotNull
    public static final String operationKey = "operationKey";

    @NotNull
    public static final String orderTimeKey = "orderTimeKey";

    @NotNull
    public static final String orderTimeLeftKey = "orderTimeLeftKey";

    @NotNull
    public static final String workTipKey = "workTipKey";

    @NotNull
    public static final String cookbookIdKey = "cookbookIdKey";

    @NotNull
    public static final String cookbookNameKey = "cookbookNameKey";

    @NotNull
    public static final String multiStageContentKey = "multiStageContentKey";

    @NotNull
    public static final String multiStageStateKey = "multiStageStateKey";

    @NotNull
    public static final String cookbookParamKey = "cookbookParamKey";

    @NotNull
    public static final String appointTime = "appointTime";

    @NotNull
    public static final String errorCodeKey = "errorCodeKey";

    @NotNull
    public static final String runStateDescKey = "runStateDescKey";

    @NotNull
    public static final String sysPowerKey = "sysPowerKey";

    @NotNull
    public static final String powerAttachErrors = "powerAttachErrors";

    /**
     * Single steam and roast error keys where DoubleCellParamConst has L and R versions.
     */
    @NotNull
    public static final String steamErrors = "steamErrors";

    @NotNull
    public static final String roastErrors = "roastErrors";

    @NotNull
    public static final String steamGearKey = "steamGearKey";

    @NotNull
    public static final String stOvWorkingStates = "stOvWorkingStates";

    /**
     * isVideoRecordSupport, whenAppointSuppendIsUseRunNow, currentKey and cntKey appear only in
     * this class.
     */
    @NotNull
    public static final String isVideoRecordSupport = "isVideoRecordSupport";

    @NotNull
    public static final String isHoodCloseable = "isHoodCloseable";

    /**
     * The value repeats the field name's spelling exactly, so any matching key elsewhere must use
     * the same letters.
     */
    @NotNull
    public static final String whenAppointSuppendIsUseRunNow = "whenAppointSuppendIsUseRunNow";

    @NotNull
    public static final String currentKey = "currentKey";

    @NotNull
    public static final String cntKey = "cntKey";

    private SingleCellParamConst() {
    }
    static {
        // Created once at class initialization; reading a constant does not trigger it.
        INSTANCE = new SingleCellParamConst();
    }
}
