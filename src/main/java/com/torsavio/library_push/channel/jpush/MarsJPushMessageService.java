/*
 * Subclass of JPush's JCommonService that adds only a log tag and overrides nothing.
 */
package com.torsavio.library_push.channel.jpush;

import cn.jpush.android.service.JCommonService;

import org.jetbrains.annotations.NotNull;

public final class MarsJPushMessageService extends JCommonService {
    @NotNull
    private final String TAG = "JIGUANG=--JPush";
}
