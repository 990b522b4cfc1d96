package com.tortelin.zalbezo.util;

/**
 * Kinds of QR code that the server reports for a scanned code (IMainService.getQRCodeType, field type).
 */
public enum QRCodeTypeEnum {
    ADD_DEVICE(1),
    DEVICE_SHARE(2),
    MALL_GOODS_SHARE(3),
    BIND_DEVICE_COUPON(4),
    YUNMI_SHARE_DEVICE(5);

    private final int code;

    QRCodeTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
