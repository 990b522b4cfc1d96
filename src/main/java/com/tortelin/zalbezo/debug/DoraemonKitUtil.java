/*
 * Installs DoraemonKit with three custom panel entries (environment switch, local web page, device
 * debug). URLs entered in its web door are routed to the app's BizWebViewActivity.
 */
package com.tortelin.zalbezo.debug;

import android.app.Application;
import android.content.Context;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.didichuxing.doraemonkit.DoKit;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import java.util.ArrayList;

public class DoraemonKitUtil {

    public static void init(Application app) {

        ArrayList<AbstractKit> customKits = new ArrayList<>();
        customKits.add(new EnvSwitchKit());

        //custom your dokit
        customKits.add(new WebKit());

        customKits.add(new DeviceControlKit(R.mipmap.ic_launcher, R.string.doraemon_debug_device, 0));

        new DoKit
                .Builder(app)
                .customKits(customKits)
                .build();

        // Each URL opened from the panel's web door is shown in BizWebViewActivity, started from
        // the given context without a new-task flag.
        DoraemonKit.setWebDoorCallback(new WebDoorManager.WebDoorCallback() {
            @Override
            public void overrideUrlLoading(Context context, String url) {
                context.startActivity(BizWebViewActivity.getIntent(context, url));
            }
        });
    }
}
