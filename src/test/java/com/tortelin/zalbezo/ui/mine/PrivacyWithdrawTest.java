/*
 * Drives the privacy settings screen through withdrawing consent. It first sets up what the splash
 * screen leaves after consent: the stored consent flag, the file caches and a saved user with a
 * token. It then clicks withdraw and confirms in the dialog. It checks that the user is logged
 * out, the flag is gone, the splash screen is the next started activity and this screen is
 * finishing.
 */
package com.tortelin.zalbezo.ui.mine;

import android.app.Dialog;
import android.content.Intent;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.login.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing the privacy consent: once confirmed, the user is logged out, the consent is forgotten, and the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWithdrawTest {

    @Test
    public void withdrawingLogsOutAndStartsAgainAtTheConsent() {
        // as after the consent on the splash: the consent stored, and the file caches open
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        // The file-backed caches are opened only after the flag is put, so the flag is already
        // stored when they start.
        CacheUtils.initWithFile();
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        PrivacySettingActivity privacy = Screen.launch(PrivacySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacySettingActivity.class));

        privacy.findViewById(R.id.layout_withdraw).performClick();
        // Runs the queued main-looper work so the confirmation dialog shown by the click exists
        // before it is looked up.
        shadowOf(getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Nothing changes while the dialog is only showing: the user stays logged in until the
        // dialog is confirmed.
        assertTrue(UserLocalDataUtil.isLogin());
        confirm.findViewById(R.id.tv_right).performClick();
        // Idles again so the logout, the removal of the flag and the activity start triggered by
        // the confirm button all run before the checks.
        shadowOf(getMainLooper()).idle();

        assertFalse(UserLocalDataUtil.isLogin());
        assertNull(CacheUtils.APP.get("showPrivacy"));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashAct.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }
}
