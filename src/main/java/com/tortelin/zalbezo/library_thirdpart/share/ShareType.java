/*
 * Share channels, each paired with an int code from 1000 to 1007. typeOf maps a code back to a
 * channel, and value gives the code.
 */
package com.tortelin.zalbezo.library_thirdpart.share;

/**
 * 分享渠道枚举类，使用它的int值通知业务层
 */
public enum ShareType {
    NONE(1000),           // 类型无效
    WX(1001),               // 微信好友
    WX_MOMENTS(1002),       // 微信朋友圈
    QQ(1003),               // QQ
    QQ_ZONE(1004),          // QQ空间
    COPY_LINE(1005),
    WEI_BO(1006),
    POSTER(1007);


    private int shareType;

    ShareType(int type) {
        this.shareType = type;
    }

    /**
     * 获取枚举类型
     *
     * @param type int值类型
     * @return ShareType枚举
     */
    public static ShareType typeOf(int type) {
        // Linear scan over all constants. For example, typeOf(1003) returns QQ, while an unknown
        // code such as 42 falls through to NONE.
        for (ShareType shareType : values()) {
            if (type == shareType.value()) {
                return shareType;
            }
        }
        return NONE;
    }

    /**
     * 获取枚举的int值
     *
     * @return int值
     */
    public int value() {
        return this.shareType;
    }
}
