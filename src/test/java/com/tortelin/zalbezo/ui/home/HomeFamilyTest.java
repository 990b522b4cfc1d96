/*
 * Drives the main screen under Robolectric for a user saved in the local cache, and checks the
 * home header against a local server's /api/user/me replies. Setup stores the two consent keys and
 * a user with id 7 before each test, and teardown clears the user data and resets the update
 * manager singleton. The test reads the family name in the header, taps the header to open the
 * family dialog, and follows the manage entry to the settings activity. It then changes the
 * server's reply and cycles the activity from pause back to resume, so the header and the cached
 * account info both show the new name.
 */
package com.tortelin.zalbezo.ui.home;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity;
import com.aliyun.iot.ilop.homepage.family.dialog.FamilyDialog;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home header of a signed-in user: it names the user's family as the server gives it; a tap shows the family
 * and leads to the family's settings, and back on the home tab the header names the family as the server now has it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFamilyTest {

    @Before
    public void signedIn() {
        // The two APP keys are stored before the activity is built, so the main screen finds them
        // already set on its first start.
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        // The saved user has id 7 and a token, which matches the id in the server's replies below.
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    @After
    public void signOut() {
        // IAppVersionUpdateManager is reached through getInstance and outlives a single test, so
        // its state is cleaned here along with the saved user.
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * Returns the first FamilyDialog whose view exists, or null while none is added or its view is
     * not yet created; callers poll it and can then read the dialog's views at once.
     */
    private static FamilyDialog familyDialog(MainActivityRefactor main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyDialog && f.getView() != null) {
                return (FamilyDialog) f;
            }
        }
        return null;
    }

    @Test
    public void theHeaderNamesTheFamilyAndLeadsToItsSettings() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // Any path other than /api/user/me gets the not-found answer that othersNotFound sets
            // up.
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"Lina\",\"familyName\":\"Lina's home\"}")
                    .othersNotFound();
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<MainActivityRefactor> controller = Robolectric.buildActivity(MainActivityRefactor.class,
                    new Intent(app, MainActivityRefactor.class)).setup();
            MainActivityRefactor main = controller.get();
            TextView header = main.findViewById(R.id.view_hometop).findViewById(R.id.tv_title);
            // The header text may only arrive after the request completes, so the test polls until
            // it reads the family name; a false result fails the assertion.
            assertTrue(Idle.until(() -> "Lina's home".equals(header.getText().toString())));

            // getNextStartedActivity pops Robolectric's queue of started intents, and draining it
            // here leaves only what the manage click starts for the check below.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the main screen opened on its own start is not the tap's
            }
            header.performClick();
            // A one-element array lets the lambda hand back the dialog it found, since a lambda
            // cannot assign a local variable.
            FamilyDialog[] dialog = new FamilyDialog[1];
            assertTrue(Idle.until(() -> (dialog[0] = familyDialog(main)) != null));
            // familyDialog only returns a dialog that has a view, so getView is non-null here.
            assertEquals("Lina's home",
                    ((TextView) dialog[0].getView().findViewById(R.id.tv_select_name)).getText().toString());
            dialog[0].getView().findViewById(R.id.layout_family_manage).performClick();
            // Running the main looper's queued tasks lets the click's activity start reach the
            // started-intent queue before it is read.
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(FamilySettingBlackActivity.class.getName(), next.getComponent().getClassName());

            // the family is renamed there; back on the home tab the header asks the server again
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"Lina\",\"familyName\":\"Sunny kitchen\"}");
            // The new reply is registered first, so the request made when the activity comes back
            // through these callbacks gets the new family name.
            controller.pause().stop().restart().start().resume();
            assertTrue(Idle.until(() -> "Sunny kitchen".equals(header.getText().toString())));
            // The new name must also be stored in the cached account info, not only shown in the
            // header.
            assertEquals("Sunny kitchen", UserLocalDataUtil.getAccountInfo().getFamilyName());
            // Lets the remaining queued work run while the local server is still open, before
            // try-with-resources closes it.
            Idle.settle();
        }
    }
}
