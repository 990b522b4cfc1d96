package com.torsavio.menu;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.RetrofitManager;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.host.CookBookHostRepository;
import com.tortelin.mylibrary.net.host.HostRepository;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's HTTP API on this machine for the recipe part's tests: a MockWebServer that answers
 * registered paths, with the app's own development host setting (development mode and the selected
 * portal and cookbook hosts) pointed at it. The portal API is under /api/, the cookbook API at the
 * root. Requests run on the calling thread; replies reach the screens through the main looper.
 */
public class MenuApi extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                String body;
                synchronized (answers) {
                    body = answers.get(pathOf(request));
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body == null ? ok("null") : body);
            }
        });
        server.start();
        // Routes opened without a context start from this test's application.
        com.tortelin.zalbezo.testing.Routes.startForThisTest();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        App.setIsDevelopment(true);
        String url = server.url("/").toString();
        new HostRepository().saveHost(url);
        new CookBookHostRepository().saveHost(url);
        ServerUrlManager.clear();
        RetrofitManager.INSTANCE.clear();
        ServiceManager.clear();
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        ServerUrlManager.clear();
        RetrofitManager.INSTANCE.clear();
        ServiceManager.clear();
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    private static String pathOf(RecordedRequest r) {
        String p = r.getPath();
        int q = p.indexOf('?');
        return q < 0 ? p : p.substring(0, q);
    }

    /** A successful reply of either host. */
    public static String ok(String dataJson) {
        return "{\"status\":200,\"returnCode\":200,\"code\":\"00000\",\"msg\":\"ok\",\"data\":" + dataJson + "}";
    }

    /** A refused reply. */
    public static String fail(int status, String msg) {
        return "{\"status\":" + status + ",\"returnCode\":" + status + ",\"code\":\"" + status + "\",\"msg\":\"" + msg + "\",\"data\":null}";
    }

    /** Answers requests to this path (without the query) with this whole reply. */
    public MenuApi answer(String path, String reply) {
        synchronized (answers) {
            answers.put(path, reply);
        }
        return this;
    }

    /** The requests made so far to this path (without the query). */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                if (pathOf(r).equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last request to this path, or null. */
    public RecordedRequest last(String path) {
        List<RecordedRequest> all = requests(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
