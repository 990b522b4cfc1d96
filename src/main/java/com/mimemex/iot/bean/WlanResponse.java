/*
 * Generic response wrapper: a code and description, the fields did, pid, fwver and mac, a nested
 * Ap with ssid, bssid and rssi, a nested Netif with loacl_ip, mask and gw strings, and a result of
 * caller-chosen type T. Every field is set only through setters, so the nested objects and result
 * may each be null. Ap and Netif are static nested classes, so they can be built without an outer
 * instance.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

/**
 * T is erased at runtime, so code that fills result reflectively has to learn the concrete type
 * from somewhere other than this class.
 */
public class WlanResponse<T> implements Serializable {
    private static final long serialVersionUID = -6584452586623673235L;
    public static class Ap {
        private String ssid;
        private String bssid;
        private int rssi;

        public String getBssid() {
            return bssid;
        }

        public int getRssi() {
            return rssi;
        }

        public String getSsid() {
            return ssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }

    public static class Netif{
        private String loacl_ip;
        private String mask;
        private String gw;

        public String getGw() {
            return gw;
        }

        public String getLoacl_ip() {
            return loacl_ip;
        }

        public String getMask() {
            return mask;
        }

        public void setGw(String gw) {
            this.gw = gw;
        }

        public void setLoacl_ip(String loacl_ip) {
            this.loacl_ip = loacl_ip;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }
    }

    /**
     * Nothing here ties a particular code value to whether result or the other fields are set.
     */
    private int code;
    private String desc;
    private String did;
    private String pid;
    private String fwver;
    private String mac;
    private Ap ap;
    private Netif netif;
    /**
     * Stored as given; serializing this wrapper also requires the object held here to be
     * Serializable at runtime.
     */
    private T result;

    public Ap getAp() {
        return ap;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getDid() {
        return did;
    }

    public String getFwver() {
        return fwver;
    }

    public String getMac() {
        return mac;
    }

    public Netif getNetif() {
        return netif;
    }

    public String getPid() {
        return pid;
    }

    public T getResult() {
        return result;
    }

    public void setAp(Ap ap) {
        this.ap = ap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFwver(String fwver) {
        this.fwver = fwver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetif(Netif netif) {
        this.netif = netif;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
