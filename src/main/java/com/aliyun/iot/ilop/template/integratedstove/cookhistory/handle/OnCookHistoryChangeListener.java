/*
 * Signals that cook history changed; it carries no data, so receivers re-query.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle;

public interface OnCookHistoryChangeListener {
    void onChange();
}
