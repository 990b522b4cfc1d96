package com.tortelin.mylibrary.entry;

import java.io.Serializable;

/**
 * Answer of a captcha check: success, and the uuid that the SMS request then carries.
 */
public class VerficationResultEntry implements Serializable {
    private String uuid;
    private boolean success;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
