/*
 * Event object with one Boolean flag, isGoToFailPage, which is true unless the second constructor
 * sets it.
 */
package com.aliyun.iot.ilop.page.devadd.event;

public class BleDisconnectEvent {
    public Boolean isGoToFailPage = true;
    public BleDisconnectEvent(){}
    public BleDisconnectEvent(Boolean isGoToFailPage){
        this.isGoToFailPage = isGoToFailPage;
    }
}
