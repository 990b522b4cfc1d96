/*
 * Adds a product to the shopping cart: the request body goes to a newly created
 * IShoppingCartService, and the returned ResultBean stream is composed with RxSchedulers.io_main
 * before the presenter subscribes to it.
 */
package com.zalbezo.component_mall.ui.productdetail.dialog;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.AddShoppingCartRequestBody;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.service.IShoppingCartService;

import io.reactivex.Observable;

public class ProductStyleModel implements ProductStyleContract.Model {

    @Override
    public Observable<ResultBean<ShoppingCartDTO>> addToShoppingCart(@NonNull AddShoppingCartRequestBody cartRequestBody) {
        return ServiceManager.createNew(IShoppingCartService.class).addCartInfo(cartRequestBody).compose(RxSchedulers.<ShoppingCartDTO>io_main());
    }

}
