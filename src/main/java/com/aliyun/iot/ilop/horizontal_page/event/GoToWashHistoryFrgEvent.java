/*
 * Carries no data, so its class alone identifies the event to receivers.
 */
package com.aliyun.iot.ilop.horizontal_page.event;

public final class GoToWashHistoryFrgEvent {
    public GoToWashHistoryFrgEvent() {
    }
}
