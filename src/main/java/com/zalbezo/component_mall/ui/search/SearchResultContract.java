/*
 * Declares the three roles of the search results screen. The Presenter holds the actions that the
 * view triggers. The View holds the callbacks that the presenter uses to show results, the key and
 * the style dialog. The Model holds the two network queries, each returning an Observable of
 * ResultBean.
 */
package com.zalbezo.component_mall.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.IViewPresenter;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SearchResultContract {

    public interface Presenter<V extends BaseView, M extends BaseModel> extends IViewPresenter<V, M> {
        void init();

        void onRefresh();

        void onLoadMore();

        void changeSort(String orderBy, String sort);

        void onSearch(String key);

        void addToCart(int productId);

    }

    public interface View extends BaseView {


        void refreshProductList(ArrayList<ProductDetailEntry> products);


        void showKey(String key);

        void showmoreProductList(ArrayList<ProductDetailEntry> products);

        void showStyleDialog(ProductDetailEntry product);
    }

    public interface Model extends BaseModel {


        /**
         * Takes one page of search results, filtered by category and word and ordered by orderBy
         * and sort. page and pageSize choose the slice.
         */
        Observable<ResultBean<ProductListDTO>> queryProductList(String categoryId, String orderBy, int page, int pageSize, String sort, String word);


        Observable<ResultBean<ProductDetailEntry>> queryProduct(String id);

    }

}
