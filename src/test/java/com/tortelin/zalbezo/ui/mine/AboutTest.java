/*
 * Robolectric tests of the About screen against a local HTTP server. The server's queued JSON
 * reply fills the contact lines and decides whether the update entry or the already-up-to-date
 * mark is shown; six taps on the account line show the hidden developer entry.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** About: the version, the server's contact lines, an update offer, and the hidden developer entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Launches About from an explicit intent; the screen sends its request once started.
     */
    private static AboutUsAct launch() {
        return Screen.launch(AboutUsAct.class, new Intent(RuntimeEnvironment.getApplication(), AboutUsAct.class));
    }

    @Test
    public void showsTheVersionAndTheServersAnswer() throws Exception {
        // try-with-resources shuts the server down even when an assertion fails.
        try (LocalServer local = LocalServer.start()) {
            // Queues one successful JSON reply; "upgrade":1 marks a newer version than the
            // installed one.
            local.ok("{\"account\":\"wx-acct\",\"phone\":\"400-000-0000\",\"newVersion\":\"99.0\",\"upgrade\":1}");
            AboutUsAct about = launch();
            // take() hands back the request the screen made, so its path can be checked.
            RecordedRequest request = local.take();
            assertNotNull(request);
            // The path must begin with /api/config/about and carry a query; the whole path is the
            // failure message.
            assertTrue(request.getPath(), request.getPath().startsWith("/api/config/about?"));
            // Waits until the account name from the reply shows, because the reply arrives
            // asynchronously.
            assertTrue(Idle.until(() -> "wx-acct".contentEquals(((TextView) about.findViewById(R.id.tv_wechat)).getText())));
            assertEquals("400-000-0000", ((TextView) about.findViewById(R.id.tv_phone)).getText().toString());
            assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));
            // With "upgrade":1 the update entry shows and the up-to-date mark is hidden.
            assertEquals(View.VISIBLE, about.findViewById(R.id.tv_update).getVisibility());
            assertEquals(View.GONE, about.findViewById(R.id.tv_is_new).getVisibility());
        }
    }

    @Test
    public void sixTapsOnTheAccountShowTheDeveloperEntry() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"account\":\"a\",\"phone\":\"p\",\"upgrade\":0}");
            AboutUsAct about = launch();
            View wechat = about.findViewById(R.id.tv_wechat);
            // Five taps are one short of the six that show the developer entry.
            for (int i = 0; i < 5; i++) {
                wechat.performClick();
            }
            // After five taps the entry is still gone.
            assertEquals(View.GONE, about.findViewById(R.id.ll_developer_mode).getVisibility());
            wechat.performClick();
            // The sixth tap shows it.
            assertEquals(View.VISIBLE, about.findViewById(R.id.ll_developer_mode).getVisibility());
        }
    }
}
