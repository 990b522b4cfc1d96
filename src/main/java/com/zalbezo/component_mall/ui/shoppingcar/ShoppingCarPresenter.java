/*
 * Drives a shopping-cart screen in two modes, buying and editing, on behalf of a view and a
 * ShoppingCarModel. Each request that returns a ShoppingCartDTO (load, count change, select,
 * delete, sku change) stores it in mShoppingCartDTO. It then runs initCart and initBottom, which
 * rebuild the valid, invalid and selected-for-purchase lists, redraw the rows and refresh the
 * bottom bar. Purchase selection is read back from each item in the response, while ids marked for
 * deletion live only in deleteList and are re-applied to items on each rebuild. Edit-mode marking
 * redraws locally without a server call.
 */
package com.zalbezo.component_mall.ui.shoppingcar;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;
import com.zalbezo.component_mall.entry.ShoppingCartStyleEnum;
import com.zalbezo.component_mall.entry.UpdateCartBody;
import com.zalbezo.component_mall.entry.UpdateSelectBody;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;
import com.zalbezo.component_mall.ui.confirmorder.ConfirmOrderActivity;
import com.zalbezo.component_mall.ui.productdetail.dialog.ProductStyleDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ShoppingCarPresenter extends ViewPresenter<ShoppingCarContract.View, ShoppingCarContract.Model> implements ShoppingCarContract.Presenter {

    /**
     * Mode values; the current one is also stored on each valid item through setShowType whenever
     * initCart rebuilds the list.
     */
    public static final int TYPE_BUY = 2;
    public static final int TYPE_EDIT = 1;
    /**
     * 购物车管理状态：默认购买
     */
    private int mCurrentType = TYPE_BUY;
    /**
     * Last cart payload from the server; initBottom passes it to showBottom, so each response
     * handler stores it before calling initBottom.
     */
    private ShoppingCartDTO mShoppingCartDTO;
    /**
     * 购买 已经选中的
     */
    private ArrayList<ShoppingCartProductEntry> buySelectProducts = new ArrayList<>();
    /**
     * 待删除的
     */
    private Set<Integer> deleteList = new HashSet<>();
    /**
     * 有效的商品
     */
    private ArrayList<ShoppingCartProductEntry> useableProducts = new ArrayList<>();
    /**
     * 无效商品
     */
    private ArrayList<ShoppingCartProductEntry> unuseableProducts = new ArrayList<>();

    /**
     * Binds the view and creates the model; nothing is requested until onViewCreated calls init.
     */
    public ShoppingCarPresenter(ShoppingCarContract.View view) {
        setView(view);
        setModel(new ShoppingCarModel());
    }


    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Loading is shown here because init itself does not call showLoading, unlike the other
        // requests in this presenter.
        getView().showLoading();
        init();
    }

    //--------------------------------------------------------------------------------------------

    @Override
    public void init() {
        getModel().queryList()
                .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this, true) {
                    @Override
                    public void onResponse(ShoppingCartDTO entry) {
                        mShoppingCartDTO = entry;
                        initCart(mShoppingCartDTO);
                        initBottom();
                    }
                });
    }

    /**
     * Only switches the view's chrome; items keep the showType assigned at the last initCart until
     * the next rebuild.
     */
    @Override
    public void changeType() {

        if (mCurrentType == TYPE_BUY) {
            mCurrentType = TYPE_EDIT;
            getView().showEditType();
        } else {
            mCurrentType = TYPE_BUY;
            getView().showBuyType();
        }
    }

    @Override
    public void cleanUnuse() {
        // Takes every invalid item from the last rebuild; with none, deleteByIds shows its
        // empty-selection toast and sends nothing.
        ArrayList<Integer> ids = new ArrayList<>();
        for (ShoppingCartProductEntry item : unuseableProducts) {
            ids.add(item.getId());
        }
        deleteByIds(ids);
    }

    @Override
    public void delete() {


        // Copies the delete set into a list; deleteList itself is only pruned once the server
        // confirms the deletion.
        ArrayList<Integer> ids = new ArrayList<>(deleteList);
        deleteByIds(ids);
    }

    @Override
    public void deleteItem(int cartId) {


        // The id leaves the delete set before the request is sent. Set.remove takes an Object, so
        // the int is boxed and removed by value.
        if (deleteList.contains(cartId)) {
            deleteList.remove(cartId);
        }

        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(cartId);
        deleteByIds(ids);
    }

    @Override
    public void goToBuy() {
        // Purchase selection comes from the items' isBuySelect flags as of the last initCart.
        if (buySelectProducts == null || buySelectProducts.isEmpty()) {
            ToastHelper.toast("未选中商品");
            return;
        }

        // Each selected row becomes one order line with product, sku and quantity; the same list
        // goes to the server and, on success, into the intent beside the returned confirmation.
        ArrayList<ConfirmRequestBody.OrderProductListBean> products = new ArrayList<>();
        for (ShoppingCartProductEntry item : buySelectProducts) {
            ConfirmRequestBody.OrderProductListBean bean = new ConfirmRequestBody.OrderProductListBean();
            bean.setProductId(item.getProductId());
            bean.setSkuId(item.getSkuId());
            bean.setNum(item.getNum());

            products.add(bean);
        }

        ConfirmRequestBody body = new ConfirmRequestBody();
        body.setOrderProductList(products);

        getModel().initConfirm(body)
                .subscribe(new BizCommonObserver<ConfirmEntry>(getView(), this) {
                    @Override
                    public void onResponse(ConfirmEntry data) {

                        Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                        intent.putExtra("products", products);
                        intent.putExtra("confirmInfo", data);
                        getContext().startActivity(intent);
                    }
                });


    }

    @Override
    public void countChange(int count, int cartId) {
        // The last matching valid item wins; invalid items are not searched, so a cartId from the
        // invalid section ends at the not-found toast. The item's current select flag is sent
        // along with the new count.
        UpdateCartBody body = null;
        for (ShoppingCartProductEntry item : useableProducts) {
            if (item.getId() == cartId) {
                body = new UpdateCartBody(count, item.getSkuId(), item.getProductId(), cartId);

                body.setIsSelect(item.getIsSelected());
            }
        }

        if (body == null) {
            ToastHelper.toast("未找到购物车商品");
            return;
        }

        getView().showLoading();
        getModel().updateCart(body)
                .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this) {

                    @Override
                    public void onResponse(ShoppingCartDTO entry) {
                        mShoppingCartDTO = entry;
                        initCart(mShoppingCartDTO);
                        initBottom();
                    }
                });
    }

    @Override
    public void selectItem(boolean isSelectBuy, boolean isDeleteSelect, int cartId) {

        // isSelectBuy is the row's current state, so the request asks for the opposite, e.g. a
        // selected row sends false; the list is then rebuilt from the response.
        if (mCurrentType == TYPE_BUY) {

            UpdateSelectBody body = new UpdateSelectBody();
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(cartId);

            body.setIds(ids);
            body.setSelect(!isSelectBuy);

            getView().showLoading();
            getModel().updateSelect(body)
                    .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this) {
                        @Override
                        public void onResponse(ShoppingCartDTO entry) {

                            mShoppingCartDTO = entry;

                            initCart(mShoppingCartDTO);
                            initBottom();
                        }
                    });


        } else {

            // Edit mode stays local: isDeleteSelect is the row's current state, so a marked row is
            // unmarked and an unmarked row is marked.
            if (isDeleteSelect) {
                if (deleteList.contains(cartId)) {
                    deleteList.remove(cartId);
                }
            } else {
                if (!deleteList.contains(cartId)) {
                    deleteList.add(cartId);
                }
            }


            // Rebuilds the same row order as initCart (valid items, an INVALIDTITLE header only
            // when invalid items exist, then invalid items) without a server round trip,
            // refreshing each valid item's delete mark from the set.
            ArrayList<ShoppingCartProductEntry> data = new ArrayList();
            if (useableProducts != null) {
                for (ShoppingCartProductEntry item : useableProducts) {
                    item.setSeleteToDelete(deleteList.contains(item.getId()));
                    data.add(item);
                }
            }


            if (unuseableProducts != null) {
                if (!unuseableProducts.isEmpty()) {
                    ShoppingCartProductEntry header = new ShoppingCartProductEntry();
                    header.setType(ShoppingCartStyleEnum.INVALIDTITLE);
                    data.add(header);
                }

                for (ShoppingCartProductEntry item : unuseableProducts) {
                    data.add(item);
                }
            }


            getView().showInit(data);
            initBottom();
        }
    }

    @Override
    public void selectAll() {
        if (mCurrentType == TYPE_BUY) {
            // If every valid item is already selected the request deselects all, otherwise it
            // selects all. With no valid items containsAll is true, the loop adds no ids and
            // nothing is sent.
            boolean buySelect = isAllSelectToBuy();

            ArrayList<Integer> ids = new ArrayList<>();
            for (ShoppingCartProductEntry item : useableProducts) {
                // Local flags are flipped ahead of the request, but initCart replaces the rows
                // from the response anyway.
                item.setBuySelect(!buySelect);

                ids.add(item.getId());
            }

            if (ids.isEmpty()) {
                return;
            }

            UpdateSelectBody body = new UpdateSelectBody();

            body.setIds(ids);
            body.setSelect(!buySelect);
            getView().showLoading();

            getModel().updateSelect(body)
                    .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this) {
                        @Override
                        public void onResponse(ShoppingCartDTO entry) {
                            mShoppingCartDTO = entry;

                            initCart(mShoppingCartDTO);
                            initBottom();
                        }
                    });

        } else {
            // The delete set is rebuilt from scratch: if every valid item was marked all marks are
            // cleared, otherwise every valid id is added, e.g. 2 of 3 marked becomes 3 of 3.
            // Invalid items are never marked.
            boolean deleteSelect = isAllSelectToDelete();
            deleteList.clear();

            ArrayList<ShoppingCartProductEntry> cart = new ArrayList<>();

            if (useableProducts != null) {
                for (ShoppingCartProductEntry item : useableProducts) {
                    item.setSeleteToDelete(!deleteSelect);

                    if (!deleteSelect) {
                        deleteList.add(item.getId());
                    }

                    cart.add(item);
                }
            }

            if (unuseableProducts != null) {
                if (!unuseableProducts.isEmpty()) {
                    ShoppingCartProductEntry header = new ShoppingCartProductEntry();
                    header.setType(ShoppingCartStyleEnum.INVALIDTITLE);

                    cart.add(header);
                }

                for (ShoppingCartProductEntry item : unuseableProducts) {
                    cart.add(item);
                }
            }

            getView().showInit(cart);
            initBottom();
        }

    }

    @Override
    public void onChangeSku(ShoppingCartProductEntry data) {

        // Ids are captured before the request because the callback and dialog later need the cart
        // id and the row's selection flag.
        int productId = data.getProductId();
        int skuId = data.getSkuId();
        int cartId = data.getId();

        getView().showLoading();
        // 根据productid sku id 查找商品详情
        getModel().queryProduct(productId + "", skuId + "")
                .subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this) {
                    @Override
                    public void onResponse(ProductDetailEntry entry) {

                        // Loading is hidden explicitly before the sku dialog opens over the
                        // screen.
                        getView().hideLoading();

                        selectStyle(entry, cartId, data.getIsSelected());
                    }
                });


    }
//--------------------------------------------------------------------------------------------


    private void initBottom() {
        // 底部按钮，全选，合计，去结算
        boolean buySelect = isAllSelectToBuy();

        // Both flags come from the lists built by the last initCart and the current delete set, so
        // initBottom runs after initCart or after a local change to the delete set.
        boolean deleteSelect = isAllSelectToDelete();

        getView().showBottom(deleteSelect, buySelect, mShoppingCartDTO);
    }

    private void deleteByIds(ArrayList<Integer> ids) {

        // An empty id list never reaches the server; the user gets a prompt instead.
        if (ids.isEmpty()) {
            ToastHelper.toast("请选择商品");
            return;
        }

        getView().showLoading();
        getModel().deleteCarts(ids)
                .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this) {
                    @Override
                    public void onResponse(ShoppingCartDTO entry) {
                        ToastHelper.toast("删除成功");

                        mShoppingCartDTO = entry;

                        // Deleted ids leave the delete set before initCart, so the rebuilt rows
                        // and the all-marked count no longer include them.
                        deleteList.removeAll(ids);

                        initCart(mShoppingCartDTO);

                        initBottom();
                    }
                });
    }

    private void initCart(ShoppingCartDTO shoppingCartDTO) {
        // All three lists are cleared and refilled from the payload so they mirror the latest
        // response; the delete set is kept and re-applied per item.
        buySelectProducts.clear();
        useableProducts.clear();
        unuseableProducts.clear();
        ArrayList<ShoppingCartProductEntry> cart = new ArrayList<>();
        if (shoppingCartDTO.getCartProductList() != null) {

            for (ShoppingCartProductEntry item : shoppingCartDTO.getCartProductList()) {
                item.setType(ShoppingCartStyleEnum.VALID);

                item.setShowType(mCurrentType);

                cart.add(item);

                // Purchase selection is taken from each item's flag as returned by the server.
                if (item.isBuySelect()) {
                    buySelectProducts.add(item);
                }

                item.setSeleteToDelete(deleteList.contains(item.getId()));

                useableProducts.add(item);
            }
        }

        // The header is a bare entry tagged INVALIDTITLE, added only when at least one invalid
        // item exists, and never stored in unuseableProducts.
        if (shoppingCartDTO.getInValidCartList() != null) {
            if (!shoppingCartDTO.getInValidCartList().isEmpty()) {
                ShoppingCartProductEntry header = new ShoppingCartProductEntry();
                header.setType(ShoppingCartStyleEnum.INVALIDTITLE);

                cart.add(header);
            }

            for (ShoppingCartProductEntry item : shoppingCartDTO.getInValidCartList()) {
                item.setType(ShoppingCartStyleEnum.INVALID);
                cart.add(item);

                unuseableProducts.add(item);
            }
        }

        getView().showInit(cart);
    }

    /**
     * True when every valid item is in the selected list, including when there are no valid items
     * at all.
     */
    private boolean isAllSelectToBuy() {
        return buySelectProducts.containsAll(useableProducts);
    }

    /**
     * Compares counts only; with no valid items and an empty delete set it returns true.
     */
    private boolean isAllSelectToDelete() {
        return deleteList.size() == useableProducts.size();
    }

    private void selectStyle(ProductDetailEntry entry, int cartId, int cartIsSelect) {
        // The product id comes from the fetched detail rather than the cart row.
        int productId = entry.getId();

        // The context is cast to FragmentActivity, so the view's context must be one for the
        // dialog to open. On confirm the dialog closes and the chosen sku and count are sent for
        // this cart row.
        ProductStyleDialog.builder((FragmentActivity) getContext())
                .setFromType(1)
                .setEnsureListener(new ProductStyleDialog.OnStyleEnsureListener() {
                    @Override
                    public void onEnsure(ProductStyleDialog dialog, int skuId, int count) {
                        dialog.dismiss();
                        updateItem(skuId, count, productId, cartId, cartIsSelect);

                    }
                })
                .setProduct(entry)
                .build().show();
    }

    private void updateItem(int skuId, int count, int productId, int cartId, int cartIsSelect) {

        getView().showLoading();

        // The row's selection flag captured in onChangeSku is sent with the new sku and count.
        UpdateCartBody body = new UpdateCartBody(skuId, count, productId, cartId);
        body.setIsSelect(cartIsSelect);

        getModel().updateCart(body)
                .subscribe(new BizCommonObserver<ShoppingCartDTO>(getView(), this) {

                    @Override
                    public void onResponse(ShoppingCartDTO entry) {
                        // As with the other updates, the response replaces the stored payload and
                        // redraws the list and bottom bar.
                        mShoppingCartDTO = entry;
                        initCart(mShoppingCartDTO);

                        initBottom();
                    }
                });
    }


}
