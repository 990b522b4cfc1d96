/*
 * Callbacks for a store appointment form: open the product list, open the store list, or submit a
 * reservation with a name, store and product id.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import com.tortelin.mylibrary.dev.ShopAddrEntity;

import org.jetbrains.annotations.NotNull;

public interface OnStoreAppointmentListener {

    public abstract void showProductList();
    public abstract void showStoreAddrList();
    public abstract void reserveStore(@NotNull String name, @NotNull ShopAddrEntity addr, @NotNull String prodId);


}
