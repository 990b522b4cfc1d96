/*
 * Callback contract reporting when handling starts, finishes, or fails with a message.
 */
package com.torsavio.zxing.handler;

import org.jetbrains.annotations.NotNull;

public interface HandlerCallBack{

    void start();

    void finish();

    void onError(@NotNull String msg);

}
