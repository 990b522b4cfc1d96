/*
 * Delivers the result of getStoreAppointmentLocation as one non-null ShopAddrEntity.
 */
package com.tortelin.mylibrary.service.device;

import com.tortelin.mylibrary.dev.ShopAddrEntity;

import org.jetbrains.annotations.NotNull;

public interface OnStoreAppointmentLocationListener {
    void onResult(@NotNull ShopAddrEntity entity);
}
