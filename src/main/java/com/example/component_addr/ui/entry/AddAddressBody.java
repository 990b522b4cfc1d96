/*
 * Holds the fields of an address to send: contact name, mobile, street address, the province, city
 * and district ids, and whether it is the default. The ids are Integer, so an unset region stays
 * null rather than 0; isDefault is a primitive and starts false. Being Serializable, it can be put
 * into an Intent or Bundle as a whole.
 */
package com.example.component_addr.ui.entry;

import java.io.Serializable;

/**
 * An address to add or change (POST/PUT user/address).
 */
public class AddAddressBody implements Serializable {
    private String name;
    private String mobile;
    private String address;
    private Integer provinceId;
    private Integer cityId;
    private Integer districtId;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

}
