package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;

/**
 * Request body of cancelling an order: the chosen reason.
 */
public class CancelOrderBody implements Serializable {
    private String closeReason;

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }
}
