package com.tortelin.zalbezo.library_thirdpart.share.channel.wechat;

/**
 * 微信分享结果码
 */
public class WXConstant {
    //分享成功
    public static final int SUCC = 0;
    //分享失败
    public static final int ERROR = 1;
    //未初始化
    public static final int ERROR_NOT_INIT = 2;
    //未安装微信
    public static final int ERROR_NOT_INSTALL_WECHAT = 3;
    //分享内容为空
    public static final int ERROR_NO_CONTENT = 4;
    //分享图片缩略图过大
    public static final int ERROR_IMAGE_SIZE_LARGE = 5;

}
