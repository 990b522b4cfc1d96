/*
 * Drives the product list screen: it reads the category from the launch arguments, loads the first
 * page when the view is created, and then pages, refreshes and re-sorts through ProductListModel,
 * pushing each result to the view. The fields categoryId, orderBy, sort, pageSize and page are
 * shared by onLoadMore, onRefresh and changeSort, so a sort change carries into later paging.
 * Product actions first fetch the product by spec id. Sharing chains a second request for a
 * partner identifier when the product pays commission.
 */
package com.zalbezo.component_mall.ui.productlist;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;

/***
 * 商品列表presenter
 *
 */

public class ProductListPresenter extends ViewPresenter<ProductListContract.View, ProductListModel> implements ProductListContract.Presenter {

    //默认分类id 为空
    private String categoryId = "";
    private String categoryName = "";
    /**
     * This holds the last page loaded. onLoadMore advances it once its request succeeds, and
     * onRefresh and changeSort reset it to 1.
     */
    private int page = 1; //默认起始页
    private int pageSize = 20;//默认每页20条
    private String orderBy = "id";// 默认按id排序
    private String sort="DESC";//降序

    public ProductListPresenter(ProductListContract.View view){
        setView(view);
        setModel(new ProductListModel());
    }


    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // Only the arguments fill categoryId and categoryName. Without them both stay "",
        // so the title is empty and the first query uses an empty category.
        if (arguments != null){
            categoryId = arguments.getString("categoryId", "");
            // A Bundle that lacks categoryName gives the title "商品列表", while a missing categoryId
            // gives "".
            categoryName = arguments.getString("categoryName", "商品列表");
        }
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The title is set before init starts the first query.
        getView().showTitle(categoryName);
        getView().showInitLoading();
        init();
    }

    public void init(){
        queryProductList(categoryId);
    }

    private void queryProductList(String categoryId){
        // The first load uses the literal "id", page 1 and size 20, which match the field
        // defaults, together with the current sort field.
        queryProductList(categoryId,"id", 1,20,sort);
    }

    @Override
    public void queryProductList(String categoryId, String orderBy, final int page, int pageSize, String sort) {
        // Only this initial query passes true as the observer's third argument; its result
        // replaces the list and leaves page unchanged.
        getModel().queryProductList(categoryId,orderBy,page, pageSize,sort).subscribe(new BizCommonObserver<ProductListDTO>(getView(),this,true) {

            @Override
            public void onResponse(ProductListDTO productListDTO) {
                getView().refreshProductList(productListDTO.getData());
            }
        });

    }

    @Override
    public void onLoadMore() {
        // The page is advanced only after the request succeeds. After the first load, the next request asks for
        // page 2.
        final int nextPage = page + 1;
        getModel().queryProductList(categoryId, orderBy, nextPage, pageSize, sort).subscribe(new BizCommonObserver<ProductListDTO>(getView(),this){
            @Override
            public void onResponse(ProductListDTO productListDTO) {
                page = nextPage;
                getView().showmoreProductList(productListDTO.getData());
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page is reset on success so the following onLoadMore asks for page 2.
        getModel().queryProductList(categoryId,orderBy,1,pageSize,sort).subscribe(new BizCommonObserver<ProductListDTO>(getView(),this) {
            @Override
            public void onResponse(ProductListDTO productListDTO) {
                page = 1;
                getView().refreshProductList(productListDTO.getData());
            }
        });
    }

    @Override
    public void addToCart(int specId) {
        getView().showLoading();
        // The spec id goes out as a String, so 42 becomes "42"; a successful lookup opens the
        // style dialog with the fetched product.
        getModel().queryProduct(specId+"").subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this){
            @Override
            public void onResponse(ProductDetailEntry productDetailEntry) {

                getView().showStyleDialog(productDetailEntry);

            }
        });
    }

    @Override
    public void showShareDialog(final int specId) {
        getView().showLoading();
        getModel().queryProduct(specId+"").subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this){
            @Override
            public void onResponse(final ProductDetailEntry productDetailEntry) {

                // A commission above 0 needs a partner identifier before sharing; at 0 or below,
                // the dialog opens at once with identifier 0.
                if ( productDetailEntry.getCommission() > 0){
                    getView().showLoading();

                    getModel().requestIdentifier(specId+"")
                            .subscribe(new BizCommonObserver<PartnerIdentifierEntity>(getView(), ProductListPresenter.this) {
                                @Override
                                public void onResponse(PartnerIdentifierEntity entity) {
                                    getView().showShareDialog(productDetailEntry, entity.getIdentifier());
                                }
                            });

                }else {
                    getView().showShareDialog(productDetailEntry, 0);
                }
            }
        });
    }

    @Override
    public void changeSort(String orderBy, String sort) {
        // Storing the new order and sort makes later onLoadMore and onRefresh calls reuse them.
        this.orderBy=orderBy;
        this.sort=sort;
        // Unlike onRefresh, this resets page before the request, so page is 1 even if the query
        // fails.
        page=1;
        getView().showLoading();
        getModel().queryProductList(categoryId,orderBy,page,pageSize,sort).subscribe(new BizCommonObserver<ProductListDTO>(getView(),this) {
            @Override
            public void onResponse(ProductListDTO productListDTO) {
                // This path calls showLoading itself, and it hides the loading state only on
                // success.
                getView().hideLoading();
                getView().refreshProductList(productListDTO.getData());
            }
        });
    }
}
