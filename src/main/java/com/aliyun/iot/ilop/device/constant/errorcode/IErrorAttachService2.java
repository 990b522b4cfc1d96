/*
 * Declares queries over one raw int fault value: a fault count, enable checks for washer and fruit
 * controls, and error checks for vegetable-dryer and dish-washer parts. D60ErrorCodeServiceImpl
 * implements all of them, deriving each answer from the codes decoded out of the value.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachService2 {

    int getErrorTotal(int value);

    boolean isWasherSystemPowerEnable(int value);

    boolean isWasherAppointEnable(int value);

    boolean isWasherModeSelectEnable(int value);

    boolean isWasherRunPauseEnable(int value);

    boolean isVegetableDryerError(int value);

    boolean isVegetableDryerInputError(int value);

    boolean isVegetableDryerOutputError(int value);

    boolean isVegetableDryerWashError(int value);


    boolean isDishWasherError(int value);

    boolean isDishWasherInputError(int value);

    boolean isDishWasherOutputError(int value);

    boolean isDishWasherDisplayError(int value);

    boolean isDishWasherHeatError(int value);

    boolean isDishWasherTempTestError(int value);

    boolean isDishWasherWashError(int value);

    boolean isDishWasherCrashError(int value);

    boolean isFruitAppointEnable(int value);

    boolean isFruitModeSelectEnable(int value);

    boolean isFruitRunPauseEnable(int value);


}
