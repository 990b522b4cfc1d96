/*
 * Shows a centered toast built from the common_toast layout. Calls that come closer than one
 * second apart are dropped. The single current toast is kept in a static field, so each new
 * message cancels and replaces the previous one.
 */
package com.aliyun.iot.ilop.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.R;

import java.lang.ref.WeakReference;

public class ToastUtil {

    private static Toast toast;
    private static long lastToastTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    // true when at least MIN_CLICK_DELAY_TIME has passed since the previous call
    public static boolean isFastToast() {
        boolean flag = false;
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastToastTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when the call is rejected, so a steady stream of calls under 1000 ms apart
        // keeps being suppressed: at 0, 600 and 1200 ms only the first passes, since each later
        // gap is 600 ms.
        lastToastTime = nowTime;
        return flag;
    }

    //闪动快的Toast
    public static void refreshToast(Context context, String msg, int duration) {
        if (!isFastToast()){
            return;
        }
        // The view and the toast are built from the application context rather than the caller's
        // context.
        WeakReference<Context> reference=new WeakReference<>(context.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) reference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获得LayoutInflater对象
        View mView = inflater.inflate(R.layout.common_toast, null); //获得自定义视图
        TextView tv = mView.findViewById(R.id.common_toast_tv);    //显示文字的视图

        if (toast == null) {
            toast = new Toast(reference.get());
            tv.setText(msg);
            toast.setView(mView);
            toast.setDuration(duration);
        } else {
            // The old toast is cancelled before the new one is created, so the new message
            // replaces it instead of queuing behind it.
            toast.cancel();
            toast = new Toast(reference.get());
            tv.setText(msg);
            toast.setView(mView);
            toast.setDuration(duration);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
