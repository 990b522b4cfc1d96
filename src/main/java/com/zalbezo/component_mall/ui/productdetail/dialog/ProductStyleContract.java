/*
 * Contract for the SKU selection dialog. The View renders property groups and the chosen SKU and
 * reports cart results. The Presenter tracks the selected values, SKU id and count and performs
 * add-to-cart or purchase. The Model posts add-to-cart requests.
 */
package com.zalbezo.component_mall.ui.productdetail.dialog;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.AddShoppingCartRequestBody;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ProductStyleContract {

    public interface Presenter {

        void initData(ProductDetailEntry product);

        /**
         * key names a property group and value the option tapped in it, as reported by
         * GoodsStyleItemView.
         */
        void selectItem(String key, String value);

        int getSelectSkuId();

        int getSelectCount();

        void addToShoppingCart();

        /**
         * identifier is the one the dialog received from its builder.
         */
        void goToBuy(String identifier);

        /**
         * Receives the new count reported by CountControlView.
         */
        void countChange(int care);
    }

    public interface View extends BaseView {

        void showStyles(ArrayList<ProductDetailEntry.PropertyListBean> propertyListBeans);

        void selectStyle(ProductSkuEntry entry);

        void showProduct(ProductSkuEntry currentProduct);

        void addToCartSuccess(String msg);

        void addToCartFail(String msg);

    }


    public interface Model extends BaseModel {
        Observable<ResultBean<ShoppingCartDTO>> addToShoppingCart(@NonNull AddShoppingCartRequestBody body);
    }

}
