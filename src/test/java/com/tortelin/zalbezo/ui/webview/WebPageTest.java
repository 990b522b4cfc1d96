/*
 * Tests the in-app web pages. A route carrying an encoded title and address goes through the
 * router, and the started intent is captured and used to launch the page. The web view's last
 * loaded address and the shown title are then checked. A second test points a page's download
 * address at a local server and checks that the request arrives. Routes are started fresh before
 * each test.
 */
package com.tortelin.zalbezo.ui.webview;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-app web page opened by its route: the page loads its address under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void routesOfThisTest() {
        Routes.startForThisTest();
    }

    @Test
    public void theRouteOpensThePageWithItsTitleAndAddress() {
        String page = "https://www.app.example/help/faq.html";
        // Both values are encoded so the address's own ':' and '/' stay inside a single query
        // value.
        RouterUtil.excuter("huofen://mine/H5?title=" + Uri.encode("常见问题") + "&url=" + Uri.encode(page));
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started intent out. Routing finishes
        // later, so the check polls until an intent appears.
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(CommentWebviewAct.class.getName(), next[0].getComponent().getClassName());

        CommentWebviewAct web = Screen.launch(CommentWebviewAct.class, next[0]);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertTrue(Screen.describe(web).contains("\"常见问题\""));
    }

    @Test
    public void downloadingFromAnAddressWithoutAnExtensionStartsTheDownload() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.othersNotFound();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentWebviewSupportDownloadAct.class)
                    .putExtra("title", "说明书")
                    .putExtra("url", "https://www.app.example/help/manual.html")
                    .putExtra("downloadUrl", "http://127.0.0.1:" + local.server.getPort() + "/manual");
            CommentWebviewSupportDownloadAct page = Screen.launch(CommentWebviewSupportDownloadAct.class, intent);
            page.downloadPdf();
            assertTrue(local.saw("/manual"));
        }
    }
}
