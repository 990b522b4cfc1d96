package com.tortelin.mylibrary.view.errorview;

/**
 * Why a request failed, as the old presenters tell their views.
 */
public enum ErrorEnum {
    NET_ERROR(1),
    SERVIER_ERROR(2),
    DATA_ERROR(3);

    private final int type;

    ErrorEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
