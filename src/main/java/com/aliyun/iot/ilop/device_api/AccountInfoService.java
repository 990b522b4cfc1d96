/*
 * Eager singleton with no members; the private constructor makes INSTANCE the only instance.
 */
package com.aliyun.iot.ilop.device_api;

import org.jetbrains.annotations.NotNull;

public final class AccountInfoService {

    @NotNull
    public static final AccountInfoService INSTANCE = new AccountInfoService();

    private AccountInfoService() {
    }
}
