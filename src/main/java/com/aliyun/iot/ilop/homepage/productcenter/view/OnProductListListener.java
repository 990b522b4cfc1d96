/*
 * Callback pair for a product list: onBack for leaving it, and selectProduct, which receives the
 * chosen non-null HotSaleProductsEntity.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity;

import org.jetbrains.annotations.NotNull;

public interface OnProductListListener {

    public abstract void onBack();

    public abstract void selectProduct(@NotNull HotSaleProductsEntity bean);

}
