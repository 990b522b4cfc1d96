/*
 * Carries a device's iotId, productKey, an int state and a payload of type T. Unlike the similar
 * events it stores the product key rather than a device type, and derives the type from that key
 * on demand.
 */
package com.aliyun.iot.ilop.page.devadd.event;

/**
 * 设备状态事件
 */

public class UpdateDevInfoEvent<T> {

    private String iotId;//设备id
    private String productKey;//设备类型
    private int state;//设备状态
    private T data;


    public UpdateDevInfoEvent(String iotId, String productKey, int state, T data) {
        this.iotId = iotId;
        this.productKey = productKey;
        this.state = state;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * Log text of the four stored fields; the derived device type is not included.
     */
    public String getMessage() {

        return "UpdateDevInfoEvent data :  iotId = " + iotId +
                "   productKey = " + productKey +
                "  state = " + state +
                "  data = " + data;

    }

    public String getProductKey() {
        return productKey;
    }

    /**
     * The device type ("E5Z", "Q6", "X5", ...) of the event's product key.
     */
    public String getDevType() {
        // Computed on every call rather than stored, so a later setProductKey changes what this
        // returns.
        return com.aliyun.iot.ilop.utils.DevUtil.getDevTypeFromProductKey(productKey);
    }


    public int getState() {
        return state;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setState(int state) {
        this.state = state;
    }
}
