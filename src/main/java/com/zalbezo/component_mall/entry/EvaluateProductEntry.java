/*
 * Holds the SKU properties of a reviewed product as name and value pairs, so a review can show
 * which kind of the product was bought.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The product (its SKU properties) that a review is about.
 */
public class EvaluateProductEntry implements Serializable {
    /**
     * One bean per property, in the order received; null until set.
     */
    private List<SkuEntityListBean> skuEntityList;

    public List<SkuEntityListBean> getSkuEntityList() {
        return skuEntityList;
    }

    public void setSkuEntityList(List<SkuEntityListBean> skuEntityList) {
        this.skuEntityList = skuEntityList;
    }

    /**
     * One SKU property of the reviewed product.
     */
    public static class SkuEntityListBean implements Serializable {
        /**
         * The property's name, such as a size, paired with propertyValueName, such as one
         * particular size.
         */
        private String propertyName;
        private String propertyValueName;

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getPropertyValueName() {
            return propertyValueName;
        }

        public void setPropertyValueName(String propertyValueName) {
            this.propertyValueName = propertyValueName;
        }
    }
}
