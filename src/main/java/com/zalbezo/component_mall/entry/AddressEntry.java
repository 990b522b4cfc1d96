/*
 * Holds one delivery address as plain fields: an id, the receiver's name and mobile number, the
 * province, city and district names, and the street-level address. Being Serializable, it can be
 * passed whole, e.g. in a Bundle; nothing here joins the parts into one line.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A delivery address of an order: receiver, phone, region names and street address.
 */
public class AddressEntry implements Serializable {
    /**
     * A primitive int, so 0 until set.
     */
    private int id;
    private String name;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * The street-level part only, without the region names held in the three fields above.
     */
    private String address;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
