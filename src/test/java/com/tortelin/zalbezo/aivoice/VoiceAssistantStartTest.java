package com.tortelin.zalbezo.aivoice;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.aivoice.voice.CloudVoiceSettings;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice assistant joins the running program through the main screen: with voice on in the settings and the
 * microphone allowed, the main screen starts the voice service; with voice off it does not. (Listening for the wake
 * word and the cloud recognition need a microphone and the speech cloud, which this machine does not have.)
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantStartTest {

    @Before
    public void consented() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        CloudVoiceSettings.INSTANCE.setEnabled(true);
        IAppVersionUpdateManager.getInstance().clean();
    }

    private static Intent serviceStartedByTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer local = LocalServer.start()) {
            local.othersNotFound();
            Screen.launch(MainActivityRefactor.class, new Intent(app, MainActivityRefactor.class));
            Intent[] started = new Intent[1];
            Idle.until(() -> {
                Intent next;
                while ((next = shadowOf(app).getNextStartedService()) != null) {
                    if (next.getComponent() != null
                            && MarsSpeechService.class.getName().equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            });
            return started[0];
        }
    }

    @Test
    public void theMainScreenStartsTheVoiceServiceOnlyWhenVoiceIsOn() throws Exception {
        Intent started = serviceStartedByTheMainScreen();
        assertNotNull(started);
        assertEquals(MarsSpeechService.class.getName(), started.getComponent().getClassName());

        CloudVoiceSettings.INSTANCE.setEnabled(false);
        assertNull(serviceStartedByTheMainScreen());
    }
}
