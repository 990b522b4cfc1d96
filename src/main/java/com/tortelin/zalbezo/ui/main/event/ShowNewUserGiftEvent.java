package com.tortelin.zalbezo.ui.main.event;

/**
 * Posted when the app's config arrives: whether the home screen shows the new-user gift.
 */
public class ShowNewUserGiftEvent {
    private final boolean show;

    public ShowNewUserGiftEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
