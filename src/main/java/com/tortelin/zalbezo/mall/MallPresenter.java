/*
 * Drives the mall screen. When the view is created it loads the page template and the first page
 * of products for the current sort key, and it reloads both on refresh. A sort change reloads the
 * product list. The share and add-to-cart actions first fetch product details. For a product with
 * commission, sharing also fetches a partner identifier before opening the reused
 * ProductShareDialog. Responses arrive through BizCommonObserver, which is given the view and this
 * presenter, and only onResponse is overridden here.
 */
package com.tortelin.zalbezo.mall;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPagerPresenter;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;
import com.zalbezo.component_mall.ui.productdetail.ProductShareDialog;
import com.zalbezo.component_mall.ui.productdetail.dialog.ProductStyleDialog;
import com.torsavio.library_template.data.TemplateEntity;

public class MallPresenter extends ViewPagerPresenter<MallContract.View,MallContract.Model>
        implements MallContract.Presenter{

    /**
     * The key starts as "random", so selecting "random" before any other type is ignored by
     * selectGoodsType.
     */
    private String currentOrderBy = "random";
    /**
     * Nothing in this class changes page, so each request asks for page 1 with 10 items.
     */
    private int page = 1;
    public MallPresenter(MallContract.View view){
        setView(view);
        setModel(new MallModel());
    }

    /**
     * Static entry point that forwards to the private two-argument showShareDialog. The observers
     * inside showShareDialog(int) call it with the outer presenter.
     */
    public static void forwardShareDialog(MallPresenter presenter, ProductDetailEntry detailEntry, long identifier) {
        presenter.showShareDialog(detailEntry, identifier);
    }

    /**
     * The template and product requests are issued without waiting on each other, so either view
     * callback may arrive first.
     */
    private void init(){
        getModel().getMallTemplate()
                .subscribe(new BizCommonObserver<TemplateEntity>(getView() , this) {
                    @Override
                    public void onResponse(TemplateEntity data) {
                        MallPresenter.this.getView().showTemplate(data.getContent());
                    }
                });
        requestGoods();
    }

    private void requestGoods(){
        getModel().requestGoods(currentOrderBy,page,10)
                .subscribe(new BizCommonObserver<ProductListDTO>(getView() , this) {
                    @Override
                    public void onResponse(ProductListDTO data) {
                        MallPresenter.this.getView().refreshProductList(data.getData());
                    }
                });
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        init();
    }

    @Override
    public void selectGoodsType(String type) {
        // Choosing the current sort key again returns before the loading view or a request is
        // triggered. Otherwise loading is shown, the new key is stored, and the list is requested
        // with it.
        if(currentOrderBy.equals(type)){
            return;
        }
        getView().showLoading();
        currentOrderBy = type;
        requestGoods();
    }

    @Override
    public void refresh() {
        // A refresh reloads the template as well as the product list.
        init();
    }

    @Override
    public void loadMore() {
    }
    /**
     * The dialog is created on the first share and reused after that, so each share sets new data
     * on the same instance.
     */
    public ProductShareDialog shareDialog = null;
    @Override
    public void showShareDialog(int productItemId) {
        getView().showLoading();
        getModel().queryProduct(productItemId+"")
                .subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this) {
                    @Override
                    public void onResponse(ProductDetailEntry data) {
                        // Only products with commission above zero need a partner identifier. For
                        // example, commission 0 opens the dialog at once with identifier 0.
                        if (data.getCommission() > 0) {
                            // The loading view is shown again for the identifier request that
                            // follows the detail request.
                            MallPresenter.this.getView().showLoading();
                            MallPresenter.this.getModel().requestIdentifier(productItemId+"")
                                    .subscribe(new BizCommonObserver<PartnerIdentifierEntity>(MallPresenter.this.getView(), MallPresenter.this) {
                                        @Override
                                        public void onResponse(PartnerIdentifierEntity entity) {
                                            forwardShareDialog(MallPresenter.this, data, entity.getIdentifier());
                                        }
                                    });
                        } else {
                            forwardShareDialog(MallPresenter.this, data, 0L);
                        }
                    }
                });
    }

    private void showShareDialog(ProductDetailEntry detailEntry, long identifier){
        if(shareDialog == null){
            shareDialog = new ProductShareDialog();
        }
        shareDialog.setData(detailEntry);
        // An identifier of 0, as used in the no-commission case, is not passed to the dialog.
        if (identifier > 0) {
            shareDialog.setIdentifierId(identifier);
        }
        // getContext() has to be a FragmentActivity, or this cast throws ClassCastException.
        shareDialog.show((FragmentActivity) getContext());
    }

    @Override
    public void addToCart(int productItemId) {
        getView().showLoading();
        getModel().queryProduct(productItemId+"")
                .subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this) {
            @Override
            public void onResponse(ProductDetailEntry data) {
                // The style dialog is built from freshly fetched product details rather than from
                // list data.
                ProductStyleDialog.builder((FragmentActivity) MallPresenter.this.getContext())
                        .setFromType(1)
                        .setProduct(data)
                        .build()
                        .show();
            }
        });
    }

}
