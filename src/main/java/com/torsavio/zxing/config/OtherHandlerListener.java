package com.torsavio.zxing.config;

import android.app.Activity;

/**
 * Extra set-up that a caller of HxrCaptureCreator runs on the scan screen once its own listeners are set.
 */
public interface OtherHandlerListener {
    void otherHandler(Activity activity);
}
