/*
 * Groups device-add products for display: each SortDeviceAddInfo is one catalog name with a list
 * of SubDeviceInfo, and each SubDeviceInfo is one sub type holding its DeviceAddInfo products. The
 * public check flags and calculatePosition are only stored here for callers to read and set;
 * nothing in these classes computes them. The whole tree is Serializable, so it can be written out
 * together with the nested DeviceAddInfo objects.
 */
package com.mimemex.iot.data.entity;

import java.io.Serializable;
import java.util.List;

public class SortDeviceAddInfo implements Serializable {

    private static final long serialVersionUID = -6121037467821019022L;
    
    /**
     * A boxed Boolean whose default is null rather than false, so unboxing it before it is
     * assigned throws a NullPointerException.
     */
    public Boolean isCheck;

    private String catalogName;
    private List<SortDeviceAddInfo.SubDeviceInfo> productList;

    public String getCatalogName() {
        return catalogName;
    }


    public List<SortDeviceAddInfo.SubDeviceInfo> getProductList() {
        return productList;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setProductList(List<SortDeviceAddInfo.SubDeviceInfo> productList) {
        this.productList = productList;
    }


    /**
     * Prints only catalogName and productList; isCheck is not included.
     */
    @Override
    public String toString() {
        return "SortDeviceAddInfo{" +
                "catalogName='" + catalogName + '\'' +
                ", productList=" + productList +
                '}';
    }

    /**
     * One sub type inside a catalog, holding its category image and its DeviceAddInfo products.
     */
    public static class SubDeviceInfo implements Serializable {
        

        private static final long serialVersionUID = 5978943435332046666L;

        private String deviceSubType;
        /**
         * Unlike isCheck this flag is a primitive, so it starts as false and can never be null.
         */
        public boolean isSubCheck;
        private List<DeviceAddInfo> productInfoList;
        private String categoryImg;
        /**
         * Only stored and returned here; it stays 0 until setCalculatePosition is called.
         */
        private int calculatePosition;

        public int getCalculatePosition() {
            return calculatePosition;
        }

        public String getCategoryImg() {
            return categoryImg;
        }

        public String getDeviceSubType() {
            return deviceSubType;
        }

        public List<DeviceAddInfo> getProductInfoList() {
            return productInfoList;
        }

        public void setCalculatePosition(int calculatePosition) {
            this.calculatePosition = calculatePosition;
        }

        public void setCategoryImg(String categoryImg) {
            this.categoryImg = categoryImg;
        }

        public void setDeviceSubType(String deviceSubType) {
            this.deviceSubType = deviceSubType;
        }

        public void setProductInfoList(List<DeviceAddInfo> productInfoList) {
            this.productInfoList = productInfoList;
        }

        /**
         * Leaves out isSubCheck, categoryImg and calculatePosition.
         */
        @Override
        public String toString() {
            return "SubDeviceInfo{" +
                    "deviceSubType='" + deviceSubType + '\'' +
                    ", productInfoList=" + productInfoList +
                    '}';
        }
    }

}
