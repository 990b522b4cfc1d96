/*
 * Declares one lookup turning a raw int value into a non-null ErrorCodeEntity.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

import org.jetbrains.annotations.NotNull;

public interface IErrorCodeService {

    @NotNull ErrorCodeEntity getErrorInfo(int value);
}
