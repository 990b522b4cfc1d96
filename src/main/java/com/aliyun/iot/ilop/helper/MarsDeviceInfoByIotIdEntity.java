/*
 * Plain mutable data holder for product and device metadata, with one getter and one setter per
 * field and no logic between them; instances can go through Java serialization.
 */
package com.aliyun.iot.ilop.helper;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it and makes previously serialized instances fail to
 * deserialize.
 */
public class MarsDeviceInfoByIotIdEntity implements Serializable {
    private String accessMethod;
    private String aliyunCommodityCode;
    /**
     * Numeric fields use boxed Integer and Long, so any field never set stays null; callers that
     * assign a getter result to int or long will throw NullPointerException on such a field.
     */
    private Integer categoryId;
    private String connectMode;
    private String creator;
    private String dataFormat;
    private String domain;
    /**
     * Creation and modification times are held as Long here, whereas MarsDeviceInfoEntity keeps
     * its gmtModified as a String, so values cannot be copied between the two classes without
     * conversion.
     */
    private Long gmtCreate;
    private Long gmtModified;
    private String modifier;
    private String name;
    private String netType;
    private String nodeType;
    private String ownerDomain;
    private Integer productId;
    private String productKey;
    private String productSecret;
    private String rbacTenantId;
    private String region;
    /**
     * Status is a String in this class but an Integer in MarsDeviceInfoEntity.
     */
    private String status;
    private Integer tenantId;

    public String getAccessMethod() {
        return accessMethod;
    }

    public String getAliyunCommodityCode() {
        return aliyunCommodityCode;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getConnectMode() {
        return connectMode;
    }

    public String getCreator() {
        return creator;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public String getDomain() {
        return domain;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public String getModifier() {
        return modifier;
    }

    public String getName() {
        return name;
    }

    public String getNetType() {
        return netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOwnerDomain() {
        return ownerDomain;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductSecret() {
        return productSecret;
    }

    /**
     * rbacTenantId is a String while tenantId is an Integer; the two are stored independently and
     * nothing here keeps them consistent.
     */
    public String getRbacTenantId() {
        return rbacTenantId;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    /**
     * Setters assign the argument as given, with no validation, trimming or null check, so any
     * value including null is accepted and returned unchanged by the matching getter.
     */
    public void setAccessMethod(String accessMethod) {
        this.accessMethod = accessMethod;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.aliyunCommodityCode = aliyunCommodityCode;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setConnectMode(String connectMode) {
        this.connectMode = connectMode;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwnerDomain(String ownerDomain) {
        this.ownerDomain = ownerDomain;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductSecret(String productSecret) {
        this.productSecret = productSecret;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.rbacTenantId = rbacTenantId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }
}
