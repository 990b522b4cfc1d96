/*
 * Lists string keys for a dishwasher as constants whose values match their field names exactly.
 * They are grouped into identity and version fields, Para-prefixed settings, Fruit-prefixed
 * counterparts, Data-prefixed readings and error fields. Because the strings are compile-time
 * constants, callers hold inlined copies, and editing a value changes the key text every
 * recompiled caller uses.
 */
package com.aliyun.iot.ilop.device.constant;

import org.jetbrains.annotations.NotNull;

public final class DishWasherDeviceParams {
    @NotNull
    public static final String WifiMac="WifiMac";
    @NotNull
    public static final String BlueToothMac="BlueToothMac";
    /**
     * SysPower, ComSWVersion and ElcSWVersion reuse the exact strings of the constants with the
     * same names in IntegratedStoveParams.
     */
    @NotNull
    public static final String SysPower="SysPower";
    @NotNull
    public static final String ComSWVersion="ComSWVersion";
    @NotNull
    public static final String ComHWVersion="ComHWVersion";

    @NotNull
    public static final String ElcHWVersion="ElcHWVersion";
    @NotNull
    public static final String ElcSWVersion="ElcSWVersion";

    /**
     * Three of these keys have Fruit-prefixed twins below with identical suffixes: CmdWashAction,
     * ParaWashMode and ParaAppointTime.
     */
    @NotNull
    public static final String CmdWashAction="CmdWashAction";
    @NotNull
    public static final String ParaWashMode="ParaWashMode";
    @NotNull
    public static final String ParaAgentGear="ParaAgentGear";
    @NotNull
    public static final String ParaSaltGear="ParaSaltGear";
    @NotNull
    public static final String ParaAppointTime="ParaAppointTime";


    @NotNull
    public static final String ParaHalfWash="ParaHalfWash";

    @NotNull
    public static final String ParaKeepStatus="ParaKeepStatus";

    @NotNull
    public static final String ParaDryTime="ParaDryTime";

    @NotNull
    public static final String ParaSmartKeepMode="ParaSmartKeepMode";

    @NotNull
    public static final String ParaTrashCanStatus="ParaTrashCanStatus";

    @NotNull
    public static final String ParaAttachMode="ParaAttachMode";
    @NotNull
    public static final String FruitCmdWashAction="FruitCmdWashAction";
    @NotNull
    public static final String FruitParaWashMode="FruitParaWashMode";

    @NotNull
    public static final String FruitParaAppointTime="FruitParaAppointTime";





    @NotNull
    public static final String DataLeftAppointmentTime="DataLeftAppointmentTime";

    @NotNull
    public static final String DataLeftRunTime="DataLeftRunTime";

    @NotNull
    public static final String DataRunState="DataRunState";
    @NotNull
    public static final String DataDoorState="DataDoorState";
    @NotNull
    public static final String DataWashStep="DataWashStep";

    /**
     * The Fruit data keys repeat four Data keys with the prefix added; for example, DataRunState
     * becomes FruitDataRunState.
     */
    @NotNull
    public static final String FruitDataRunState="FruitDataRunState";
    @NotNull
    public static final String FruitDataDoorState="FruitDataDoorState";
    @NotNull
    public static final String FruitDataLeftRunTime="FruitDataLeftRunTime";
    @NotNull
    public static final String FruitDataLeftAppointmentTime="FruitDataLeftAppointmentTime";

    @NotNull
    public static final String ParaOnlyAgentState="ParaOnlyAgentState";

    @NotNull
    public static final String ParaOnlySaltState="ParaOnlySaltState";

    @NotNull
    public static final String LiquidDishWashGear="LiquidDishWashGear";

    @NotNull
    public static final String LiquidDishWashState="LiquidDishWashState";

    @NotNull
    public static final String RunSmartKeepTime="RunSmartKeepTime";

    /**
     * ErrorCode, ErrorCodeShow and DataReportReason also match constants with the same names in
     * IntegratedStoveParams, so a key string alone does not show which of the two classes defined
     * it.
     */
    @NotNull
    public static final String ErrorCode="ErrorCode";

    @NotNull
    public static final String ErrorCodeShow="ErrorCodeShow";

    @NotNull
    public static final String DataReportReason="DataReportReason";
















        /**
         * The single instance; the private constructor prevents any other from being created.
         */
        @NotNull
        public static final DishWasherDeviceParams INSTANCE = new DishWasherDeviceParams();

    private DishWasherDeviceParams() {
    }
}
