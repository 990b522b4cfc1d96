/*
 * Marker event posted on EventBus whenever the update flow ends without showing the dialog, or the
 * user cancels it.
 */
package com.tortelin.zalbezo.util.apkupdate;

/**
 * 更新版本中断事件
 */
public class UpdateInterruptEvent {

    public UpdateInterruptEvent() {
    }

}
