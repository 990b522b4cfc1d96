package com.tortelin.zalbezo.protocol.param;

/**
 * The channel that the web page's "share to channel" command names (ShareViewParam.shareType).
 */
public enum ShareTypeEnum {
    WX(1),       // 微信好友
    WXCYCLE(2);  // 微信朋友圈

    private final int code;

    ShareTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
