/*
 * Key names for a two-cell device: most keys come in L and R pairs with matching suffixes, and
 * each value equals its field name. Because the fields are constant String literals, Java inlines
 * them into calling classes, so a changed value only takes effect where callers are recompiled.
 * INSTANCE is created once in the static block, and the private constructor allows no other
 * instance.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import org.jetbrains.annotations.NotNull;

public final class DoubleCellParamConst {

    @NotNull
    public static final DoubleCellParamConst INSTANCE;

    /**
     * From here to LCookbookParamKey and RCookbookParamKey every key is an L and R pair whose
     * names differ only in the first letter.
     */
    @NotNull
    public static final String LSetTempKey = "LSetTempKey";

    @NotNull
    public static final String RSetTempKey = "RSetTempKey";

    @NotNull
    public static final String LSetTimeKey = "LSetTimeKey";

    @NotNull
    public static final String RSetTimeKey = "RSetTimeKey";

    @NotNull
    public static final String LWorkModeKey = "LWorkModeKey";

    @NotNull
    public static final String RWorkModeKey = "RWorkModeKey";

    @NotNull
    public static final String LMultiModeKey = "LMultiModeKey";

    @NotNull
    public static final String RMultiModeKey = "RMultiModeKey";

    @NotNull
    public static final String LDoorStateKey = "LDoorStateKey";

    @NotNull
    public static final String RDoorStateKey = "RDoorStateKey";

    @NotNull
    public static final String LDoorOpenTipKey = "LDoorOpenTipKey";

    @NotNull
    public static final String RDoorOpenTipKey = "RDoorOpenTipKey";

    @NotNull
    public static final String LSetTimeLeftKey = "LSetTimeLeftKey";

    @NotNull
    public static final String RSetTimeLeftKey = "RSetTimeLeftKey";

    @NotNull
    public static final String LWorkStateKey = "LWorkStateKey";

    @NotNull
    public static final String RWorkStateKey = "RWorkStateKey";

    @NotNull
    public static final String LOperationKey = "LOperationKey";

    @NotNull
    public static final String ROperationKey = "ROperationKey";

    @NotNull
    public static final String LOrderTimeKey = "LOrderTimeKey";

    @NotNull
    public static final String ROrderTimeKey = "ROrderTimeKey";

    @NotNull
    public static final String LOrderTimeLeftKey = "LOrderTimeLeftKey";

    @NotNull
    public static final String ROrderTimeLeftKey = "ROrderTimeLeftKey";

    @NotNull
    public static final String LWorkTipKey = "LWorkTipKey";

    @NotNull
    public static final String RWorkTipKey = "RWorkTipKey";

    @NotNull
    public static final String LCookbookIdKey = "LCookbookIdKey";

    @NotNull
    public static final String RCookbookIdKey = "RCookbookIdKey";

    @NotNull
    public static final String LCookbookNameKey = "LCookbookNameKey";

    @NotNull
    public static final String RCookbookNameKey = "RCookbookNameKey";

    @NotNull
    public static final String LMultiStageContentKey = "LMultiStageContentKey";

    @NotNull
    public static final String RMultiStageContentKey = "RMultiStageContentKey";

    @NotNull
    public static final String LMultiStageStateKey = "LMultiStageStateKey";

    @NotNull
    public static final String RMultiStageStateKey = "RMultiStageStateKey";

    @NotNull
    public static final String LCookbookParamKey = "LCookbookParamKey";

    @NotNull
    public static final String RCookbookParamKey = "RCookbookParamKey";

    /**
     * From here down, keys without an L or R prefix have the same values as the like-named keys in
     * SingleCellParamConst, so a map keyed by either class's constants treats them as one key.
     */
    @NotNull
    public static final String HoodLightKey = "HoodLightKey";

    /**
     * Lacks the Key suffix, so searches for names ending in Key miss it.
     */
    @NotNull
    public static final String appointTime = "appointTime";

    @NotNull
    public static final String errorCodeKey = "errorCodeKey";

    @NotNull
    public static final String runStateDescKey = "runStateDescKey";

    @NotNull
    public static final String sysPowerKey = "sysPowerKey";

    /**
     * Also equal to DisinParamConst.powerAttachErrors.
     */
    @NotNull
    public static final String powerAttachErrors = "powerAttachErrors";

    /**
     * The steam error pair is declared R first and the roast pair L first; declaration order has
     * no effect on the values.
     */
    @NotNull
    public static final String RSteamErrors = "RSteamErrors";

    @NotNull
    public static final String LSteamErrors = "LSteamErrors";

    @NotNull
    public static final String LRoastErrors = "LRoastErrors";

    @NotNull
    public static final String RRoastErrors = "RRoastErrors";

    @NotNull
    public static final String LSteamGearKey = "LSteamGearKey";

    @NotNull
    public static final String RSteamGearKey = "RSteamGearKey";

    @NotNull
    public static final String stOvWorkingStates = "stOvWorkingStates";

    @NotNull
    public static final String LAcceptModes = "LAcceptModes";

    @NotNull
    public static final String RAcceptModes = "RAcceptModes";

    @NotNull
    public static final String isHoodCloseable = "isHoodCloseable";

    private DoubleCellParamConst() {
    }

    static {
        // Runs once when the class is first initialized; reading one of the String constants alone
        // does not trigger it, since those values are inlined.
        INSTANCE = new DoubleCellParamConst();
    }
}
