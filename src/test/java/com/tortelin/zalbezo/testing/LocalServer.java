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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's own HTTP API on this machine: a MockWebServer that the host settings point at (the development host
 * lists that ServerUrlManager reads, each with this server selected), with the clients rebuilt to use it.
 */
public final class LocalServer implements Closeable {
    public final MockWebServer server = new MockWebServer();

    private LocalServer() {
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

    /** The next request that reached the server, or null after five seconds. */
    public RecordedRequest take() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        ServerUrlManager.clear();
        RetrofitManager.INSTANCE.clear();
        ServiceManager.clear();
    }
}
