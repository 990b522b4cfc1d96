/*
 * Describes one cart row: which product and SKU it holds, how it is drawn, its quantity and stock,
 * and two separate selections, one for buying and one for deleting. The buying selection is stored
 * as an int flag and read and written as a boolean through isBuySelect and setBuySelect.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A row of the cart: a SKU, its quantity and whether it is selected for buying (isSelected 1); type and showType say how the row is drawn.
 */
public class ShoppingCartProductEntry implements Serializable {
    /**
     * Cart row id, distinct from productId and skuId.
     */
    private int id;
    private int productId;
    private int skuId;
    private String title;
    private String thumbnail;
    private String skuPropertiesName;
    private int price;
    private int num;
    private int stock;
    /**
     * 1 means selected for buying and 0 not; only exactly 1 counts as selected in isBuySelect.
     */
    private int isSelected;
    private String inValidReason;
    /**
     * Deleting selection, kept apart from isSelected so marking rows for deletion leaves their
     * buying selection unchanged.
     */
    private boolean seleteToDelete;
    private int showType;
    /**
     * Its getCode() is the row's view type (0 buyable, 1 section title, 2 not buyable); showType
     * is a separate raw int.
     */
    private ShoppingCartStyleEnum type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSkuPropertiesName() {
        return skuPropertiesName;
    }

    public void setSkuPropertiesName(String skuPropertiesName) {
        this.skuPropertiesName = skuPropertiesName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getInValidReason() {
        return inValidReason;
    }

    public void setInValidReason(String inValidReason) {
        this.inValidReason = inValidReason;
    }

    public boolean isSeleteToDelete() {
        return seleteToDelete;
    }

    public void setSeleteToDelete(boolean seleteToDelete) {
        this.seleteToDelete = seleteToDelete;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ShoppingCartStyleEnum getType() {
        return type;
    }

    public void setType(ShoppingCartStyleEnum type) {
        this.type = type;
    }

    /**
     * Selected for buying (isSelected 1).
     */
    public boolean isBuySelect() {
        // Any value other than 1, including 0 and an unexpected 2, reads as not selected.
        return isSelected == 1;
    }

    public void setBuySelect(boolean buySelect) {
        // Writes only 1 or 0, so a true written here reads back as true through isBuySelect.
        this.isSelected = buySelect ? 1 : 0;
    }
}
