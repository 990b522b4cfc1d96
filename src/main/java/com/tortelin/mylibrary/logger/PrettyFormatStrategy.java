/*
 * Formats one message into logcat rows and passes each row to a LogStrategy, which is
 * LogcatLogStrategy when the builder is given none. The rows are, in order: a top border, an
 * optional thread line, an optional block of caller frames taken from the current stack, a
 * divider, the message split into chunks and lines, and a bottom border. All settings are fixed at
 * build time through the Builder, which is the only way to create an instance.
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Writes each message inside a box, with the thread name and the calling method on top. Long
 * messages are split into chunks that logcat accepts.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    /**
     * Rows are cut at 4000 characters before they are split on line breaks. For example, a single
     * 9000-character line comes out as three rows of 4000, 4000 and 1000 characters.
     */
    private static final int CHUNK_SIZE = 4000;
    private static final int MIN_STACK_OFFSET = 5;

    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String HORIZONTAL_LINE = "│ ";

    private final int methodCount;
    private final int methodOffset;
    private final boolean showThreadInfo;
    @NonNull
    private final LogStrategy logStrategy;
    @Nullable
    private final String tag;

    private PrettyFormatStrategy(@NonNull Builder builder) {
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        Utils.checkNotNull(message);
        String tag = formatTag(onceOnlyTag);
        logStrategy.log(priority, tag, TOP_BORDER);
        if (showThreadInfo) {
            logStrategy.log(priority, tag, HORIZONTAL_LINE + "Thread: " + Thread.currentThread().getName());
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // getStackOffset returns the index just below the first frame outside the logger, so
            // offset + 1 is the direct caller. methodOffset moves the starting point further up
            // the stack.
            int offset = getStackOffset(trace) + methodOffset;
            // The minus one keeps index count + offset inside the array. A count of zero or less
            // prints no frame block.
            int count = Math.min(methodCount, trace.length - offset - 1);
            if (count > 0) {
                if (showThreadInfo) {
                    logStrategy.log(priority, tag, MIDDLE_BORDER);
                }
                // Counts down, so the outermost caller prints first and the direct caller last.
                // Example: with methodCount 2 and the first outside frame at index 8, offset is 7,
                // so trace[9] is printed and then trace[8].
                for (int i = count; i > 0; i--) {
                    int index = i + offset;
                    if (index >= trace.length) {
                        continue;
                    }
                    StackTraceElement e = trace[index];
                    logStrategy.log(priority, tag, HORIZONTAL_LINE + simpleClassName(e.getClassName()) + "."
                            + e.getMethodName() + " (" + e.getFileName() + ":" + e.getLineNumber() + ")");
                }
            }
        }
        // This divider appears whenever the thread line or the frame block is enabled, even if no
        // frame was actually printed.
        if (showThreadInfo || methodCount > 0) {
            logStrategy.log(priority, tag, MIDDLE_BORDER);
        }
        for (int start = 0; start < message.length(); start += CHUNK_SIZE) {
            String chunk = message.substring(start, Math.min(message.length(), start + CHUNK_SIZE));
            // A line that crosses a 4000-character boundary is split into two rows. An empty
            // message prints no rows between the borders.
            for (String line : chunk.split(System.getProperty("line.separator", "\n"))) {
                logStrategy.log(priority, tag, HORIZONTAL_LINE + line);
            }
        }
        logStrategy.log(priority, tag, BOTTOM_BORDER);
    }

    /**
     * Index of the first frame outside the logger classes.
     */
    private int getStackOffset(@NonNull StackTraceElement[] trace) {
        // The search starts at index 5, so frames below index 5 are never taken as the caller. A
        // result of -1 means no frame outside the four logger classes was found.
        for (int i = MIN_STACK_OFFSET; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (!name.equals(LoggerPrinter.class.getName()) && !name.equals(Logger.class.getName())
                    && !name.equals(PrettyFormatStrategy.class.getName())
                    && !name.equals(AndroidLogAdapter.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    private static String simpleClassName(@NonNull String name) {
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    @Nullable
    private String formatTag(@Nullable String tag) {
        // Example: with the default tag PRETTY_LOGGER and the one-shot tag Net, the result is
        // PRETTY_LOGGER-Net. An empty one-shot tag, or one equal to the configured tag, gives the
        // configured tag alone.
        if (!Utils.isEmpty(tag) && !Utils.equals(this.tag, tag)) {
            return this.tag + "-" + tag;
        }
        return this.tag;
    }

    public static class Builder {
        int methodCount = 2;
        int methodOffset = 0;
        boolean showThreadInfo = true;
        @Nullable
        LogStrategy logStrategy;
        @Nullable
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        @NonNull
        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        @NonNull
        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        @NonNull
        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        @NonNull
        public Builder logStrategy(@Nullable LogStrategy val) {
            logStrategy = val;
            return this;
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public PrettyFormatStrategy build() {
            if (logStrategy == null) {
                logStrategy = new LogcatLogStrategy();
            }
            return new PrettyFormatStrategy(this);
        }
    }
}
