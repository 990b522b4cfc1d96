/*
 * Tests the profile screen against a local HTTP server. Launching it fetches the account with GET
 * /api/user/me and shows the nickname. A sex change through the presenter and a nickname edit in
 * the name editor are each saved with PUT to the same path. The first test queues one response per
 * request in order, so each response is queued before the call that uses it. The second answers by
 * path, so request order does not matter and the PUT is picked out of all seen requests.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.mine.EarNameAct;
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
            // A saved user with a token makes the screen act as signed in from the start.
            UserLocalDataUtil.saveUserInfo(user);
            // Queued before the launch because the screen requests the account as soon as it
            // opens.
            local.ok("{\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
            PersonnalCenterActivity profile = Screen.launch(PersonnalCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonnalCenterActivity.class));
            RecordedRequest me = local.take();
            assertNotNull(me);
            assertEquals("GET /api/user/me", me.getMethod() + " " + me.getPath());
            // The screen fills in asynchronously, so the check polls the described view tree until
            // the nickname appears in quotes.
            assertTrue(Idle.until(() -> Screen.describe(profile).contains("\"Ann\"")));

            local.ok("{\"nickname\":\"Ann\",\"mobile\":\"13800000000\",\"info\":{\"gender\":2,\"genderString\":\"女\"}}");
            // The sex is passed as its displayed text, but the saved body must carry its code, 2,
            // as the gender field.
            profile.getPresenter().updateSex("女");
            RecordedRequest save = local.take();
            assertNotNull(save);
            assertEquals("PUT /api/user/me", save.getMethod() + " " + save.getPath());
            assertTrue(save.getBody().readUtf8().contains("\"gender\":2"));
            assertTrue(Idle.until(() -> Screen.describe(profile).contains("\"女\"")));
        }
    }

    @Test
    public void aNewNicknameIsSavedToTheAccount() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            LoginBean user = new LoginBean();
            user.setId("7");
            user.setToken("tok-1");
            UserLocalDataUtil.saveUserInfo(user);
            // Every path other than the account answers not found, so the extra requests the
            // screen makes do not break the test.
            local.answer("/api/user/me", "{\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}").othersNotFound();
            PersonnalCenterActivity profile = Screen.launch(PersonnalCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonnalCenterActivity.class));
            assertTrue(Idle.until(() -> Screen.describe(profile).contains("\"Ann\"")));
            profile.findViewById(R.id.line_nickname).performClick();
            Activity editor = Screen.followStart(profile);
            assertTrue(editor instanceof EarNameAct);

            ((EditText) editor.findViewById(R.id.et_name)).setText(" Anna ");
            editor.findViewById(R.id.tv_save).performClick();
            assertTrue(Idle.until(editor::isFinishing));
            RecordedRequest save = local.seen.stream().filter(r -> "PUT".equals(r.getMethod())).findFirst().orElse(null);
            assertNotNull(save);
            assertEquals("/api/user/me", save.getPath());
            assertTrue(save.getBody().readUtf8().contains("\"nickname\":\"Anna\""));
            assertEquals("Anna", UserLocalDataUtil.getUserInfo().getNickname());
        }
    }
}
