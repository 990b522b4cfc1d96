package com.tortelin.mylibrary.bean.emun;

/**
 * Membership status of the signed-in user, as the legacy login reply gives it in LoginBean.status.
 */
public enum LoginStatusEnum {
    /**
     * Registered but not yet a member.
     */
    NORMAL("0"),
    /**
     * A member in good standing.
     */
    VIP("1");

    private final String status;

    LoginStatusEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
