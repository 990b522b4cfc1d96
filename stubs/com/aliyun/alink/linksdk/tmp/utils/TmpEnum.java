// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp.utils), which no registry serves.
package com.aliyun.alink.linksdk.tmp.utils;

public final class TmpEnum {
    private TmpEnum() {
    }

    public enum ChannelStrategy {
        CLOUD_CHANNEL_ONLY, LOCAL_CHANNEL_ONLY, LOCAL_CHANNEL_FIRST
    }
}
