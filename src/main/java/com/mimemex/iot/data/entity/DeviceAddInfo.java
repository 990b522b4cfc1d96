/*
 * Holds one product model shown in the device-add flow, as a serializable bean of model, catalog,
 * product, image and network-reference fields. Instances are filled through the setters and read
 * back through the getters; the class itself holds no logic beyond a few rules. Identity is the
 * model name alone, so equals, hashCode and collections of these objects depend on modelName being
 * set first. The show name and show image fall back to the product name and normal image until an
 * override is set. Nested SkuInfoList entries and networkRefModelList let one instance carry its
 * SKUs and other related models.
 */
package com.mimemex.iot.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 设备增加中集合的内部的产品信息列表
 */
public class DeviceAddInfo implements Serializable {

    /**
     * Fixed so that bytes written by Java serialization can still be read after the class is
     * rebuilt, as long as the fields stay compatible; changing the value makes data written
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3029836725279676718L;

    private long modelId;
    private String modelName;
    private String modelDesc;
    private long catalogId;
    private String catalogName;
    private String subCatalog;
    private int channelType;
    private int connectType;
    private long proId;
    private String productName;
    private String productNameV2;
    private String normalImg;
    private int status;
    /**
     * Starts as true, so an instance counts as displayable unless setDisplayProductAdd(false) is
     * called.
     */
    private boolean displayProductAdd = true; //是否在接入列表显示
    private String accountFBee;     //是否绑定F码，该信息存储
    private String passFBee;    //是否通过了黑名单过滤，本次业务允许绑定
    private String addDeviceImg;
    private String wifiFlashingImg;
    private String wifiResetImg;
    private String packageName;
    private String cardLink;
    private String voiceRecognizeWord;
    private String characteristicName;
    private String characteristicValues;
    /**
     * Null until setSkuInfoList is called; each element holds the fields of one SKU.
     */
    private List<DeviceAddInfo.SkuInfoList> skuInfoList;
    /**
     * This initializer runs while productName still has its default null, so showName starts as
     * null. getShowName then returns the current productName until setShowName gives it a value.
     */
    private String showName = productName;
    /**
     * Starts as null for the same reason as showName, so getShowImg falls back to normalImg until
     * setShowImg is called.
     */
    private String showImg = normalImg;
    private long showSkuId = 0;
    private long networkRefFromModelId;
    private List<Long> networkRefByModelIdList;
    /**
     * Holds further DeviceAddInfo objects, so serializing this instance also serializes every
     * nested one. Equality inside the list follows the modelName rule of equals.
     */
    private List<DeviceAddInfo> networkRefModelList;

    /**
     * Two instances are equal when their model names match, whatever their ids, images or SKUs.
     * For example, modelId 5 and modelId 9 that both carry modelName "a.b.c" are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass is
        // never equal to a plain DeviceAddInfo, even when the model names match.
        if (obj == null || this.getClass() != obj.getClass()) return false;
        DeviceAddInfo addInfo = (DeviceAddInfo) obj;
        // This instance must have a non-null modelName or a NullPointerException is thrown. A null
        // modelName on the other object only makes the result false.
        return this.modelName.equals(addInfo.modelName);
    }

    /**
     * Uses the same single field as equals, so equal objects hash alike. modelName must be
     * non-null here too. Changing it while the object sits in a HashSet or HashMap key leaves the
     * entry under its old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return modelName.hashCode();
    }

    public long getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelDesc() {
        return modelDesc;
    }

    public long getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getSubCatalog() {
        return subCatalog;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getConnectType() {
        return connectType;
    }

    public long getProId() {
        return proId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameV2() {
        return productNameV2;
    }

    public String getNormalImg() {
        return normalImg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True for the exact model "viot.gateway.g1", or for any modelName that contains "mimemex.fb"
     * anywhere, not only as a prefix. Throws NullPointerException if modelName is null.
     */
    public boolean isFBee() {
        return modelName.equals("viot.gateway.g1") || (modelName.contains("mimemex.fb"));
    }

    public boolean isDisplayProductAdd() {
        return displayProductAdd;
    }

    public String getAccountFBee() {
        return accountFBee;
    }

    public String getPassFBee() {
        return passFBee;
    }

    public String getAddDeviceImg() {
        return addDeviceImg;
    }

    public String getWifiFlashingImg() {
        return wifiFlashingImg;
    }

    public String getWifiResetImg() {
        return wifiResetImg;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCardLink() {
        return cardLink;
    }

    public String getVoiceRecognizeWord() {
        return voiceRecognizeWord;
    }

    public String getCharacteristicName() {
        return characteristicName;
    }

    public String getCharacteristicValues() {
        return characteristicValues;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object. The
     * result is null if no list was set.
     */
    public List<SkuInfoList> getSkuInfoList() {
        return skuInfoList;
    }

    public long getNetworkRefFromModelId() {
        return networkRefFromModelId;
    }

    public List<Long> getNetworkRefByModelIdList() {
        return networkRefByModelIdList;
    }

    public List<DeviceAddInfo> getNetworkRefModelList() {
        return networkRefModelList;
    }

    /**
     * Returns the override when one is set, and otherwise the product name. For example, with
     * showName null and productName "Lamp" the result is "Lamp"; after setShowName("Desk") it is
     * "Desk".
     */
    public String getShowName() {
        return showName != null ? showName : productName;
    }

    /**
     * Returns the override image when set, and otherwise normalImg, in the same way as
     * getShowName.
     */
    public String getShowImg() {
        return showImg != null ? showImg : normalImg;
    }

    public long getShowSkuId() {
        return showSkuId;
    }


    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public void setCatalogId(long catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setSubCatalog(String subCatalog) {
        this.subCatalog = subCatalog;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNameV2(String productNameV2) {
        this.productNameV2 = productNameV2;
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDisplayProductAdd(boolean displayProductAdd) {
        this.displayProductAdd = displayProductAdd;
    }

    public void setAccountFBee(String accountFBee) {
        this.accountFBee = accountFBee;
    }

    public void setPassFBee(String passFBee) {
        this.passFBee = passFBee;
    }

    public void setAddDeviceImg(String addDeviceImg) {
        this.addDeviceImg = addDeviceImg;
    }

    public void setWifiFlashingImg(String wifiFlashingImg) {
        this.wifiFlashingImg = wifiFlashingImg;
    }

    public void setWifiResetImg(String wifiResetImg) {
        this.wifiResetImg = wifiResetImg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public void setVoiceRecognizeWord(String voiceRecognizeWord) {
        this.voiceRecognizeWord = voiceRecognizeWord;
    }

    public void setCharacteristicName(String characteristicName) {
        this.characteristicName = characteristicName;
    }

    public void setCharacteristicValues(String characteristicValues) {
        this.characteristicValues = characteristicValues;
    }

    public void setSkuInfoList(List<DeviceAddInfo.SkuInfoList> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    public void setNetworkRefFromModelId(long networkRefFromModelId) {
        this.networkRefFromModelId = networkRefFromModelId;
    }

    public void setNetworkRefByModelIdList(List<Long> networkRefByModelIdList) {
        this.networkRefByModelIdList = networkRefByModelIdList;
    }

    public void setNetworkRefModelList(List<DeviceAddInfo> networkRefModelList) {
        this.networkRefModelList = networkRefModelList;
    }

    /**
     * Passing null clears the override, so getShowName returns productName again.
     */
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Passing null makes getShowImg return normalImg again.
     */
    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public void setShowSkuId(long showSkuId) {
        this.showSkuId = showSkuId;
    }

    /**
     * Leaves out productNameV2, the characteristic fields, the show fields and
     * networkRefModelList, so those never appear in this text. The long networkRefFromModelId is
     * printed inside quotes like the strings.
     */
    @Override
    public String toString() {
        return "DeviceAddInfo{" +
                "modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", modelDesc='" + modelDesc + '\'' +
                ", catalogId=" + catalogId +
                ", catalogName='" + catalogName + '\'' +
                ", subCatalog='" + subCatalog + '\'' +
                ", channelType=" + channelType +
                ", connectType=" + connectType +
                ", proId=" + proId +
                ", productName='" + productName + '\'' +
                ", normalImg='" + normalImg + '\'' +
                ", status=" + status +
                ", displayProductAdd=" + displayProductAdd +
                ", accountFBee='" + accountFBee + '\'' +
                ", passFBee='" + passFBee + '\'' +
                ", addDeviceImg='" + addDeviceImg + '\'' +
                ", wifiFlashingImg='" + wifiFlashingImg + '\'' +
                ", wifiResetImg='" + wifiResetImg + '\'' +
                ", packageName='" + packageName + '\'' +
                ", cardLink='" + cardLink + '\'' +
                ", voiceRecognizeWord='" + voiceRecognizeWord + '\'' +
                ", skuInfoList='" + skuInfoList + '\'' +
                ", networkRefFromModelId='" + networkRefFromModelId + '\'' +
                ", networkRefByModelIdList='" + networkRefByModelIdList + '\'' +
                '}';
    }

    /**
     * Holds the fields of one SKU entry in skuInfoList. It is serializable so that it can be
     * written out together with its parent DeviceAddInfo.
     */
    public static class SkuInfoList implements Serializable {

        private static final long serialVersionUID = -8832136790534092364L;

        private String colors;
        private long id;
        private String imgUrl;
        private String name;
        private String shortName;

        public String getColors() {
            return colors;
        }

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setColors(String colors) {
            this.colors = colors;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }
}
