/*
 * Counts taps within 200 ms and reports them as one single-click or one double-click callback.
 */
package com.torsavio.component_explore.utils;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {

    private int clickCount = 0;
    private Handler handler;
    private DoubleClickCallBack myClickCallBack;

    public DoubleClickListener(DoubleClickCallBack callBack) {
        this.myClickCallBack = callBack;
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        // Each tap queues its own check, but the first one to run decides and clears the rest:
        // taps at 0 and 100 ms fire doubleClick once, at 200 ms.
        handler.postDelayed(() -> {
            if (clickCount == 1) {
                myClickCallBack.oneClick();
            } else {
                myClickCallBack.doubleClick();
            }
            handler.removeCallbacksAndMessages(null);
            clickCount = 0;
        }, 200); // 延时统计点击次数，用于判断是否为双击
    }

    /**
     * 自定义接口，用于回调被点击事件
     */
    public interface DoubleClickCallBack {
        void oneClick();

        void doubleClick();
    }
}
