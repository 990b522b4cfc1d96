// Stand-in for the Aliyun IoT app SDK router (com.aliyun.iot.aep.component.router), which no registry serves.
package com.aliyun.iot.aep.component.router;

import android.content.Context;
import android.os.Bundle;

public interface IUrlHandler {
    void onUrlHandle(Context context, String url, Bundle extras, boolean isForResult, int requestCode);
}
