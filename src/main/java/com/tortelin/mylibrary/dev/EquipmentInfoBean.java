/*
 * Holds one piece of equipment's category, maintenance time, product type, serial number and an
 * overdue flag as a serializable bean. maintenanceTime is a plain string, so no date handling
 * happens here.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

public class EquipmentInfoBean implements Serializable {

    /**
     * category : 分类
     * maintenanceTime : 保养时间
     * productType : 商品设备型号
     * sn : SN
     * isOverdue : 是否过期
     */

    private String category;
    private String maintenanceTime;
    private String productType;
    private String sn;
    /**
     * The field is named isOverdue, but under JavaBeans naming the accessor pair
     * isOverdue()/setOverdue makes the property overdue. A field-based mapper sees isOverdue,
     * while a property-based one sees overdue.
     */
    private boolean isOverdue;

    public String getCategory() {
        return category;
    }

    public String getMaintenanceTime() {
        return maintenanceTime;
    }

    public String getProductType() {
        return productType;
    }

    public String getSn() {
        return sn;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
