/*
 * Names one property and its chosen value, each by id and by display name, so a SKU can be both
 * matched and shown.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A property value of a SKU, e.g. colour: red.
 */
public class SkuSelectesStyleEntry implements Serializable {
    /**
     * Ids are Strings here while PropertyListBean and PropertyValueListBean use int ids, so
     * matching them needs String.valueOf or Integer.parseInt, e.g. int 12 matches "12".
     */
    private String propertyId;
    private String propertyValueId;
    private String propertyName;
    private String propertyValueName;

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyValueId() {
        return propertyValueId;
    }

    public void setPropertyValueId(String propertyValueId) {
        this.propertyValueId = propertyValueId;
    }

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
