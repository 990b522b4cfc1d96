package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logging front end; output goes through the LogAdapters added with addAdapter, and
 * clearLogAdapters removes them all.
 */
public interface Printer {
    /**
     * Provide the additional {@link LogAdapter} to print the log in specified format
     *
     * @param adapter specified format
     */
    void addAdapter(@NonNull LogAdapter adapter);

    /**
     * This method allows to add a simple String before your logs if you haven't set any tag.
     *
     * @param tag custom tag for all of the following logs
     */
    Printer t(@Nullable String tag);

    /**
     * Given message will be logged as debug level
     *
     * @param message to be logged
     */
    void d(@Nullable Object message);

    /**
     * Given message will be logged as debug level
     *
     * @param message   to be logged with formatting string
     * @param args to be used as parameters of formatting string
     */
    void d(@NonNull String message, @Nullable Object... args);

    /**
     * Error level; message is a format string filled from args, as in d.
     */
    void e(@NonNull String message, @Nullable Object... args);

    /**
     * The throwable may be null; message and args format as in the other levels.
     */
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    /**
     * Warning level, with message formatted from args.
     */
    void w(@NonNull String message, @Nullable Object... args);

    /**
     * Info level, with message formatted from args.
     */
    void i(@NonNull String message, @Nullable Object... args);

    /**
     * Verbose level, with message formatted from args.
     */
    void v(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    /**
     * Formats and prints Json
     *
     * @param json in String format
     */
    void json(@Nullable String json);

    /**
     * Formats and prints XML
     *
     * @param xml in String format
     */
    void xml(@Nullable String xml);

    /**
     * Given message will be logged
     *
     * @param priority DEBUG | ERROR | VERBOSE | WARN | ASSERT
     * @param tag     tag
     * @param message message to be logged
     * @param throwable throwable.
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Clear all the adapters that helps to print.
     */
    void clearLogAdapters();
}
