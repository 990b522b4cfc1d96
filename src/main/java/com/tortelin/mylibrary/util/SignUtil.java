/*
 * Builds a signature by appending fixed literals to the current millisecond timestamp, hashing
 * that text with MD5Utils.md5, and returning the timestamp and the hash joined by a dot.
 */
package com.tortelin.mylibrary.util;

import com.renlano.huofen.util.encrypt.MD5Utils;

/**
 * 签名工具
 */
public class SignUtil {
    /**
     * 获取签名：时间戳.md5值
     *
     * @return
     */
    public static String createSign() {
        String timestamp = String.valueOf(System.currentTimeMillis() + "");
        String content = String.format("%s%s%smars", timestamp, "huofen", "1");
        String md5_value = MD5Utils.md5(content);
        return String.format("%s.%s", timestamp, md5_value);
    }

}
