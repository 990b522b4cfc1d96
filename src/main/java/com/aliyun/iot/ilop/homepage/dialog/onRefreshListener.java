/*
 * Two argument-free callbacks an implementer supplies: onRefresh and inviteWx.
 */
package com.aliyun.iot.ilop.homepage.dialog;

public interface onRefreshListener {
    void onRefresh();
    void inviteWx();
}
