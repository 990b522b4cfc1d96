/*
 * Tests the app version check of IAppVersionUpdateManager against a local server. Each check
 * asserts that the request goes to /api/config/upgrade with platform=android. It then waits for
 * either the update dialog or an UpdateInterruptEvent, which means no update is offered and the
 * home pop-ups may go on. A newer version shows the dialog unless it is the stored ignored version
 * and the check is not forced. The same version, an ignored one or a failed request posts the
 * event once. The manager is a singleton, so it is cleaned after each test.
 */
package com.tortelin.zalbezo.util;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;
import com.tortelin.zalbezo.util.apkupdate.UpdateInterruptEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check: a newer version on the server shows the update dialog; otherwise the home pop-ups may follow. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Counts posted UpdateInterruptEvents. The class and its subscriber method are public so
     * EventBus can find and call them.
     */
    public static class Interrupts {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void on(UpdateInterruptEvent e) {
            count.incrementAndGet();
        }
    }

    private final Interrupts interrupts = new Interrupts();

    @After
    public void tearDown() {
        // One test already unregisters partway through, so this only unregisters a subscriber that
        // is still registered.
        if (EventBus.getDefault().isRegistered(interrupts)) {
            EventBus.getDefault().unregister(interrupts);
        }
        IAppVersionUpdateManager.getInstance().clean();
    }

    private FragmentActivity check(LocalServer local, boolean force) throws Exception {
        // Registered before the check starts so no event posted during it is missed. EventBus
        // refuses to register the same subscriber twice, so a second check in one test needs an
        // unregister first.
        EventBus.getDefault().register(interrupts);
        // A bare FragmentActivity is enough of a host, since the manager is given only the
        // activity and its fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IAppVersionUpdateManager.getInstance().checkVersion(activity, activity.getSupportFragmentManager(), force);
        RecordedRequest request = local.take();
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/api/config/upgrade?"));
        assertTrue(request.getPath().contains("platform=android"));
        return activity;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"newVersion\":\"99.0.0\",\"description\":\"fixes\",\"link\":\"https://dl.example/app.apk\",\"upgrade\":1,\"forceUpgrade\":0}");
            check(local, false);
            assertTrue(Idle.until(() -> IAppVersionUpdateManager.getInstance().isUpdateDialogShowing()));
            // No interrupt is posted while an update is offered, so the pop-ups wait.
            assertEquals(0, interrupts.count.get());
        }
    }

    @Test
    public void theDownloadedUpdateOpensTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try (LocalServer local = LocalServer.start()) {
            // The download link points at the local server, and this first queued response answers
            // the check itself.
            local.ok("{\"newVersion\":\"99.0.0\",\"link\":\"" + local.server.url("/app.apk") + "\",\"upgrade\":1,\"forceUpgrade\":0}");
            // Four spare bodies so each download request that follows the check gets an answer.
            for (int i = 0; i < 4; i++) {
                local.server.enqueue(new MockResponse().setBody("apk"));
            }
            FragmentActivity activity = check(local, false);
            assertTrue(Idle.until(() -> IAppVersionUpdateManager.getInstance().isUpdateDialogShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            Intent[] install = new Intent[1];
            assertTrue(Idle.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            // The installer is opened through a content URI of the app's file provider, ending in
            // the downloaded file's name, app.apk.
            assertEquals("content://com.tortelin.zalbezo.provider/update/app.apk", install[0].getData().toString());
        }
    }

    @Test
    public void theSameVersionLetsThePopUpsFollow() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // With 0.0.1 as the server's version no update is offered: one interrupt, no dialog.
            local.ok("{\"newVersion\":\"0.0.1\",\"upgrade\":1,\"forceUpgrade\":0}");
            check(local, false);
            assertTrue(Idle.until(() -> interrupts.count.get() == 1));
            assertFalse(IAppVersionUpdateManager.getInstance().isUpdateDialogShowing());
        }
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgainUnlessAsked() throws Exception {
        CacheUtils.APP.put("ignore_version", "99.0.0");
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"newVersion\":\"99.0.0\",\"upgrade\":1,\"forceUpgrade\":0}");
            check(local, false);
            assertTrue(Idle.until(() -> interrupts.count.get() == 1));
            assertFalse(IAppVersionUpdateManager.getInstance().isUpdateDialogShowing());
        }
        // Unregistered here because the next check registers the same subscriber again.
        EventBus.getDefault().unregister(interrupts);
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"newVersion\":\"99.0.0\",\"upgrade\":1,\"forceUpgrade\":0}");
            // A forced check offers the ignored version anyway.
            check(local, true);
            assertTrue(Idle.until(() -> IAppVersionUpdateManager.getInstance().isUpdateDialogShowing()));
        }
    }

    @Test
    public void aVersionNewerThanTheIgnoredOneIsOffered() throws Exception {
        // 10.0.0 is newer than the ignored 9.0.0 by version number, though "10.0.0" sorts before
        // "9.0.0" as text, so it must be offered.
        CacheUtils.APP.put("ignore_version", "9.0.0");
        try (LocalServer local = LocalServer.start()) {
            local.ok("{\"newVersion\":\"10.0.0\",\"upgrade\":1,\"forceUpgrade\":0}");
            check(local, false);
            assertTrue(Idle.until(() -> IAppVersionUpdateManager.getInstance().isUpdateDialogShowing()));
            assertEquals(0, interrupts.count.get());
        }
    }

    @Test
    public void aFailedCheckLetsThePopUpsFollow() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The check's own request gets a 500. The failure counts as no update and posts one
            // interrupt.
            local.server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
            check(local, false);
            assertTrue(Idle.until(() -> interrupts.count.get() == 1));
        }
    }
}
