/*
 * Checks the login service that ARouter serves at /loginprovider/login. It must be found both by
 * path and by the ILoginProvider type. For a saved user, handleAfterLogin runs the callback at
 * once with RESULT_OK and starts nothing. For a guest, it starts LoginAct from the given activity
 * and leaves the callback unrun. Each provider() call looks the service up again.
 */
package com.tortelin.zalbezo.router;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.service.ILoginProvider;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login service that other modules find by its route: the login state, and log in before an action. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static ILoginProvider provider() {
        // navigation() returns Object, hence the cast; the lookup by type is checked separately in
        // the first test.
        return (ILoginProvider) ARouter.getInstance().build("/loginprovider/login").navigation();
    }

    @Test
    public void otherModulesFindTheLoginServiceByItsRoute() {
        ILoginProvider login = provider();
        assertNotNull(login);
        assertTrue(login instanceof LoginProviderImpl);
        assertTrue(ARouter.getInstance().navigation(ILoginProvider.class) instanceof LoginProviderImpl);
    }

    @Test
    public void aSignedInUserActsAtOnce() {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        // The callback only records result codes. A signed-in user must get exactly one,
        // RESULT_OK, with no page started.
        provider().handleAfterLogin(activity, (resultCode, data) -> results.add(resultCode));
        assertTrue(provider().isLogin());
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(FragmentActivity.RESULT_OK), results.get(0));
        // Null here means handleAfterLogin started nothing from the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuestIsSentToLogInFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        provider().handleAfterLogin(activity, (resultCode, data) -> results.add(resultCode));
        assertFalse(provider().isLogin());
        // For a guest, the callback must not have run yet; only the LoginAct start is expected.
        assertTrue(results.isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
    }
}
