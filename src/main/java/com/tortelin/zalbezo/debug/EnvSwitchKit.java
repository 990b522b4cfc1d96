/*
 * DoraemonKit panel entry that opens SwitchIpActivity to change backend hosts, using the launcher
 * icon and no category.
 */
package com.tortelin.zalbezo.debug;

import android.content.Context;
import android.content.Intent;

import com.tortelin.zalbezo.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

/**
 * description : 切换环境
 */

public class EnvSwitchKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        Intent openActivityIntent = new Intent(context, SwitchIpActivity.class);
        // The new-task flag lets the activity start even when the panel passes a non-Activity
        // context.
        openActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openActivityIntent);
    }

    /**
     * 0 leaves the kit without a category, the same as WebKit.
     */
    @Override
    public int getCategory() {
        //无分类属性
        return 0;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.doraemon_switch_ip;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
