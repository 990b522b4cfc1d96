/*
 * DoraemonKit panel entry that opens the device debug activity, with its icon, name and category
 * supplied by its creator.
 */
package com.tortelin.zalbezo.debug;

import android.content.Context;
import android.content.Intent;

import com.aliyun.iot.ilop.debug.DeviceDebugActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.jetbrains.annotations.Nullable;

/*
 * DoraemonKit custom kit that opens the device debug page
 */
public final class DeviceControlKit extends AbstractKit {
    private final int icon;
    private final int name;
    private final int category;

    /**
     * icon and name are resource ids; DoraemonKitUtil passes the launcher icon, a string resource
     * and category 0.
     */
    public DeviceControlKit(int icon, int name, int category) {
        this.icon = icon;
        this.name = name;
        this.category = category;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getName() {
        return this.name;
    }

    public int getCategory() {
        return this.category;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context; with a null
     * context the intent is built but nothing is started.
     */
    public void onClick(@Nullable Context context) {
        Intent openActivityIntent = null;
        openActivityIntent = new Intent(context, DeviceDebugActivity.class);
        openActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(openActivityIntent);
        }
    }

    public void onAppInit(@Nullable Context context) {
    }
}
