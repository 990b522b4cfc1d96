/*
 * Checks that the choices made on DeviceCloudVoiceActivity are what the next visit shows. signedIn
 * seeds consent and a saved user with an id and a token before each test. openFromChat launches
 * the AI chat screen, taps its settings icon and follows the started activity to the voice
 * settings. The test flips the cloud switch and picks text-only replies, then opens the settings
 * again from a new chat and reads the same controls back. signOut restores voice on and broadcast
 * mode 0, so the next test starts from the same state.
 */
package com.tortelin.zalbezo.aivoice.voice;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.chatgpt.McookGptActivity;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The voice settings, opened from the AI chat's settings icon: what the user switches is what the next visit shows. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {

    @Before
    public void signedIn() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    @After
    public void signOut() {
        CacheUtils.clearUserData();
        CloudVoiceSettings.INSTANCE.setEnabled(true);
        new DeviceCloudVoiceModel().setBroadcastMode(0);
    }

    private static Activity openFromChat() throws Exception {
        McookGptActivity chat = Screen.launch(McookGptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), McookGptActivity.class));
        chat.findViewById(R.id.iv_ai_setting).performClick();
        // followStart gives the activity that the icon click started, and the class check rules
        // out any other screen.
        Activity settings = Screen.followStart(chat);
        assertNotNull(settings);
        assertEquals(DeviceCloudVoiceActivity.class, settings.getClass());
        // Lets the settings screen finish its posted work before the test reads the switch and the
        // option views.
        Idle.settle();
        return settings;
    }

    @Test
    public void switchingVoiceOffAndTextOnlyRepliesIsKept() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // what the chat page asks the app's API for on its start is not this test's
            local.othersNotFound();
            // The whole flow runs inside the try, so the local server stays up for the second
            // visit's requests as well.
            switchOffAndTextOnly();
        }
    }

    private static void switchOffAndTextOnly() throws Exception {
        Activity settings = openFromChat();
        Switch cloud = settings.findViewById(R.id.voice_switch_cloud);
        // Starting checked matches the state that signOut restores; a leftover off value from an
        // earlier test would fail here first.
        assertTrue(cloud.isChecked());
        cloud.performClick();
        settings.findViewById(R.id.voice_item_text_only).performClick();
        // After the switch click and the text-only tap, the shared settings object already reports
        // voice off, before any second visit.
        assertFalse(CloudVoiceSettings.INSTANCE.isEnabled());

        // A second, new chat and settings screen must build its views from the stored state, not
        // from the first screen's views.
        Activity again = openFromChat();
        assertFalse(((Switch) again.findViewById(R.id.voice_switch_cloud)).isChecked());
        // Text-only is marked selected and the both option is not, so the reply options exclude
        // each other.
        assertTrue(again.findViewById(R.id.voice_iv_text_only).isSelected());
        assertFalse(again.findViewById(R.id.voice_iv_both).isSelected());
    }
}
