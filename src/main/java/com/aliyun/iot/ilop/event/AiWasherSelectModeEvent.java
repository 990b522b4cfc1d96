/*
 * Immutable event pairing a mode number with a flag telling whether it concerns the washer; both
 * are fixed in the constructor.
 */
package com.aliyun.iot.ilop.event;

public final class AiWasherSelectModeEvent {

    private final boolean isWasher;

    private final int mode;

    public AiWasherSelectModeEvent(boolean isWasher, int mode) {
        this.isWasher = isWasher;
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean isWasher() {
        return this.isWasher;
    }
}
