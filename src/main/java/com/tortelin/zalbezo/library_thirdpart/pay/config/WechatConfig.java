/*
 * Static, mutable WeChat settings. WeChatPayImpl copies AppID into each pay request.
 */
package com.tortelin.zalbezo.library_thirdpart.pay.config;

/**
 * 微信参数配置
 */
public class WechatConfig {

    public static String AppID = "YOUR_WECHAT_APP_ID";

    public static String AppSecret = "YOUR_WECHAT_APP_SECRET";

}
