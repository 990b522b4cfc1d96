/*
 * Adapts the logging pipeline to a FormatStrategy. Every message passed to log is forwarded
 * unchanged, and isLoggable lets output through only when App.isDevelopment() is true.
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.main.App;

public class AndroidLogAdapter implements LogAdapter {
    @NonNull
    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter(@NonNull FormatStrategy formatStrategy) {
        this.formatStrategy = Utils.checkNotNull(formatStrategy);
    }

    public AndroidLogAdapter() {
        formatStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    /**
     * Priority and tag are ignored; the decision rests only on the development flag.
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return App.isDevelopment();
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);
    }
}
