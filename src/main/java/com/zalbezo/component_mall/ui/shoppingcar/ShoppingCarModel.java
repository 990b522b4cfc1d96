/*
 * Implements the cart Model by creating a new service instance through ServiceManager.createNew
 * for every call and composing RxSchedulers.io_main() onto each returned Observable. Cart calls go
 * to IShoppingCartService, product detail to IProductService and order confirmation to
 * IOrderService. The class has no fields, so calls share no state and may be made in any order.
 */
package com.zalbezo.component_mall.ui.shoppingcar;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.UpdateCartBody;
import com.zalbezo.component_mall.entry.UpdateSelectBody;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;
import com.zalbezo.component_mall.entry.service.IOrderService;
import com.zalbezo.component_mall.entry.service.IProductService;
import com.zalbezo.component_mall.entry.service.IShoppingCartService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ShoppingCar数据处理模块
 */
public class ShoppingCarModel implements ShoppingCarContract.Model {


    @Override
    public Observable<ResultBean<ShoppingCartDTO>> deleteCarts(ArrayList<Integer> cartIds) {
        // The cart ids are passed through as given, with no check for an empty list.
        return ServiceManager.createNew(IShoppingCartService.class).deleteCartInfo(cartIds).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ShoppingCartDTO>> queryList() {
        return ServiceManager.createNew(IShoppingCartService.class).getCartInfo().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ProductDetailEntry> > queryProduct(String productId, String skuId) {
        // productId is passed as its own argument while skuId travels in this string map under the
        // key "skuId".
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("skuId", (skuId));
        } catch (NumberFormatException e) {
            Logger.d(e.getMessage());
        }
        return ServiceManager.createNew(IProductService.class).queryProduct(productId, map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ShoppingCartDTO>> updateCart(UpdateCartBody body) {
        return ServiceManager.createNew(IShoppingCartService.class).updateCartInfo(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ShoppingCartDTO>> updateSelect(UpdateSelectBody body) {
        // The select body is sent unchanged; the service's ShoppingCartDTO reply is what reflects
        // the new selection.
        return ServiceManager.createNew(IShoppingCartService.class).updateSelected(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<ConfirmEntry>> initConfirm(ConfirmRequestBody body) {
        // Order confirmation comes from the order service, not the cart service, but is scheduled
        // the same way.
        return ServiceManager.createNew(IOrderService.class).getConfirmInfo(body).compose(RxSchedulers.io_main());
    }


}
