/*
 * MVP contract for a product centre page. The presenter requests shopping guide types, a page of
 * hot products, examples for a product class, and stores by city name, city code, street and
 * longitude. All model calls return RxJava observables of ResultBean. The view has one refresh
 * method per kind of result plus a location refresh.
 */
package com.aliyun.iot.ilop.homepage.productcenter;

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity;
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity;
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.dev.ShopAddrEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductCenterPageActContract {
    public interface View extends BaseView {
        public void refreshStoreAddrsUI(@NotNull ArrayList<ShopAddrEntity> data);

        /**
         * Shopping types and hot products may arrive null, so both refresh methods must handle
         * that. Stores and examples are declared non-null.
         */
        public void refreshShoppingTypeUI(@Nullable  ArrayList<ShoppingGuideEntity> data);

        public void refreshHotProductUI(@Nullable ArrayList<HotSaleProductsEntity> data);

        public void refreshProductExampleUI(@NotNull ArrayList<MoreExampleEntity> data);

        public void refreshLocation();

    }

    public interface Model extends BaseModel {
        /**
         * getShoppingTypeList and getHotProduct return paged ResultListDTO wrappers, while stores
         * and examples come back as plain lists.
         */
        @NotNull
        public Observable<ResultBean<ResultListDTO<ShoppingGuideEntity>>> getShoppingTypeList(int type);

        @NotNull
        public Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> getHotProduct(int page);

        /**
         * Unlike the store reservation contracts, stores here are queried by names, a city code
         * and a longitude string, with no latitude argument.
         */
        @NotNull
        public Observable<ResultBean<ArrayList<ShopAddrEntity>>> getStoreAddrs(@NotNull String cityName, @NotNull String cityCode, @NotNull  String streetName, @NotNull String longitude);

        @NotNull
        public Observable<ResultBean<ArrayList<MoreExampleEntity>>> getProductExample(int productClass);
    }

    public interface Presenter {
        public void getShoppingTypeList(int type);

        public void getHotProduct(int page);

        public void getProductExample(int productClass);

        public void getStoreAddrs(@NotNull String cityName, @NotNull String cityCode, @NotNull  String streetName, @NotNull String longitude);

        public void refreshInfo();
    }
}
