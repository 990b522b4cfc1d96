/*
 * Turns one raw fault value from product 75 into answers the UI can use. Each method first asks
 * D75ErrorCodeShowEnum for the list of codes held in that value, then looks each code up as an
 * enum constant. Fault queries return true as soon as any listed code is a given constant or
 * belongs to a given part type. Enable queries return false as soon as any listed code turns that
 * feature off, and true otherwise. The class holds no state, so calls may come in any order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d75;

import com.aliyun.iot.ilop.device.constant.errorcode.DevPartTypeEnum;
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorAttachService2;
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService;
import com.tortelin.mylibrary.logger.Logger;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 产品75 故障码获取实现
 */
public final class D75ErrorCodeServiceImpl implements IErrorCodeService, IErrorAttachService2 {

    /**
     * Builds the display entity from the single enum constant matched to errorValue, copying its
     * value, type, description and solution in that order. It does not split the value into
     * several codes the way the other methods do.
     */
    @Override
    @NotNull
    public ErrorCodeEntity getErrorInfo(int errorValue) {
        D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorValue);

        return new ErrorCodeEntity(enumByValue.getValue(), enumByValue.getType(), enumByValue.getDesc(), enumByValue.getSolution());
    }

    @Override
    public int getErrorTotal(int errorValue) {
        // Counts the codes packed into errorValue, so the result is the number of distinct faults
        // the enum reports for it.
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        // An empty list gives zero, which is the same as its size.
        if (errorCodeList.isEmpty()) return 0;
        return errorCodeList.size();
    }

    /**
     * Tells whether any code in errorValue maps to E5. For example, a value whose list holds E3
     * and E5 fails the first test, matches on the second code and returns true.
     */
    @Override
    public boolean isDishWasherCrashError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            // Each code is mapped back to its constant so it can be compared by identity with ==,
            // which is correct for enum constants.
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E5) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E7. An empty list returns false before the loop
     * runs.
     */
    @Override
    public boolean isDishWasherDisplayError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E7) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks by part type rather than by one constant, so any listed code tagged DISHWASHER
     * counts, whatever its letter.
     */
    @Override
    public boolean isDishWasherError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue.getDevPartType() == DevPartTypeEnum.DISHWASHER) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E3. The loop stops at the first match.
     */
    @Override
    public boolean isDishWasherHeatError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E3) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E2.
     */
    @Override
    public boolean isDishWasherInputError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E2) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E8.
     */
    @Override
    public boolean isDishWasherOutputError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E8) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E6.
     */
    @Override
    public boolean isDishWasherTempTestError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E6) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to E9.
     */
    @Override
    public boolean isDishWasherWashError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.E9) {
                return true;
            }
        }

        return false;
    }


    /**
     * The feature stays enabled unless some listed code forbids it. No codes means no fault, so it
     * returns true.
     */
    @Override
    public boolean isFruitAppointEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            // The first code whose flag is false decides the result. Returning that flag is the
            // same as returning false, and later codes are not examined.
            if (!enumByValue.isFruitAppointEnable()) {
                return enumByValue.isFruitAppointEnable();
            }
        }

        // Reached only when every listed code allows the action.
        return true;
    }

    /**
     * Same rule as the fruit appoint check, but it reads each code's mode-select flag. One
     * blocking code is enough to disable the feature.
     */
    @Override
    public boolean isFruitModeSelectEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isFruitModeSelectEnable()) {
                return enumByValue.isFruitModeSelectEnable();
            }
        }

        return true;
    }

    /**
     * Uses the same first-blocker rule, but reads isFruitStartPauseEnable on each constant, so the
     * method name and the enum flag differ.
     */
    @Override
    public boolean isFruitRunPauseEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        // Logs the raw value before the empty check, so it logs on every call, even when no codes
        // are found.
        Logger.d("故障数据value=" + errorValue, new Object[0]);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isFruitStartPauseEnable()) {
                return enumByValue.isFruitStartPauseEnable();
            }
        }

        return true;
    }

    /**
     * Matches any code whose part type is VEGETABLEDRYER. This mirrors isDishWasherError for the
     * other part.
     */
    @Override
    public boolean isVegetableDryerError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue.getDevPartType() == DevPartTypeEnum.VEGETABLEDRYER) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to F2.
     */
    @Override
    public boolean isVegetableDryerInputError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.F2) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to F8.
     */
    @Override
    public boolean isVegetableDryerOutputError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.F8) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any code in errorValue maps to F9.
     */
    @Override
    public boolean isVegetableDryerWashError(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return false;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (enumByValue == D75ErrorCodeShowEnum.F9) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns true for an empty list. Otherwise it returns false at the first code whose washer
     * appoint flag is off.
     */
    @Override
    public boolean isWasherAppointEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isWasherAppointEnable()) {
                return enumByValue.isWasherAppointEnable();
            }
        }

        return true;
    }

    /**
     * Same pattern, reading each code's washer mode-select flag. A value with no codes leaves mode
     * selection allowed.
     */
    @Override
    public boolean isWasherModeSelectEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isWasherModeSelectEnable()) {
                return enumByValue.isWasherModeSelectEnable();
            }
        }

        return true;
    }

    /**
     * Reads isWasherStartPauseEnable on each constant. One code that forbids start/pause makes the
     * whole value return false.
     */
    @Override
    public boolean isWasherRunPauseEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isWasherStartPauseEnable()) {
                return enumByValue.isWasherStartPauseEnable();
            }
        }

        return true;
    }

    /**
     * Power is allowed only while no listed code has isPowerEnable false. An empty list returns
     * true.
     */
    @Override
    public boolean isWasherSystemPowerEnable(int errorValue) {
        ArrayList<Integer> errorCodeList = D75ErrorCodeShowEnum.Companion.getErrorCodeList(errorValue);
        if (errorCodeList.isEmpty()) return true;

        for (int errorCode : errorCodeList) {
            D75ErrorCodeShowEnum enumByValue = D75ErrorCodeShowEnum.Companion.getEnumByValue(errorCode);

            if (!enumByValue.isPowerEnable()) {
                return enumByValue.isPowerEnable();
            }
        }

        return true;
    }
}
