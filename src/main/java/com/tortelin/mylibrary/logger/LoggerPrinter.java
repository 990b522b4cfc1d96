/*
 * Formats messages and hands them to the registered adapters. Each level method reads and clears
 * the thread's one-shot tag, then formats the text with its arguments. It then calls the
 * synchronized log(), which appends any stack trace and puts a placeholder in place of empty text.
 * Finally log() offers the result to each adapter. json() and xml() pretty-print their input and
 * log it at debug level, or log an error line when the input does not parse.
 */
package com.tortelin.mylibrary.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The Printer behind Logger: formats each message and hands it to every adapter that accepts it.
 * A tag set with t() applies to the next message of the same thread only.
 */
class LoggerPrinter implements Printer {

    private static final int JSON_INDENT = 2;

    /**
     * Kept per thread, so a tag set by t() on one thread never labels another thread's message.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    private final List<LogAdapter> logAdapters = new ArrayList<>();

    @Override
    public Printer t(String tag) {
        // A null tag leaves any tag already pending on this thread in place.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(@Nullable Object object) {
        // Goes through Utils.toString, so an int array prints as [1, 2] rather than as an object
        // reference.
        log(Log.DEBUG, null, Utils.toString(object));
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(@Nullable String json) {
        if (Utils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            // Trimmed first so that leading whitespace does not hide the opening bracket. Anything
            // that does not start with { or [ is logged as invalid.
            json = json.trim();
            if (json.startsWith("{")) {
                d(new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(@Nullable String xml) {
        if (Utils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a two-space indent through the transformer's vendor property, because
            // OutputKeys.INDENT only switches indenting on.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e("Invalid xml");
        }
    }

    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        // Worked cases: message "save" with an IOException becomes "save : " followed by its
        // trace, and a throwable alone becomes its trace. If the cause chain holds an
        // UnknownHostException, the trace is empty. Then "save : " stays as it is, and a throwable
        // alone falls through to the placeholder below.
        if (throwable != null && message != null) {
            message += " : " + Utils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = Utils.getStackTraceString(throwable);
        }
        if (Utils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        // Each adapter filters on its own through isLoggable, so one message can reach several
        // adapters or none. Because this method is synchronized, all adapter output for one
        // message finishes before another message from this printer starts.
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void clearLogAdapters() {
        logAdapters.clear();
    }

    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        logAdapters.add(Utils.checkNotNull(adapter));
    }

    /**
     * The tag is read before the message is formatted, so the one-shot tag is used up even when
     * the message turns out empty.
     */
    private synchronized void log(int priority, @Nullable Throwable throwable, @Nullable String msg, @Nullable Object... args) {
        String tag = getTag();
        String message = createMessage(msg, args);
        log(priority, tag, message, throwable);
    }

    /**
     * The one-shot tag of this thread, cleared once read.
     */
    @Nullable
    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
            return tag;
        }
        return null;
    }

    @NonNull
    private String createMessage(@Nullable String message, @Nullable Object... args) {
        if (message == null) {
            return "null";
        }
        // Without arguments the text is not formatted, so a message such as "100%" is logged as it
        // is instead of failing.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            // Not a format string: the arguments are appended instead.
            StringBuilder sb = new StringBuilder(message);
            // Example: "%d items" with the argument "x" throws a conversion error, so the result
            // is "%d items x".
            for (Object arg : args) {
                sb.append(' ').append(Utils.toString(arg));
            }
            return sb.toString();
        }
    }
}
