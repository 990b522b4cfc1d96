/*
 * Serializable holder that pairs one cancellation reason text with a flag for whether it is
 * selected.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

public class CancelReasonEntry implements Serializable {
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;
}
