/*
 * Declares a debug and an error log call, each taking printf-style arguments.
 */
package com.tortelin.mylibrary.cache.core.log;

/**
 * 缓存日志
 */
public interface ILogger {
    void d(String msg,Object... args);
    void e(String msg,Object... args);
}
