// Stand-in for DoKit (didi DoraemonKit), whose served build drags in dependencies no registry serves: the web door: opens a typed URL through the app's callback.
package com.didichuxing.doraemonkit.kit.webdoor;

import android.content.Context;

public class WebDoorManager {
    private static final WebDoorManager INSTANCE = new WebDoorManager();
    private WebDoorCallback callback;

    public static WebDoorManager getInstance() {
        return INSTANCE;
    }

    public void setWebDoorCallback(WebDoorCallback callback) {
        this.callback = callback;
    }

    public interface WebDoorCallback {
        void overrideUrlLoading(Context context, String url);
    }
}
