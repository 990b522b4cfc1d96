/*
 * Serializable parameter holder with six string fields in two groups: dlat, dlon and dname, and
 * slat, slon and sname. Every field has a plain getter and setter with no parsing or validation.
 * Values stay strings exactly as set and are null until their setter is called.
 */
package com.tortelin.zalbezo.protocol.param;

import java.io.Serializable;

public class MapParam implements Serializable {
    private String dlat;
    private String dlon;
    private String dname;

    private String slat;
    private String slon;
    private String sname;

    public String getDlat() {
        return dlat;
    }

    public String getDlon() {
        return dlon;
    }

    public String getDname() {
        return dname;
    }

    public String getSlat() {
        return slat;
    }

    public String getSlon() {
        return slon;
    }

    public String getSname() {
        return sname;
    }

    public void setDlat(String dlat) {
        this.dlat = dlat;
    }

    public void setDlon(String dlon) {
        this.dlon = dlon;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setSlat(String slat) {
        this.slat = slat;
    }

    public void setSlon(String slon) {
        this.slon = slon;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
