/*
 * Signals that wash history changed, without saying what changed.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.handle;

public interface OnWashHistoryChangeListener {

    void onChange();

}
