/*
 * Drives the product spec picker. It keeps the chosen value for each property and works out which
 * values to disable because picking them would land on an invalid SKU. It then resolves the chosen
 * values back to one SKU. initData seeds all of this from a ProductDetailEntry. Each selectItem
 * call then reruns the same pipeline: recompute disabled values, refresh property flags and
 * showStyles, flag matching SKUs, pick mSelectSku and report it to the view. SKU keys are
 * propertyId:valueId pairs joined by semicolons, and the selection maps use the same ids as
 * strings. The resolved SKU and mCount gate adding to the cart or buying, and buying runs only
 * after a login check.
 */
package com.zalbezo.component_mall.ui.productdetail.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.event.ShoppingCartCountEvent;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.service.ILoginProvider;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.entry.AddShoppingCartRequestBody;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;
import com.zalbezo.component_mall.ui.confirmorder.ConfirmOrderActivity;
import com.renlano.huofen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductStylePresenter extends ViewPresenter<ProductStyleContract.View, ProductStyleContract.Model> implements ProductStyleContract.Presenter {
    /**
     * 所有sku
     */
    private ArrayList<ProductSkuEntry> mAllSkus;
    /**
     * SKU resolved from the current selection. It is null when the chosen values match none, and
     * then the cart and buy actions refuse with a toast and getSelectSkuId returns 0.
     */
    private ProductSkuEntry mSelectSku;
    private List<ProductDetailEntry.PropertyListBean> mPropertys;
    /**
     * Chosen value per property, from property id string to value id string, for example
     * {"2":"44","4":"63"}. Entries are only added or overwritten, never removed.
     */
    private HashMap<String, String> mSelectProperty=new HashMap<>();
    /**
     * Property id to the value ids that must be shown disabled. initInValidPropertys rebuilds it
     * from scratch on every selection.
     */
    private HashMap<String, List<String>> mInvalidProperty = new HashMap<>();
    /**
     * 不可用的sku
     */
    private ArrayList<ProductSkuEntry> mInvalidSku = new ArrayList<>();
    /**
     * Quantity to buy, starting at 1. countChange stores it unchecked, and only the stock checks
     * compare it.
     */
    private int mCount=1;
    /**
     * Filled by the ARouter inject call in the constructor. goToBuy uses it to run the login check
     * before opening the order screen.
     */
    @Autowired(name = "/loginprovider/login")
    public ILoginProvider loginProvider;

    public ProductStylePresenter(ProductStyleContract.View view) {
        this.setView(view);
        this.setModel(new ProductStyleModel());
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getSelectCount() {
        return mCount;
    }

    @Override
    public void countChange(int count) {
        mCount = count;
    }


    /**
     * A SKU is flagged when every pair in its key agrees with mSelectProperty. Selected properties
     * missing from a key are not checked, so several SKUs can end up flagged, and initSelectSku
     * then keeps the last.
     */
    private void changeSelectSku() {
        if (mAllSkus==null||mAllSkus.isEmpty()){
            return;
        }
        for (ProductSkuEntry sku : mAllSkus) {
            if (compareSku(mSelectProperty, sku.getSkuKey())) {
                sku.select();
            } else {
                sku.unselect();
            }
        }

    }

    /**
     * 对比 mSelectProperty和skukey
     */
    private boolean compareSku(HashMap<String, String> mSelectProperty, String skuKey) {
        //2:44;4:63;1:31
        String[] strings = skuKey.split(";");
        if (strings == null || strings.length == 0) {
            return false;
        }
        // Every pair of the key must match the selected value for that property, ignoring case,
        // and a malformed pair rejects the whole key. Example: key 2:44;4:63 against
        // {"2":"44","4":"63","1":"31"} passes because property 1 is not in the key, while
        // {"2":"44","4":"64"} fails at 4:63.
        for (String item : strings) {
            String[] pair = item.split(":");
            if (pair == null || pair.length != 2) {
                return false;
            }
            if (!StringUtils.equalsIgnoreCase(pair[1],mSelectProperty.get(pair[0]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void selectItem(String key, String value) {
        // Order matters here. Disabled values are computed against the new choice before
        // initPropertys reads them, and changeSelectSku sets SKU flags before initSelectSku picks
        // from them. The selection is non-empty at this point, so there is no first-SKU fallback,
        // and a combination matching no SKU leaves mSelectSku null and sends null to the view.
        mSelectProperty.put(key, value);
        initInValidPropertys();
        initPropertys();
        changeSelectSku();
        initSelectSku(mAllSkus);
        getView().selectStyle(mSelectSku);


    }

    @Override
    public int getSelectSkuId() {
        // 0 means no SKU is resolved.
        return mSelectSku != null ? mSelectSku.getId() : 0;
    }

    @Override
    public void initData(ProductDetailEntry model) {
        // The detail's SKU list must really be an ArrayList, since it is cast rather than copied.
        // These same objects are flagged selected later on.
        mAllSkus = (ArrayList<ProductSkuEntry>) model.getProductSkuList();
        initInvalidSku();
        // mSelectSku is picked from flags already on the entries, or else is the first SKU, and it
        // then seeds mSelectProperty. Disabled values can only be worked out once that selection
        // exists, which fixes this order.
        initSelectSku(mAllSkus);
        mPropertys = model.getPropertyList();
        initSelectProperty();
        initInValidPropertys();

        initPropertys();
    }

    /**
     * 遍历mAllSkus，找出不可选项 mInvalidSku
     */
    private void initInvalidSku() {
        if (mAllSkus == null) {
            return;
        }
        // Collects every SKU whose isValid is false. The list is only appended to and is not
        // cleared here.
        for (ProductSkuEntry item : mAllSkus) {
            if (!item.isValid()) {
                mInvalidSku.add(item);
            }
        }
    }

    /**
     * 初始化各属性值的选中与可用状态
     */
    private void initPropertys() {
        for (ProductDetailEntry.PropertyListBean property : mPropertys) {

            //选中项
            String selectPropertyValueId = mSelectProperty.get(property.getId() + "");
            //不可用
            List<String> invalidValueIds = mInvalidProperty.get(property.getId() + "");
            // A property with no chosen value yet takes its first value, both in mSelectProperty
            // and on the bean, and its enable flags are left untouched in that pass. Otherwise
            // each value is marked selected if it is the chosen one and disabled if listed in
            // mInvalidProperty. For example, chosen 45 with invalid [44] gives 44 unselected and
            // disabled, and 45 selected and enabled.
            if (TextUtils.isEmpty(selectPropertyValueId) && (property.getPropertyValueList() != null && !property.getPropertyValueList().isEmpty())) {
                mSelectProperty.put(property.getId() + "", property.getPropertyValueList().get(0).getId() + "");
                property.getPropertyValueList().get(0).setSelected(true);

            } else {
                for (ProductDetailEntry.PropertyListBean.PropertyValueListBean item : property.getPropertyValueList()) {
                    item.setSelected(selectPropertyValueId.equals(item.getId() + ""));
                    item.setEnable(!isContainValue(invalidValueIds, item.getId() + ""));
                }
            }


        }
        // The property list must be an ArrayList for this cast. The view gets the same beans, now
        // updated.
        getView().showStyles((ArrayList<ProductDetailEntry.PropertyListBean>) mPropertys);
    }

    /**
     * 标记一个无效的PropertyValue，该无效对应的PropertyId与mSelectProperty中选中的值不同
     */
    private SkuSelectesStyleEntry compareInvalidAndSelect(HashMap<String, String> invalid, HashMap<String, String> selectPropertys) {
        // Returns an entry only when exactly one property of the invalid SKU differs from the
        // selection and that property has a non-empty selected value. It returns null when nothing
        // differs, when a differing property is unselected, or at a second difference. Example:
        // invalid {1:31,2:44} with selection {1:31,2:45} yields (2,44), since picking 44 would
        // land on the invalid SKU, while {1:32,2:45} yields null. Values are compared
        // case-sensitively here.
        SkuSelectesStyleEntry result = null;
        for (String skuPropertykey : invalid.keySet()) {
            if (!invalid.get(skuPropertykey).equals(selectPropertys.get(skuPropertykey))) {
                if (!TextUtils.isEmpty(selectPropertys.get(skuPropertykey))&&result==null) {
                    result = new SkuSelectesStyleEntry();
                    result.setPropertyId(skuPropertykey);
                    result.setPropertyValueId(invalid.get(skuPropertykey));
                } else {
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * A property with no disabled values has no map entry, so null means nothing is disabled.
     */
    private boolean isContainValue(List<String> values, String value) {
        if (values ==null){
            return false;
        }
        return values.contains(value);
    }

    /**
     * 遍历mInvalidSku，找出不可选的项
     * -mInvalidProperty
     */
    private void initInValidPropertys() {
        // Clearing first lets values disabled under an earlier selection become enabled again.
        mInvalidProperty.clear();
        for (ProductSkuEntry invalid : mInvalidSku) {
            HashMap<String, String> skus = new HashMap<>();
            String[] strings = invalid.getSkuKey().split(";");
            if (strings == null || strings.length == 0) {
                continue;
            }
            for (String item : strings) {
                String[] pair = item.split(":");
                if (pair == null || pair.length != 2) {
                    // Malformed pairs are skipped here, whereas compareSku rejects the whole key
                    // for them.
                    continue;
                }
                skus.put(pair[0], pair[1]);
            }
            SkuSelectesStyleEntry invalidEntity = compareInvalidAndSelect(skus, mSelectProperty);
            if (invalidEntity == null) continue;
            // Two invalid SKUs can yield the same value id, which is then listed twice. The list
            // is only ever queried with contains.
            List<String> values = mInvalidProperty.get(invalidEntity.getPropertyId());
            if (values == null) {
                values = new ArrayList<>();
                values.add(invalidEntity.getPropertyValueId());
                mInvalidProperty.put(invalidEntity.getPropertyId(), values);
            } else {
                values.add(invalidEntity.getPropertyValueId());
            }


        }

    }

    /**
     * 初始化mSelectProperty
     */
    private void initSelectProperty() {
        // Copies the pairs of the resolved SKU's key into the selection, overwriting matching
        // property ids and keeping the rest. With no SKU the selection stays empty, and
        // initPropertys then falls back to first values.
        if (mSelectSku == null) {
            return;
        }
        String[] strings = mSelectSku.getSkuKey().split(";");
        if (strings == null || strings.length == 0) {
            return;
        }
        for (String item : strings) {
            String[] pair = item.split(":");
            if (pair == null || pair.length != 2) {
                continue;
            }
            mSelectProperty.put(pair[0], pair[1]);
        }

    }

    /**
     * When several SKUs are flagged as selected, the last one wins. With none flagged and no
     * property chosen yet, the first SKU becomes selected.
     */
    private void initSelectSku(ArrayList<ProductSkuEntry> skuEntries) {
        if (skuEntries == null) {
            skuEntries = new ArrayList<>();
        }
        // Reset first so a selection matching no flagged SKU yields null rather than the previous
        // SKU. The view is told either way, possibly with null.
        mSelectSku = null;
        for (ProductSkuEntry item : skuEntries) {
            if (item.isSelect()) {
                mSelectSku = item;
            }
        }
        // This fallback can only apply on the initData path, because selectItem always puts a
        // value into mSelectProperty first.
        if (mSelectSku == null && mSelectProperty.isEmpty() && skuEntries.size() > 0) {
            mSelectSku = skuEntries.get(0);
            skuEntries.get(0).select();
        }
        getView().showProduct(mSelectSku);
    }



    @Override
    public void addToShoppingCart() {
        // Refuses with a toast when no SKU is resolved or its stock is below the quantity, for
        // example stock 3 with mCount 4.
        if (mSelectSku != null) {
            if (mSelectSku.getStock()<mCount){
                ToastHelper.toast("商品库存不足");
                return;
            }
        } else {

            ToastHelper.toast("请选择规格");
            return;
        }

        AddShoppingCartRequestBody bean = new AddShoppingCartRequestBody(mCount,mSelectSku.getId(),mSelectSku.getProductId());
        ((ProductStyleContract.Model)getModel())
                .addToShoppingCart(bean)
                .subscribe(new SimpleObsever<ShoppingCartDTO>() {
                    @Override
                    public void onResponse(ShoppingCartDTO response) {
                        ToastHelper.toast("加入购物车成功");
                        // The posted count is the number of cart lines in the response, not the
                        // sum of quantities. ProductListActivity sets its cart badge from this
                        // event.
                        if (response!=null&&response.getCartProductList()!=null){
                            int count = response.getCartProductList().size();
                            EventBus.getDefault().post(new ShoppingCartCountEvent(count));
                        }
                        getView().addToCartSuccess("");
                    }
                });
    }


    @Override
    public void goToBuy(String identifier) {
        final ConfirmRequestBody.OrderProductListBean product;
        // Same selection and stock checks as addToShoppingCart.
        if (mSelectSku != null) {
            if (mSelectSku.getStock()<mCount){
                ToastHelper.toast("商品库存不足");
                return;
            }
        } else {

            ToastHelper.toast("请选择规格");
            return;
        }

        product = new ConfirmRequestBody.OrderProductListBean();
        product.setNum(mCount);
        product.setSkuId(mSelectSku.getId());
        product.setProductId(mSelectSku.getProductId());
        // The one-item list is built before the login check, so quantity or SKU changes made
        // during login do not affect it.
        final ArrayList<ConfirmRequestBody.OrderProductListBean> products = new ArrayList<ConfirmRequestBody.OrderProductListBean>();
        products.add(product);

        // getContext() must be a FragmentActivity for this cast. The order screen opens only when
        // the login flow reports RESULT_OK, and any other result is only logged.
        loginProvider.handleAfterLogin((FragmentActivity) getContext(), new OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Logger.t("ProductStylePresenter").d("resultCode=" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    toConfirm(products,identifier);
                }
            }
        });


    }

    private void toConfirm(ArrayList<ConfirmRequestBody.OrderProductListBean> products,String identifier) {
        Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
        intent.putExtra("products", products);
        Logger.t("identifier").d(identifier);
        // An identifier of "0" is treated like an empty one and left out of the intent, so "12" is
        // passed while "0" is not.
        if (!TextUtils.isEmpty(identifier)&&!"0".equals(identifier)) {
            intent.putExtra("identifier", identifier);
        }
            getContext().startActivity(intent);
    }


}
