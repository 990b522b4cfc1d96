/*
 * Immutable holder of a single int, fixed in the constructor and read back through getType.
 */
package com.aliyun.iot.ilop.horizontal_page.event;

public final class GoToWasherSmartSettingDetailEvent {
    private final int type;

    public GoToWasherSmartSettingDetailEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
