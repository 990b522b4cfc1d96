/*
 * MVP contract for a store reservation screen. The presenter asks the model for nearby stores by
 * latitude, longitude, city and street, a page of hot products, the province-city list, and a
 * reservation. Every model call returns an RxJava observable of a ResultBean. The view has refresh
 * methods for stores, hot products, provinces and the reservation, plus selection updates and a
 * location refresh.
 */
package com.aliyun.iot.ilop.homepage.productcenter;

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity;
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList;
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.dev.ShopAddrEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OldKitchenModifyContract {
    public interface View extends BaseView {
        public void refreshStoreAddrsUI(@NotNull ArrayList<ShopAddrEntity> data);


        /**
         * The list may be null, so the view must cope with receiving no hot products.
         */
        public void refreshHotProductUI(@Nullable ArrayList<HotSaleProductsEntity> data);

        public void refreshProviceCity(@NotNull ArrayList<ProvinceCityList> data);

        public void updateSelectStoreAddr();
        public void updateSelectDevType();

        /**
         * The model's reserveStore yields only a ResultBean of Object. The view therefore gets the
         * reservation and store that the presenter was called with, not data from the response.
         */
        public void refreshReserveStore(@NotNull ReserveDTO result, @NotNull ShopAddrEntity shopEntity) ;
        public void refreshLocation() ;

    }
    public interface Model extends BaseModel {
        @NotNull
        public Observable<ResultBean<ArrayList<ShopAddrEntity>>> getStoreAddrs(double latitude, double longitude, @NotNull String cityName, @NotNull String streetName);

        /**
         * Hot products arrive wrapped in a paged ResultListDTO, while stores and provinces come as
         * plain lists.
         */
        @NotNull
        public Observable<ResultBean<ResultListDTO<HotSaleProductsEntity>>> getHotProduct(int page);

        @NotNull
        public Observable<ResultBean<ArrayList<ProvinceCityList>>> getProviceCity();

        @NotNull
        public Observable<ResultBean<Object>> reserveStore(@NotNull ReserveDTO data);
    }

    public interface Presenter {
        public void getStoreAddrs(double latitude, double longitude, @NotNull String cityName, @NotNull String streetName);

        public void getHotProduct(int page);

        public void getProviceCity();

        public void reserveStore(@NotNull ReserveDTO data, @NotNull ShopAddrEntity shopEntity);

        public void refreshInfo();
    }
}
