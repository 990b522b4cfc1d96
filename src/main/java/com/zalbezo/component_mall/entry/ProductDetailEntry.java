/*
 * Carries one product with everything about it in one object: prices and points as ints, flags
 * that switch features such as the add-to-cart button and the mini-program link, and nested lists
 * for banner pictures, SKU properties, SKUs and individual reviews. PropertyListBean groups the
 * PropertyValueListBean values a user picks from, and those values carry selected and enable flags
 * for the phone to set. Every field starts at its Java default of 0, false or null, except enable,
 * which starts true, so a list that was never set reads as null rather than empty.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the mall (prices in fen): its pictures, SKUs and properties, points, price tag, reviews and share link; linkMini products open a WeChat mini program.
 */
public class ProductDetailEntry implements Serializable {
    private int id;
    /**
     * Raw int code; 0 while unset, which matches neither of ProductTypeEnum's codes 1 and 2.
     */
    private int type;
    private String title;
    private String thumbnail;
    /**
     * In fen: 1999 means 19.99 yuan.
     */
    private int price;
    /**
     * Also in fen; against a price of 1999, a marketPrice of 2999 is 1000 fen, 10.00 yuan, higher.
     */
    private int marketPrice;
    private int commission;
    private int sales;
    /**
     * Points as a plain count; creditDescription holds the text that goes with them.
     */
    private int credit;
    private String creditDescription;
    private boolean giveCredit;
    private boolean onlyCash;
    /**
     * A points figure paired with its own text in maxDeductionCreditDescription, separate from
     * credit.
     */
    private int maxDeductionCredit;
    private String maxDeductionCreditDescription;
    /**
     * Read with miniId, miniName and miniPath; while false those three may be left null.
     */
    private boolean linkMini;
    private String miniId;
    private String miniName;
    private String miniPath;
    /**
     * Starts false, so the button flag is off unless set.
     */
    private boolean showAddCartButton;
    private String richText;
    /**
     * shareUrl and shareDescription together make up the share link.
     */
    private String shareUrl;
    private String shareDescription;
    /**
     * The same reference getPriceTagEntry() returns, so setPriceTag changes what both getters
     * give; null until set.
     */
    private PriceTagEntry priceTag;
    /**
     * Banner pictures, each ProductFileListBean wrapping one file string; null until set, so check
     * before iterating.
     */
    private List<ProductFileListBean> productFileList;
    /**
     * SKU properties, each with the values a user can pick.
     */
    private List<PropertyListBean> propertyList;
    /**
     * SKUs of the product; null until set.
     */
    private List<ProductSkuEntry> productSkuList;
    /**
     * Only the summary of star figure and count.
     */
    private ProductReviewEntry productReview;
    /**
     * Individual reviews as EvaluateEntry items, kept apart from the productReview summary.
     */
    private List<EvaluateEntry> orderProductReviewList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getCreditDescription() {
        return creditDescription;
    }

    public void setCreditDescription(String creditDescription) {
        this.creditDescription = creditDescription;
    }

    public boolean isGiveCredit() {
        return giveCredit;
    }

    public void setGiveCredit(boolean giveCredit) {
        this.giveCredit = giveCredit;
    }

    public boolean isOnlyCash() {
        return onlyCash;
    }

    public void setOnlyCash(boolean onlyCash) {
        this.onlyCash = onlyCash;
    }

    public int getMaxDeductionCredit() {
        return maxDeductionCredit;
    }

    public void setMaxDeductionCredit(int maxDeductionCredit) {
        this.maxDeductionCredit = maxDeductionCredit;
    }

    public String getMaxDeductionCreditDescription() {
        return maxDeductionCreditDescription;
    }

    public void setMaxDeductionCreditDescription(String maxDeductionCreditDescription) {
        this.maxDeductionCreditDescription = maxDeductionCreditDescription;
    }

    public boolean isLinkMini() {
        return linkMini;
    }

    public void setLinkMini(boolean linkMini) {
        this.linkMini = linkMini;
    }

    public String getMiniId() {
        return miniId;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public String getMiniName() {
        return miniName;
    }

    public void setMiniName(String miniName) {
        this.miniName = miniName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public boolean isShowAddCartButton() {
        return showAddCartButton;
    }

    public void setShowAddCartButton(boolean showAddCartButton) {
        this.showAddCartButton = showAddCartButton;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public PriceTagEntry getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(PriceTagEntry priceTag) {
        this.priceTag = priceTag;
    }

    public List<ProductFileListBean> getProductFileList() {
        return productFileList;
    }

    public void setProductFileList(List<ProductFileListBean> productFileList) {
        this.productFileList = productFileList;
    }

    public List<PropertyListBean> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<PropertyListBean> propertyList) {
        this.propertyList = propertyList;
    }

    public List<ProductSkuEntry> getProductSkuList() {
        return productSkuList;
    }

    public void setProductSkuList(List<ProductSkuEntry> productSkuList) {
        this.productSkuList = productSkuList;
    }

    public ProductReviewEntry getProductReview() {
        return productReview;
    }

    public void setProductReview(ProductReviewEntry productReview) {
        this.productReview = productReview;
    }

    public List<EvaluateEntry> getOrderProductReviewList() {
        return orderProductReviewList;
    }

    public void setOrderProductReviewList(List<EvaluateEntry> orderProductReviewList) {
        this.orderProductReviewList = orderProductReviewList;
    }

    /**
     * The price tag as the product lists read it.
     */
    public PriceTagEntry getPriceTagEntry() {
        // Reads the priceTag field, the same object as getPriceTag(); with no matching setter, the
        // tag is set only through setPriceTag.
        return priceTag;
    }

    /**
     * A picture of the product banner.
     */
    public static class ProductFileListBean implements Serializable {
        /**
         * One banner picture's file, held as a plain String.
         */
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }

    /**
     * A SKU property of the product (e.g. colour) with its values.
     */
    public static class PropertyListBean implements Serializable {
        /**
         * Int id, while SkuSelectesStyleEntry keeps property ids as Strings, so matching them
         * needs a conversion such as String.valueOf(id).
         */
        private int id;
        private String name;
        /**
         * E.g. red and blue under colour; null until set.
         */
        private List<PropertyValueListBean> propertyValueList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PropertyValueListBean> getPropertyValueList() {
            return propertyValueList;
        }

        public void setPropertyValueList(List<PropertyValueListBean> propertyValueList) {
            this.propertyValueList = propertyValueList;
        }

        /**
         * A value of the property; selected and enable are set on the phone from the chosen SKU.
         */
        public static class PropertyValueListBean implements Serializable {
            /**
             * Int like the property id; compare with SkuSelectesStyleEntry.propertyValueId after
             * converting, e.g. 7 against "7".
             */
            private int id;
            private String name;
            /**
             * Starts false, so a freshly loaded value shows as not chosen until the phone marks
             * it.
             */
            private boolean selected;
            /**
             * Starts true, so each value can be picked until the phone clears this flag.
             */
            private boolean enable = true;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }
    }
}
