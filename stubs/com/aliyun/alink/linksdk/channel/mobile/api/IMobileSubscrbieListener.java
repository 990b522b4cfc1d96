// Stand-in for the Aliyun Link SDK mobile channel (com.aliyun.alink.linksdk.channel.mobile.api), which no registry serves.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileSubscrbieListener {
    void onSuccess(String topic);

    void onFailed(String topic, AError error);

    boolean needUISafety();
}
