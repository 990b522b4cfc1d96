/*
 * Holds a process-wide logger and debug flag in static fields; getLogger creates a LoggerImp on
 * first use unless setLogger has already supplied one.
 */
package com.tortelin.mylibrary.cache.core.log;

public class CacheLogger {
    private static ILogger sLogger;
    private static boolean DEBUG_LOG = true;
    public static ILogger getLogger() {
        if(sLogger == null){
            sLogger = new LoggerImp();
        }
        return sLogger;
    }

    public static void setLogger(ILogger mLogger){
        sLogger = mLogger;
    }

    public static void setDebugLog(boolean isDebug){
        DEBUG_LOG = isDebug;
    }
    public static boolean enableLog(){
        return DEBUG_LOG;
    }
}
