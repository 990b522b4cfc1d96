package data;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.RetrofitManager;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.host.HostRepository;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's HTTP API on this machine for the tests of part components: a MockWebServer that answers
 * registered paths with the app's reply envelope, and the development host setting pointed at it
 * (the app's own host switch: development mode and the selected host). Requests run on the calling
 * thread; replies reach the screens through the main looper.
 */
public class TestApi extends ExternalResource {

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
                String path = request.getPath();
                int q = path.indexOf('?');
                String key = request.getMethod() + " " + (q < 0 ? path : path.substring(0, q));
                String body = answers.get(key);
                if (body == null) {
                    body = answers.get(key.substring(key.indexOf(' ') + 1));
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(body == null ? ok("null") : body);
            }
        });
        server.start();
        routerOnThisApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        App.setIsDevelopment(true);
        new HostRepository().saveHost(server.url("/").toString());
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

    /**
     * ARouter keeps the application of its first start in a static field, and Robolectric makes a new
     * application for each test in the same class loader: routes opened without a context (navigation())
     * would start from the first test's application. Point it at this test's application.
     */
    private static void routerOnThisApplication() {
        try {
            java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            if (f.get(null) != null) {
                f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The reply envelope of a successful call. */
    public static String ok(String dataJson) {
        return "{\"status\":200,\"returnCode\":200,\"msg\":\"ok\",\"data\":" + dataJson + "}";
    }

    /** The reply envelope of a refused call. */
    public static String fail(int status, String msg) {
        return "{\"status\":" + status + ",\"returnCode\":" + status + ",\"msg\":\"" + msg + "\",\"data\":null}";
    }

    /** One page of a list answer. */
    public static String page(String itemsJson) {
        return "{\"page\":1,\"pageSize\":20,\"total\":1,\"data\":[" + itemsJson + "]}";
    }

    /** Answers path ("/api/...", or "GET /api/..." for one method) with this whole reply. */
    public TestApi answer(String path, String reply) {
        answers.put(path, reply);
        return this;
    }

    /** The requests made so far whose path (without the query) is this one. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                String p = r.getPath();
                int q = p.indexOf('?');
                if ((q < 0 ? p : p.substring(0, q)).equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last request to path, or null. */
    public RecordedRequest last(String path) {
        List<RecordedRequest> all = requests(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public RecordedRequest take() throws InterruptedException {
        return server.takeRequest(1, TimeUnit.SECONDS);
    }
}
