/*
 * Static entry point for logging: every call forwards to one shared Printer, which is a
 * LoggerPrinter by default. Adapters registered here are added to whichever printer is current at
 * that moment. The level methods use String.valueOf, so a null message becomes the text "null"
 * before it is forwarded. t() returns the printer itself, so a tag can be chained onto a single
 * call, as in Logger.t("Net").d(...).
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static front end of the app's logging. Messages go to the adapters added with addLogAdapter
 * (MainApp adds an AndroidLogAdapter, which prints in development builds only).
 */
public final class Logger {

    /**
     * These are the same values as the android.util.Log priorities, so they can be passed straight
     * to log().
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    @NonNull
    private static Printer printer = new LoggerPrinter();

    private Logger() {
    }

    /**
     * Replacing the printer leaves any adapters added earlier with the old printer, so they must
     * be added again afterwards.
     */
    public static void printer(@NonNull Printer printer) {
        Logger.printer = Utils.checkNotNull(printer);
    }

    public static void addLogAdapter(@NonNull LogAdapter adapter) {
        printer.addAdapter(Utils.checkNotNull(adapter));
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    /**
     * Tag for the next message logged on this thread.
     */
    public static Printer t(@Nullable String tag) {
        return printer.t(tag);
    }

    public static void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }

    public static void d(String message, Object... args) {
        printer.d(String.valueOf(message), args);
    }

    public static void d(Object object) {
        printer.d(object);
    }

    /**
     * Passes a null throwable, so the message goes out without a stack trace.
     */
    public static void e(String message, Object... args) {
        printer.e(null, String.valueOf(message), args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, String.valueOf(message), args);
    }

    public static void i(String message, Object... args) {
        printer.i(String.valueOf(message), args);
    }

    public static void v(String message, Object... args) {
        printer.v(String.valueOf(message), args);
    }

    public static void w(String message, Object... args) {
        printer.w(String.valueOf(message), args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(String.valueOf(message), args);
    }

    public static void json(String json) {
        printer.json(json);
    }

    public static void xml(String xml) {
        printer.xml(xml);
    }
}
