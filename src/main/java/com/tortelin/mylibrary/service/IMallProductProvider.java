package com.tortelin.mylibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack2;

/**
 * Provider: mallProduct
 */
public interface IMallProductProvider extends IProvider {

    /**
     * 根据商品Id获取商品的ProductDetailListViewModel，来展示商品详情
     * @param productId  商品Id
     * @param callBack 回调函数
     */
    void getProductDetail(String productId, ServiceCallBack2 callBack);

}
