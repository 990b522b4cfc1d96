/*
 * Serializable holder for one product SKU: ids, stock, prices, commission, a validity code, a
 * selection state, a property name, a key, a thumbnail, a price tag and a list of chosen style
 * entries. getStyleStr joins the style entries' value names into one string and caches it in
 * skuKeyStr. select, unselect and isSelect handle selection through state, with 2 meaning selected
 * and 1 unselected. isValid tests valid for exactly 1. Each of the other values has a plain getter
 * and setter.
 */
package com.zalbezo.component_mall.entry;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ProductSkuEntry implements Serializable {

    private int productId;
    private int stock;
    private int id;
    private int price;
    private int commission;

    private int exclusivePrice;

    /**
     * Selection code: select writes 2 and unselect writes 1. setState can store any int, and
     * isSelect treats everything except 2 as unselected.
     */
    private int state;

    /**
     * There is no setter; isValid is true only when this holds 1.
     */
    private int valid;

    private String skuPropertiesName;

    private String skuKeyStr;// cached result of getStyleStr()
    private String skuKey;//"316-318-322"

    private String maxDeductionCreditDescription;

    private String thumbnail;

    private ArrayList<SkuSelectesStyleEntry> skuEntityList;


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getExclusivePrice() {
        return exclusivePrice;
    }

    public void setExclusivePrice(int exclusivePrice) {
        this.exclusivePrice = exclusivePrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSkuPropertiesName() {
        return skuPropertiesName;
    }

    public void setSkuPropertiesName(String skuPropertiesName) {
        this.skuPropertiesName = skuPropertiesName;
    }

    public String getSkuKey() {
        return skuKey;
    }

    public void setSkuKey(String skuKey) {
        this.skuKey = skuKey;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Builds the string from each entry's value name followed by a space. Entries named Red and XL
     * give "Red XL ", with a trailing space. A non-empty cache is returned at once, so later
     * changes to skuEntityList are not shown. A null or empty list returns "" without caching, and
     * that case is checked again on each call.
     */
    public String getStyleStr() {
        if (!TextUtils.isEmpty(skuKeyStr)) {
            return skuKeyStr;
        }
        if (skuEntityList == null || skuEntityList.isEmpty()) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<SkuSelectesStyleEntry> iterator = skuEntityList.iterator();
        while (iterator.hasNext()) {
            stringBuffer.append(iterator.next().getPropertyValueName() + " ");
        }
        // Stores the result so later calls skip the loop.
        skuKeyStr = stringBuffer.toString();
        return stringBuffer.toString();

    }

    public void select() {
        state = 2;
    }

    public void unselect() {
        state = 1;
    }

    public boolean isSelect() {
        return state == 2;
    }

    public void setSkuEntityList(ArrayList<SkuSelectesStyleEntry> skuEntityList) {
        this.skuEntityList = skuEntityList;
    }
    public ArrayList<SkuSelectesStyleEntry> getSkuEntityList() {
        return skuEntityList;
    }

    /**
     * Only a stored 1 counts as valid.
     */
    public boolean isValid() {
        return valid == 1;
    }

    private PriceTagEntry priceTag;

    public void setPriceTag(PriceTagEntry priceTagEntity) {
        this.priceTag = priceTagEntity;
    }

    public PriceTagEntry getPriceTag() {
        return priceTag;
    }
}
