/*
 * Sends routes through RouterUtil.excuter and checks which activity the application is asked to
 * start. The profile route sends a guest to LoginAct and a saved user to PersonnalCenterActivity,
 * while the complaints route opens for a guest. Routes are started fresh before each test.
 * nextStartedClass polls because routing can finish after excuter returns.
 */
package com.tortelin.zalbezo.router;

import android.app.Application;
import android.content.Intent;

import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.mine.personnalcenter.PersonnalCenterActivity;
import com.tortelin.zalbezo.ui.mine.ComplainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routes whose extra flag asks for login: a guest is sent to log in, a signed-in user goes through. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Before
    public void routesOfThisTest() {
        Routes.startForThisTest();
    }

    private static String nextStartedClass() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] holder = new Intent[1];
        // The array carries the intent out of the polling lambda. The result of until is ignored,
        // so a timeout shows up as a null class name, which the equality check then rejects.
        Idle.until(() -> (holder[0] = shadowOf(app).getNextStartedActivity()) != null);
        return holder[0] == null ? null : holder[0].getComponent().getClassName();
    }

    @Test
    public void aGuestOpeningTheProfileIsSentToLogIn() {
        RouterUtil.excuter("huofen://mine/userInfo");
        assertEquals(LoginAct.class.getName(), nextStartedClass());
    }

    @Test
    public void aSignedInUserOpensTheProfile() {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        // Confirms that the saved id and token count as logged in before routing, so a failure
        // here points to saving rather than to the gate.
        assertTrue(UserLocalDataUtil.isLogin());
        RouterUtil.excuter("huofen://mine/userInfo");
        assertEquals(PersonnalCenterActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void aRouteWithoutTheFlagOpensForAGuest() {
        RouterUtil.excuter("huofen://mine/complaints");
        assertEquals(ComplainAct.class.getName(), nextStartedClass());
    }
}
