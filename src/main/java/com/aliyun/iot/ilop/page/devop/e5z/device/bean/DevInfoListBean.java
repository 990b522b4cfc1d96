package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts bound to one device (the IoT cloud's /uc/listBindingByDev answer): the owner first, then the
 * accounts it is shared with. total counts them.
 */
public class DevInfoListBean implements Serializable {
    private int total;
    @SerializedName("data")
    private List<DevInfoBean2> devInfoBean;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DevInfoBean2> getDevInfoBean() {
        return devInfoBean;
    }

    public void setDevInfoBean(List<DevInfoBean2> devInfoBean) {
        this.devInfoBean = devInfoBean;
    }
}
