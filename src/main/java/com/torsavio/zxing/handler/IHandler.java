package com.torsavio.zxing.handler;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * IHandler   Type of QR code handling
 */
public interface IHandler {

     /**
      * Handles one scanned result string and reports the outcome through callBack.
      */
     void handlerResult(@NotNull String result,@NotNull Context context,@NotNull HandlerCallBack callBack);

}
