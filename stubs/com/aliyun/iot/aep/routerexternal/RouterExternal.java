// Stand-in for the Aliyun IoT app SDK router (com.aliyun.iot.aep.routerexternal), which no registry serves:
// a table of native page URLs and their handlers.
package com.aliyun.iot.aep.routerexternal;

import com.aliyun.iot.aep.component.router.IUrlHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouterExternal {
    private static final RouterExternal INSTANCE = new RouterExternal();
    private final Map<String, String> codeUrls = new HashMap<>();
    private final Map<String, IUrlHandler> handlers = new HashMap<>();

    public static RouterExternal getInstance() {
        return INSTANCE;
    }

    public void registerNativeCodeUrl(String code, String url) {
        codeUrls.put(code, url);
    }

    public void registerNativePages(List<String> urls, IUrlHandler handler) {
        for (String url : urls) {
            handlers.put(url, handler);
        }
    }
}
