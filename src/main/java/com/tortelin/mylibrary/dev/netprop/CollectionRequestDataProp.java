/*
 * Holds one AppBookmark and one DeviceBookmark by reference through plain accessors; unlike the
 * beans beside it, it does not implement Serializable.
 */
package com.tortelin.mylibrary.dev.netprop;

public class CollectionRequestDataProp {
    private AppBookmark appBookmark;
    private DeviceBookmark deviceBookmark;

    public AppBookmark getAppBookmark() {
        return this.appBookmark;
    }

    public DeviceBookmark getDeviceBookmark() {
        return this.deviceBookmark;
    }

    public void setAppBookmark(AppBookmark appBookmark) {
        this.appBookmark = appBookmark;
    }

    public void setDeviceBookmark(DeviceBookmark deviceBookmark) {
        this.deviceBookmark = deviceBookmark;
    }
}
