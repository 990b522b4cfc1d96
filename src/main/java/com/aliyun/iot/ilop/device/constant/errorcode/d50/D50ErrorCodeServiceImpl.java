/*
 * Resolves a raw fault value to its display enum and packs that enum's fields into a new error
 * entity.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d50;

import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity;
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService;

import org.jetbrains.annotations.NotNull;

public final class D50ErrorCodeServiceImpl implements IErrorCodeService {



    @Override
    public @NotNull ErrorCodeEntity getErrorInfo(int value) {
        int errorCode;
        D50ErrorCodeShowEnum codeShowEnum = D50ErrorCodeShowEnum.Companion.getEnumByValue(value);
        // The entity takes the enum's own value, not the raw input passed in.
        errorCode = codeShowEnum.getValue();
        return new ErrorCodeEntity(errorCode,codeShowEnum.getType(),codeShowEnum.getDesc(),codeShowEnum.getSolution());
    }


}
