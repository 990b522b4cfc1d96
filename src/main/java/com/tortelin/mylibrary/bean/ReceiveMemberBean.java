/*
 * Holds three strings, sjr, sjr_addr and sjr_phone, with setters listed before getters;
 * MarketOrderBean carries one in its shxx field, and unset fields stay null.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * 收货人
 */

public class ReceiveMemberBean implements Serializable {

    private String sjr;
    private String sjr_addr;
    private String sjr_phone;

    public void setSjr(String sjr) {
        this.sjr = sjr;
    }

    public void setSjr_addr(String sjr_addr) {
        this.sjr_addr = sjr_addr;
    }

    public void setSjr_phone(String sjr_phone) {
        this.sjr_phone = sjr_phone;
    }

    public String getSjr() {

        return sjr;
    }

    public String getSjr_addr() {
        return sjr_addr;
    }

    public String getSjr_phone() {
        return sjr_phone;
    }
}
