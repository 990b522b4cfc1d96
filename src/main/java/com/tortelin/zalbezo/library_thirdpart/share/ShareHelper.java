/*
 * Holds only a log tag constant and defines no sharing behaviour.
 */
package com.tortelin.zalbezo.library_thirdpart.share;

/**
 * 分享类
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

}
