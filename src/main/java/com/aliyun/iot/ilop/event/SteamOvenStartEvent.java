/*
 * Event with no fields; receivers react to its type alone.
 */
package com.aliyun.iot.ilop.event;

public final class SteamOvenStartEvent {

    public SteamOvenStartEvent() {
    }
}
