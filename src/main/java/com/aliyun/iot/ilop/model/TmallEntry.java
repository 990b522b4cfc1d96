/*
 * Serializable bean for an entry holding platform type, product key and product type strings, plus
 * a corpus map whose only field is a list of strings named hood.
 */
package com.aliyun.iot.ilop.model;

import java.io.Serializable;
import java.util.List;

public class TmallEntry implements Serializable {

    /**
     * Null until set; getCorpusMap returns it as is, and getHood does the same for its list.
     */
    private CorpusMapBean corpusMap;
    private String platformType;
    private String productKey;
    private String productType;

    public CorpusMapBean getCorpusMap() {
        return corpusMap;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductType() {
        return productType;
    }

    public void setCorpusMap(CorpusMapBean corpusMap) {
        this.corpusMap = corpusMap;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public static class CorpusMapBean implements Serializable {
        private List<String> hood;

        public List<String> getHood() {
            return hood;
        }

        public void setHood(List<String> hood) {
            this.hood = hood;
        }
    }
}
