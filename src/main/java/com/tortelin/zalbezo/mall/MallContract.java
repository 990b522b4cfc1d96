/*
 * Groups the three MVP roles of the mall screen. The Model returns Observables of
 * ResultBean-wrapped template, product detail, product list and partner identifier data. The View
 * receives the product list and the template content. The Presenter takes user actions: choosing a
 * sort type, refreshing, loading more, adding to the cart and sharing.
 */
package com.tortelin.zalbezo.mall;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.torsavio.library_template.data.TemplateEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MallContract {
    public interface Model extends BaseModel {
        Observable<ResultBean<TemplateEntity>> getMallTemplate();
        Observable<ResultBean<ProductDetailEntry>> queryProduct(String productId);
        /**
         * MallModel sends the first parameter as the orderBy key, and MallPresenter counts
         * currentPage from 1.
         */
        Observable<ResultBean<ProductListDTO>> requestGoods(String type, int currentPage, int pageSize);
        Observable<ResultBean<PartnerIdentifierEntity>> requestIdentifier(String productId);
    }

    public interface View extends BaseView {
        void refreshProductList(ArrayList<ProductDetailEntry> list);
        /**
         * Receives only the template's content string, not the whole TemplateEntity.
         */
        void showTemplate(String data);
    }

    public interface Presenter {

        void selectGoodsType(String type);

        void refresh();
        void loadMore();

        //添加购物车
        void addToCart(int productItemId);

        /**
         * The product ID is numeric here, and MallPresenter converts it to a string before calling
         * the Model.
         */
        void showShareDialog(int productId);
    }
}
