package com.tortelin.zalbezo.ui.mine.personnalcenter;

import android.content.Intent;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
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

/** Editing my profile: the screen shows the server's account, and an edit is saved to user/me. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theProfileShowsTheAccountAndSavesTheSex() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            LoginBean user = new LoginBean();
            user.setId("7");
            user.setToken("tok-1");
            UserLocalDataUtil.saveUserInfo(user);
            local.ok("{\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
            PersonnalCenterActivity profile = Screen.launch(PersonnalCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonnalCenterActivity.class));
            RecordedRequest me = local.take();
            assertNotNull(me);
            assertEquals("GET /api/user/me", me.getMethod() + " " + me.getPath());
            assertTrue(Idle.until(() -> Screen.describe(profile).contains("\"Ann\"")));

            local.ok("{\"nickname\":\"Ann\",\"mobile\":\"13800000000\",\"info\":{\"gender\":2,\"genderString\":\"女\"}}");
            profile.getPresenter().updateSex("女");
            RecordedRequest save = local.take();
            assertNotNull(save);
            assertEquals("PUT /api/user/me", save.getMethod() + " " + save.getPath());
            assertTrue(save.getBody().readUtf8().contains("\"gender\":2"));
            assertTrue(Idle.until(() -> Screen.describe(profile).contains("\"女\"")));
        }
    }
}
