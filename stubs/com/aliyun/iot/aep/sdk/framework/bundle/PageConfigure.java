// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.framework.bundle), which no registry serves:
// the native pages that a bundle declares.
package com.aliyun.iot.aep.sdk.framework.bundle;

import java.util.ArrayList;
import java.util.List;

public class PageConfigure {
    public List<NavigationConfigure> navigationConfigures = new ArrayList<>();

    public static class NavigationConfigure {
        public String navigationCode;
        public String navigationIntentUrl;
        public String navigationIntentAction;
        public String navigationIntentCategory;
    }
}
