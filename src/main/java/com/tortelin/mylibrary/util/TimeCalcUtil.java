/*
 * Logs elapsed wall-clock milliseconds between startTime and endTime through one shared static
 * start stamp, so only one measurement can be in progress at a time.
 */
package com.tortelin.mylibrary.util;

import com.tortelin.mylibrary.logger.Logger;

public class TimeCalcUtil {
    private static long startT;
    private static String TAG=TimeCalcUtil.class.getSimpleName();
    public static void startTime(){
        startT=System.currentTimeMillis();
        Logger.t(TAG).d("方法开始时间："+ startT);
    }
    public static void endTime(String funName){
        long end=System.currentTimeMillis();
        long time=end-startT;
        Logger.t(TAG).d("方法:"+funName+"时间："+ time);
    }
}
