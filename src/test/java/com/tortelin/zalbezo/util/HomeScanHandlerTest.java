/*
 * Tests HomeScanHandlerImpl, which looks up a scanned code with GET /api/config/link?code=... and
 * acts on the returned type. Type 0 opens the hint page with the whole scanned text. The mall
 * share type opens a product using the id and identifier taken from the scanned URL. A missing id
 * or a failed lookup is reported through the callback's onError. Calls records start, finish and
 * errors in order, so the tests can wait for the finish or for a given error message.
 */
package com.tortelin.zalbezo.util;

import android.app.Application;
import android.content.Intent;

import com.torsavio.zxing.activity.QRHintActivity;
import com.torsavio.zxing.handler.HandlerCallBack;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.testing.LocalServer;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned QR code: the server says what kind it is, and the app acts on it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanHandlerTest {

    @Before
    public void routesOfThisTest() {
        Routes.startForThisTest();
    }

    /** Records what the handler reports. */
    static class Calls implements HandlerCallBack {
        /**
         * Kept in call order; the failed-lookup test relies on "start" being the first entry.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void start() {
            calls.add("start");
        }

        @Override
        public void finish() {
            calls.add("finish");
        }

        @Override
        public void onError(@NotNull String msg) {
            calls.add("error:" + msg);
        }
    }

    /** The next screen that was started, waiting for it (routes pass ARouter's interceptors on another thread first). */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda, which may only capture effectively final
        // locals.
        Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void anUnknownCodeOpensTheHintPage() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"link\":\"\",\"type\":0}");
            Calls calls = new Calls();
            new HomeScanHandlerImpl().handlerResult("hello", RuntimeEnvironment.getApplication(), calls);
            RecordedRequest request = local.take();
            assertNotNull(request);
            // The scanned text is sent unchanged as the code query parameter.
            assertEquals("/api/config/link?code=hello", request.getPath());
            assertTrue(Idle.until(() -> calls.calls.contains("finish")));
            Intent started = nextStarted();
            assertNotNull(started);
            assertEquals(QRHintActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void anUnknownCodeShowsItsWholeText() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"link\":\"\",\"type\":0}");
            Calls calls = new Calls();
            // The text contains '&' and '=', yet the hint page receives it whole in the web_url
            // extra instead of split into query pairs.
            new HomeScanHandlerImpl().handlerResult("SN=123&model=A", RuntimeEnvironment.getApplication(), calls);
            assertTrue(Idle.until(() -> calls.calls.contains("finish")));
            Intent started = nextStarted();
            assertNotNull(started);
            assertEquals("SN=123&model=A", started.getStringExtra("web_url"));
        }
    }

    @Test
    public void aMallPosterOpensTheProduct() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The link is a single space and the type is the mall share code. The product comes
            // from the scanned URL, not from the link: id=42 and identifier=ab arrive as the
            // extras id and identifier.
            local.ok("{\"link\":\" \",\"type\":" + QRCodeTypeEnum.MALL_GOODS_SHARE.getCode() + "}");
            Calls calls = new Calls();
            new HomeScanHandlerImpl().handlerResult("https://shop.example/p?id=42&identifier=ab",
                    RuntimeEnvironment.getApplication(), calls);
            assertTrue(Idle.until(() -> calls.calls.contains("finish")));
            Intent started = nextStarted();
            assertNotNull(started);
            assertEquals("42", started.getStringExtra("id"));
            assertEquals("ab", started.getStringExtra("identifier"));
        }
    }

    @Test
    public void aMallPosterWithoutAnIdIsAnError() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"link\":\"\",\"type\":" + QRCodeTypeEnum.MALL_GOODS_SHARE.getCode() + "}");
            Calls calls = new Calls();
            // Same type, but the scanned URL has no query and so no id. The handler reports its
            // missing-product error instead of opening a screen.
            new HomeScanHandlerImpl().handlerResult("https://shop.example/p", RuntimeEnvironment.getApplication(), calls);
            assertTrue(Idle.until(() -> calls.calls.contains("error:商品id不存在")));
        }
    }

    @Test
    public void aFailedLookupIsReported() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // A 500 turns into the handler's lookup error, and start was still reported before it.
            local.fail(500, "busy");
            Calls calls = new Calls();
            new HomeScanHandlerImpl().handlerResult("x", RuntimeEnvironment.getApplication(), calls);
            assertTrue(Idle.until(() -> calls.calls.contains("error:获取扫码结果错误")));
            assertEquals("start", calls.calls.get(0));
        }
    }
}
