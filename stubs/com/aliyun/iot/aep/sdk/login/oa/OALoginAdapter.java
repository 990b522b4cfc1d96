// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.login.oa), which no registry serves:
// remembers the app's own login screen.
package com.aliyun.iot.aep.sdk.login.oa;

public class OALoginAdapter {
    private Class<?> defaultLoginClass;

    public void setDefaultLoginClass(Class<?> clazz) {
        this.defaultLoginClass = clazz;
    }

    public Class<?> getDefaultLoginClass() {
        return defaultLoginClass;
    }
}
