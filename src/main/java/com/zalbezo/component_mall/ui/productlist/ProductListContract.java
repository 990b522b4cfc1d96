/*
 * Declares the model, view and presenter roles of the product list screen, which ProductListModel
 * and ProductListPresenter implement. The view receives the title, pages of the list, and the
 * style and share dialogs.
 */
package com.zalbezo.component_mall.ui.productlist;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ProductListContract {

    public interface Model extends BaseModel {
        /**
         * Returns a raw Observable; ProductListModel narrows it to ResultBean<ProductListDTO>.
         */
        Observable queryProductList(String categoryId, String orderBy, int page, int pageSize, String sort);

        Observable<ResultBean<ProductDetailEntry>> queryProduct(String specId);

        Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier (String productId);

    }

    public interface View extends BaseView {

        void showTitle(String title);

        void refreshProductList(ArrayList<ProductDetailEntry> list);

        /**
         * Appends a following page, whereas refreshProductList replaces the whole list.
         */
        void showmoreProductList(ArrayList<ProductDetailEntry> list);

        void showStyleDialog(ProductDetailEntry productDetailEntry);

        /**
         * The identifier is 0 when the product's commission is not positive.
         */
        void showShareDialog(ProductDetailEntry productDetailEntry, long identifier);

    }

    public interface Presenter {

        void queryProductList(String categoryId, String orderBy, int page, int pageSize, String sort);

        void onLoadMore();

        void onRefresh();

        /**
         * The presenter turns specId into a String before it queries the product.
         */
        void addToCart(int specId);

        void showShareDialog(int specId);

        void changeSort(String orderBy, String sort);
    }
}
