/*
 * Plain holder with five public String fields and no methods or checks.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

public class Device {
    public String dn;
    public String iotId;
    public String netType;
    public String pk;
    public String token;
}
