/*
 * Member-less singleton: INSTANCE is created at class load and the private constructor blocks any
 * other.
 */
package com.aliyun.iot.ilop.device_api;

import org.jetbrains.annotations.NotNull;

public final class ProductIInfoService {

    @NotNull
    public static final ProductIInfoService INSTANCE = new ProductIInfoService();

    private ProductIInfoService() {
    }
}
