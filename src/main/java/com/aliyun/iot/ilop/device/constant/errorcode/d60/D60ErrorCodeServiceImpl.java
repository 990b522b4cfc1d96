/*
 * Answers fault queries by decoding a raw int fault value into a list of codes and mapping each
 * code to a D60ErrorCodeShowEnum, except getErrorInfo, which resolves the whole value to one enum
 * and wraps it in an ErrorCodeEntity. The enable checks return true on an empty list and false at
 * the first code whose enum flag forbids the control, so one blocking fault is enough to disable
 * it. The error checks that decode the value return false on an empty list and true at the first
 * code matching a part type or a specific enum constant; three vegetable-dryer checks return false
 * without decoding. No state is kept between calls.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d60;

import com.aliyun.iot.ilop.device.constant.errorcode.DevPartTypeEnum;
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService2;
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService;
import com.tortelin.mylibrary.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class D60ErrorCodeServiceImpl implements IErrorCodeService, IErrorAttachService2 {
    @Override
    public @NotNull ErrorCodeEntity getErrorInfo(int value) {
        // The whole value goes to the enum lookup here, without the list decoding the checks below
        // use, and the entity copies the enum's own value, type, description and solution.
        D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(value);
        return new ErrorCodeEntity(enumByValue.getValue(),enumByValue.getType(),enumByValue.getDesc(),enumByValue.getSolution());
    }

    
    

    @Override
    public boolean isWasherSystemPowerEnable(int value) {
        // Splits the raw value into its individual fault codes; every decoding check below starts
        // from this same list.
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        // With no decoded codes nothing can block power, so the control is enabled; falling
        // through the loop would give the same true.
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            // Walks codes in list order and stops at the first blocker: for codes [a, b] where a's
            // enum allows power and b's forbids, a is passed over and b yields false.
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            if (!enumByValue.isPowerEnable()){
                // The returned flag is always false here, because this branch runs only when it is
                // false.
                return enumByValue.isPowerEnable();
            }
        }
        // Reached only when every decoded code allows power.
        return true;
    }

    @Override
    public boolean isWasherAppointEnable(int value) {
        // Same first-blocker pattern as the power check, reading each enum's appointment flag
        // instead.
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            if (!enumByValue.isWasherAppointEnable()){
                return enumByValue.isWasherAppointEnable();
            }
        }
        return true;
    }

    @Override
    public boolean isWasherModeSelectEnable(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // A single code that disables mode selection decides the result; list order changes
            // only which blocker is found first, not the answer.
            if (!enumByValue.isWasherModeSelectEnable()){
                return enumByValue.isWasherModeSelectEnable();
            }
        }
        return true;
    }

    @Override
    public boolean isWasherRunPauseEnable(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Answers the run-pause query from the enum's start-pause flag.
            if (!enumByValue.isWasherStartPauseEnable()){
                return enumByValue.isWasherStartPauseEnable();
            }
        }
        return true;
    }

    @Override
    public boolean isVegetableDryerError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        // Error checks default the other way from enable checks: no codes means no fault on any
        // part, so false.
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Matches by the part a code belongs to rather than by one specific code, so any code
            // tagged VEGETABLEDRYER makes this true.
            if (enumByValue.getDevPartType() == DevPartTypeEnum.VEGETABLEDRYER){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVegetableDryerInputError(int value) {
        return false;
    }

    @Override
    public boolean isVegetableDryerOutputError(int value) {
        return false;
    }

    @Override
    public boolean isVegetableDryerWashError(int value) {
        return false;
    }

    @Override
    public boolean isDishWasherError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Same part-type match as the vegetable-dryer check, here against DISHWASHER; any
            // dish-washer code qualifies.
            if (enumByValue.getDevPartType() == DevPartTypeEnum.DISHWASHER){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherInputError(int value) {

        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Enum constants are singletons, so == is an identity test; true as soon as any
            // decoded code resolves to E2, whatever other codes are present.
            if (enumByValue == D60ErrorCodeShowEnum.E2){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherOutputError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Same identity match, here for E8; a value decoding to E8 alongside other faults
            // still yields true.
            if (enumByValue == D60ErrorCodeShowEnum.E8){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherDisplayError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // True when any decoded code resolves to E7.
            if (enumByValue == D60ErrorCodeShowEnum.E7){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherHeatError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // True when any decoded code resolves to E3; codes of other constants are skipped.
            if (enumByValue == D60ErrorCodeShowEnum.E3){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherTempTestError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // True when any decoded code resolves to E6.
            if (enumByValue == D60ErrorCodeShowEnum.E6){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherWashError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // True when any decoded code resolves to E9.
            if (enumByValue == D60ErrorCodeShowEnum.E9){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDishWasherCrashError(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return false;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // True when any decoded code resolves to E5; unlike the part-type check, other
            // dish-washer codes do not count here.
            if (enumByValue == D60ErrorCodeShowEnum.E5){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFruitAppointEnable(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // First code whose enum forbids fruit appointment makes the result false; remaining
            // codes are not examined.
            if (!enumByValue.isFruitAppointEnable()){
                return enumByValue.isFruitAppointEnable();
            }
        }
        return true;
    }

    @Override
    public boolean isFruitModeSelectEnable(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Same first-blocker rule, reading each enum's fruit mode-select flag.
            if (!enumByValue.isFruitModeSelectEnable()){
                return enumByValue.isFruitModeSelectEnable();
            }
        }
        return true;
    }

    @Override
    public boolean isFruitRunPauseEnable(int value) {

        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        // Logs the raw value before the empty check, so it is written on every call, including
        // when no codes are decoded.
        Logger.d("故障数据value="+value);
        if (errorList.isEmpty()){
            return true;
        }
        for (Integer errorCode : errorList) {
            D60ErrorCodeShowEnum enumByValue = D60ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);
            // Answers the run-pause query from the enum's fruit start-pause flag.
            if (!enumByValue.isFruitStartPauseEnable()){
                return enumByValue.isFruitStartPauseEnable();
            }
        }
        return true;
    }

    @Override
    public int getErrorTotal(int value) {
        ArrayList<Integer> errorList = D60ErrorCodeShowEnum.Companion.getErrorCodeList(value);
        // The 0 here equals what size() gives for an empty list, so the result is simply the
        // number of decoded codes, e.g. a value decoding to three codes yields 3.
        if (errorList.isEmpty()){
            return 0;
        }
        return errorList.size();
    }
}
