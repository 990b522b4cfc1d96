// Stand-in for DoKit (didi DoraemonKit), whose served build drags in dependencies no registry serves: the panel's web door (a
// field to type any URL into); the app's callback is kept and gets the URLs that the door opens.
package com.didichuxing.doraemonkit;


import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

public class DoraemonKit {
    public static void setWebDoorCallback(WebDoorManager.WebDoorCallback callback) {
        WebDoorManager.getInstance().setWebDoorCallback(callback);
    }
}
