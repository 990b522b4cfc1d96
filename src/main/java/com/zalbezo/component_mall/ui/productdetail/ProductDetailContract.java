/*
 * Groups the three roles of the product detail screen. The Model returns Observables of
 * ResultBean-wrapped product details and partner identifiers. The Presenter drives loading and the
 * integral, share and style dialogs, and the View receives the loaded detail and each SKU the user
 * picks.
 */
package com.zalbezo.component_mall.ui.productdetail;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;

import io.reactivex.Observable;

import java.util.HashMap;

public class ProductDetailContract {

    public interface View extends BaseView {

        void showDetail(ProductDetailEntry productDetailEntry);

        /**
         * Called with the SKU picked in the style dialog, so the page can show that choice.
         */
        void changeStyle(ProductSkuEntry selectSku);
    }


    public interface Model extends BaseModel {

        Observable<ResultBean<ProductDetailEntry>> queryProduct(String id, HashMap<String, String> params);

        Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(String id);
    }

    public interface Presenter {

        void init();

        void showIntegral();

        void showShare();

        /**
         * fromType takes one of ProductStyleDialog's FROM_TYPE constants, which decide the buttons
         * the dialog shows.
         */
        void showStyle(int fromType);

    }
}
