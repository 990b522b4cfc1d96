package com.torsavio.component_mine.entry;

import java.io.Serializable;

/**
 * What the user did with the notification-permission prompt: close 1 when notifications are off (0 on), clickLater 1 when asked to be reminded later.
 */
public class UpdateCloseTimeWebDTO implements Serializable {
    private Integer close;
    private Integer clickLater;

    public Integer getClose() {
        return close;
    }

    public void setClose(Integer close) {
        this.close = close;
    }

    public Integer getClickLater() {
        return clickLater;
    }

    public void setClickLater(Integer clickLater) {
        this.clickLater = clickLater;
    }
}
