/*
 * Holds two strings, kd_gs and kd_ydh, with plain accessors; MarketOrderBean carries one in its
 * kdxx field.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * 物流信息实体
 */

public class ExpressCompanyBean implements Serializable {

    private String kd_gs;
    private String kd_ydh;

    public String getKd_gs() {
        return kd_gs;
    }

    public String getKd_ydh() {
        return kd_ydh;
    }

    public void setKd_gs(String kd_gs) {
        this.kd_gs = kd_gs;
    }

    public void setKd_ydh(String kd_ydh) {
        this.kd_ydh = kd_ydh;
    }
}
