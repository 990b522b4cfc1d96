/*
 * MVP contract for a store list. The presenter asks for stores by latitude, longitude, city and
 * street, for the province-city list, and for a refresh. The view receives the store list, the
 * province-city list and a location refresh.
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

public final class StoreListContract {
    public interface View extends BaseView {
        public void refreshStoreAddrsUI(@NotNull ArrayList<ShopAddrEntity> data);

        public void refreshProviceCity(@NotNull ArrayList<ProvinceCityList> data);

        public void refreshLocation();

    }

    public interface Model extends BaseModel {
        /**
         * Coordinates are doubles here, unlike the product centre contracts that pass longitude as
         * a String.
         */
        @NotNull
        public Observable<ResultBean<ArrayList<ShopAddrEntity>>> getStoreAddrs(double latitude, double longitude, @NotNull String cityName, @NotNull String streetName);

        /**
         * The model also declares hot product paging and reservation calls with no matching
         * presenter method here, so any implementation must still provide them.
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

        public void getProviceCity();

        public void refreshInfo();
    }
}
