// Stand-in for the Aliyun Link SDK mobile channel (com.aliyun.alink.linksdk.channel.mobile.api), which no registry serves.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String message);

    boolean shouldHandle(String topic);
}
