/*
 * Drives the product detail page. onCreate reads id, skuId and identifier from the arguments, and
 * onViewCreated shows the initial loading state and calls init. init loads the product into
 * mCurrentProduct and hands it to the view. The integral, share and style dialogs are each created
 * on first request and reused after that. Sharing is a chain: showShare fetches this user's
 * identifier if it is still 0, checkGoodsBeforeShow decides which product data to share, and
 * immediateShow opens the share dialog.
 */
package com.zalbezo.component_mall.ui.productdetail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.entry.PartnerIdentifierEntity;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;
import com.zalbezo.component_mall.ui.productdetail.dialog.ProductStyleDialog;

import java.util.HashMap;

public class ProductDetailPresenter extends ViewPresenter<ProductDetailContract.View, ProductDetailContract.Model>
        implements ProductDetailContract.Presenter
{


    /**
     * Return code of an ApiException that marks the product as off sale; init closes the page when
     * it sees it.
     */
    private final int NO_SALE_CODE = 12001;
    /**
     * productId, skuId and fromIdentifier start empty and are filled from the arguments in
     * onCreate; empty values are still sent as request params.
     */
    private String productId = "";
    private String skuId = "";
    private String fromIdentifier = "";
    /**
     * The sharing user's own identifier; 0 means it has not been fetched yet, so showShare
     * requests it.
     */
    private long myIdentifier;
    /**
     * Product returned by init. showIntegral does nothing until it is set.
     */
    private ProductDetailEntry mCurrentProduct;
    private ProductIntegralDialog productIntegralDialog;
    private ProductStyleDialog productStyleDialog;
    private ProductShareDialog productShareDialog;

    // 用于分享弹窗的商品信息
    private ProductDetailEntry mCurrentUserProduct;

    public ProductDetailPresenter(ProductDetailContract.View view) {
        setView(view);
        setModel(new ProductDetailModel());
    }

    @Override
    public void init() {
        // This request carries both skuId and the incoming identifier, while checkGoodsBeforeShow
        // later sends only skuId.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("skuId", skuId);
            params.put("identifier", fromIdentifier);
        } catch (NumberFormatException e) {
            Logger.d(e.getMessage());
        }
        getModel().queryProduct(productId, params).subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this, true) {
            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    // Example: an ApiException with return code 12001 shows the off-sale toast and
                    // finishes the host Activity. Any other code, or any other kind of error,
                    // falls back to the base observer's handling.
                    if (NO_SALE_CODE ==((ApiException) e).getReturnCode()) {
                        ToastHelper.toast("商品已下架");
                        ((Activity) getContext()).finish();
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onResponse(ProductDetailEntry response) {
                // Stored before the view is updated, so dialogs opened from the shown page already
                // have data.
                mCurrentProduct = response;
                getView().showDetail(response);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // Without arguments the fields keep their empty defaults.
        if (arguments != null) {
            // Missing keys fall back to the empty string rather than null.
            productId = arguments.getString("id", "");
            skuId = arguments.getString("skuId", "");
            fromIdentifier = arguments.getString("identifier", "");
        }
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // init does not show a loading state itself, so it is shown here before the first request.
        getView().showInitLoading();
        init();
    }

    @Override
    public void showIntegral() {
        // Created once and reused; each call passes the current credit description.
        if (productIntegralDialog == null) {
            productIntegralDialog = new ProductIntegralDialog();
        }
        if (mCurrentProduct != null) {
            productIntegralDialog.show((FragmentActivity) getContext(), mCurrentProduct.getCreditDescription());
        }
    }

    @Override
    public void showShare() {
        if (productShareDialog == null) {
            productShareDialog = new ProductShareDialog();
        }
        // 为0就先去获取
        if (myIdentifier == 0) {
            getView().showLoading();
            getModel().requestIdentifier(productId).subscribe(new BizCommonObserver<PartnerIdentifierEntity>(getView(),this) {
                @Override
                public void onResponse(PartnerIdentifierEntity response) {
                    // Caching the identifier means later shares skip this request.
                    myIdentifier = response.getIdentifier();
                    checkGoodsBeforeShow();
                }
            });
        } else {
            checkGoodsBeforeShow();
        }
    }

    @Override
    public void showStyle(int fromType) {
        // Products linked to a WeChat mini program open it instead of the style dialog, and no
        // dialog is created.
        if (mCurrentProduct.isLinkMini()) {
            WechatOpenMiniappUtil.openMiniApp(getContext(), mCurrentProduct.getMiniId(), mCurrentProduct.getMiniPath(), mCurrentProduct.getMiniName());
            return;
        }

        if (productStyleDialog == null) {
            // Product, identifier and listener are fixed when the dialog is first built; later
            // calls only update fromType before showing it again.
            productStyleDialog = ProductStyleDialog.builder((FragmentActivity) getContext())
                    .setFromType(fromType)
                    .setProduct(mCurrentProduct)
                    .setIdentifier(fromIdentifier)
                    .setStyleSelectListener(new ProductStyleDialog.OnStyleSelectListener() {
                        @Override
                        public void onSelect(ProductSkuEntry selectSku) {
                            // Forwards each SKU selected in the dialog to the page.
                            getView().changeStyle(selectSku);
                        }
                    }).build();
            productStyleDialog.show();
        } else {
            productStyleDialog.setFromType(fromType);
            productStyleDialog.show();
        }
    }

    private void checkGoodsBeforeShow() {
        // With no incoming identifier (empty or "0"), the loaded product is shared as it is.
        // Otherwise the product is queried again with only skuId, and the result is cached in
        // mCurrentUserProduct so later shares reuse it.
        if (TextUtils.isEmpty(fromIdentifier) || "0".equals(fromIdentifier)) {
            mCurrentUserProduct = mCurrentProduct;
            immediateShow();
        } else {
            if (mCurrentUserProduct != null) {
                immediateShow();
            } else {
                getView().showLoading();
                HashMap<String, String> params = new HashMap<>();
                try {
                    params.put("skuId", skuId);
                } catch (NumberFormatException e) {
                    Logger.d(e.getMessage());
                }
                getModel().queryProduct(productId, params).subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this,false) {
                    @Override
                    public void onResponse(ProductDetailEntry response) {
                        mCurrentUserProduct = response;
                        immediateShow();
                    }
                });
            }
        }
    }

    private void immediateShow() {
        // Reached only after mCurrentUserProduct is set and showShare has created
        // productShareDialog.
        productShareDialog.setData(mCurrentUserProduct);
        productShareDialog.setIdentifierId(myIdentifier);
        productShareDialog.show((FragmentActivity) getContext());
    }

}
