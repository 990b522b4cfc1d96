/*
 * DoraemonKit panel entry that opens the bundled asset page index.html in BizWebViewActivity for
 * local web debugging.
 */
package com.tortelin.zalbezo.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

/**
 * 打开本地网页调试页面
 */
public class WebKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        Intent intent = BizWebViewActivity.getIntent(context, "file:///android_asset/index.html");
        // An Activity context can start the page as is; any other context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
        if (context != null && context instanceof Activity) {
            //不可省略
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }


    @Override
    public int getName() {
        return R.string.doraemon_debug_web;
    }

    @Override
    public void onAppInit(Context context) {

    }

}
