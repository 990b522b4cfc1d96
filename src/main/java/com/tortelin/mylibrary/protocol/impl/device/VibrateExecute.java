/*
 * Vibrates the phone for the duration the web page gives and replies success. It replies failure
 * when the system vibrator service cannot be obtained.
 */
package com.tortelin.mylibrary.protocol.impl.device;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.VibrateParam;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * @description:使手机振动
 */
public class VibrateExecute extends BizProtocolInstance<VibrateParam> {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, VibrateParam param) {
        Vibrator vibrator = (Vibrator) bizWebView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A null service means nothing can vibrate, so the caller is told fail instead of success.
        if (vibrator != null) {
            // A call without parameters takes VibrateParam's default duration.
            vibrator.vibrate(param != null ? param.time : new VibrateParam().time);
            return success(remoteCall);
        }
        return fail(remoteCall);
    }
}
