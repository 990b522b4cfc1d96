package com.tortelin.mylibrary.manager;

/**
 * Handler type that CrashUtil passes each uncaught exception to.
 */
public interface CrashListener extends Thread.UncaughtExceptionHandler {

}
