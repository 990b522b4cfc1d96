package com.tortelin.zalbezo.testing;

import com.google.gson.Gson;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.RetrofitManager;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.host.ChanCeHostShared;
import com.tortelin.mylibrary.net.host.CookBookHostShared;
import com.tortelin.mylibrary.net.host.HostItem;
import com.tortelin.mylibrary.net.host.HostShared;
import com.tortelin.mylibrary.net.host.ZJHHostShared;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own HTTP API on this machine: a MockWebServer that the host settings point at (the development host
 * lists that ServerUrlManager reads, each with this server selected), with the clients rebuilt to use it.
 * Pictures that screens load from the same host (host + "assets/...") get a 404 and leave the queued API replies
 * and {@link #take()} to the API calls.
 */
public final class LocalServer implements Closeable {
    public final MockWebServer server = new MockWebServer();
    private final AtomicInteger apiCalls = new AtomicInteger();
    /** Standing replies by a part of the path (for screens that send several requests in no fixed order). */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The API requests that reached the server, in order, also those that {@link #take()} has not taken. */
    public final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();

    private final QueueDispatcher dispatcher;

    private LocalServer() {
        server.setDispatcher(dispatcher = new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (isAsset(request)) {
                    return new MockResponse().setResponseCode(404);
                }
                apiCalls.incrementAndGet();
                seen.add(request);
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (matches(request.getPath(), answer.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody("{\"status\":200,\"returnCode\":200,\"code\":200,\"msg\":\"ok\",\"data\":" + answer.getValue() + "}");
                    }
                }
                return super.dispatch(request);
            }
        });
    }

    /** Whether a path holds this part; a part that ends in '$' is the whole path before its query. */
    public static boolean matches(String path, String part) {
        if (path == null) {
            return false;
        }
        if (part.endsWith("$")) {
            int query = path.indexOf('?');
            return (query < 0 ? path : path.substring(0, query)).equals(part.substring(0, part.length() - 1));
        }
        return path.contains(part);
    }

    private static boolean isAsset(RecordedRequest request) {
        return request.getPath() != null && request.getPath().startsWith("/assets/");
    }

    /** How many API calls (not pictures) reached the server. */
    public int apiCalls() {
        return apiCalls.get();
    }

    public static LocalServer start() throws IOException {
        LocalServer local = new LocalServer();
        local.server.start();
        String url = local.server.url("/").toString();
        App.setIsDevelopment(true);
        String hosts = new Gson().toJson(Arrays.asList(new HostItem("测试:", url, true), new HostItem("线上:", url, false)));
        HostShared.saveHost(hosts);
        CookBookHostShared.saveHost(hosts);
        ChanCeHostShared.saveHost(hosts);
        ZJHHostShared.saveHost(hosts);
        ServerUrlManager.clear();
        RetrofitManager.INSTANCE.clear();
        ServiceManager.clear();
        return local;
    }

    /** Answers every request whose path holds this part with the app's envelope around the given data. */
    public LocalServer answer(String pathPart, String dataJson) {
        answers.put(pathPart, dataJson);
        return this;
    }

    /** Requests that neither a standing nor a queued reply answers get a 404 at once instead of waiting. */
    public LocalServer othersNotFound() {
        dispatcher.setFailFast(true);
        return this;
    }

    /** Whether an API request whose path holds this part has reached the server, within five seconds. */
    public boolean saw(String pathPart) {
        return Idle.until(() -> seen.stream().anyMatch(r -> matches(r.getPath(), pathPart)));
    }

    /** Queues a reply of the app's envelope: status 200 and the given data (JSON text, or null). */
    public LocalServer ok(String dataJson) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status\":200,\"returnCode\":200,\"msg\":\"ok\",\"data\":" + dataJson + "}"));
        return this;
    }

    /** Queues a reply of the app's envelope that the server refuses with this status and message. */
    public LocalServer fail(int status, String msg) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status\":" + status + ",\"returnCode\":" + status + ",\"msg\":\"" + msg + "\",\"data\":null}"));
        return this;
    }

    /**
     * The next API request that reached the server, or null after five seconds. The main looper runs meanwhile, as
     * on a device: a reply comes back on the main thread, and the request that it leads to leaves from there.
     */
    public RecordedRequest take() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request == null) {
                shadowOf(getMainLooper()).idle();
            } else if (!isAsset(request)) {
                return request;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        // what the test set off (a sign-out's device list refresh, say) is answered until no request has come for a
        // moment, for at most three seconds, and what fails at the stop fails now: their toasts show in this test
        // (posted later from an IO thread, a toast would run while Robolectric sets up the next test, where it fails)
        for (int round = 0, seen = -1; round < 10 && seen != server.getRequestCount(); round++) {
            seen = server.getRequestCount();
            Idle.settle();
        }
        server.shutdown();
        Idle.settle();
        ServerUrlManager.clear();
        RetrofitManager.INSTANCE.clear();
        ServiceManager.clear();
    }
}
