/*
 * Robolectric tests of the main screen's tabs and of what its home header opens. launch() starts
 * the main screen with an optional "tab" string extra; page() reads the ViewPager2 position, which
 * the tests compare with a tab's id, so tab ids stand for page positions. Taps that should open
 * another screen first drain the shadow application's queue of started activities, so the intent
 * read afterwards is the tap's own. Some tests sign a user in by saving a LoginBean with an id and
 * token, and the device menu test also logs in to VirtualCloud and logs out in a finally block.
 */
package com.tortelin.zalbezo.ui.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devadd.activity.ChooseProductTypeNewActivity;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.home.notification.NotificationListActivity;
import com.torsavio.zxing.activity.HxrCaptureBlackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's five tabs: picked by the bottom bar, or by the "tab" extra of the intent that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The same consent and welcome flags as the splash tests, so launching the main screen does
     * not detour through those pages.
     */
    @Before
    public void consented() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
    }

    private static MainActivityRefactor launch(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class);
        // With null the extra is left out, so the screen chooses its own starting tab.
        if (tab != null) {
            intent.putExtra("tab", tab);
        }
        return Screen.launch(MainActivityRefactor.class, intent);
    }

    /**
     * Reads the pager directly rather than the bottom bar, so a tab whose highlight changed
     * without the page changing fails.
     */
    private static int page(MainActivityRefactor main) {
        return ((ViewPager2) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void theTabExtraPicksTheFirstPage() {
        // The tab id goes in as a string because the screen reads the extra as a string.
        MainActivityRefactor main = launch(String.valueOf(MainActivityRefactor.MainTab.MINE.getTabId()));
        assertEquals(MainActivityRefactor.MainTab.MINE.getTabId(), page(main));
    }

    @Test
    public void theBottomBarSwitchesPages() {
        MainActivityRefactor main = launch(null);
        main.findViewById(R.id.ll_food).performClick();
        // Idling the main looper after each click runs any work the bar posted before the page is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivityRefactor.MainTab.FOOD.getTabId(), page(main));
        main.findViewById(R.id.ll_service).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivityRefactor.MainTab.SERVICE.getTabId(), page(main));
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivityRefactor.MainTab.HOME.getTabId(), page(main));
    }

    @Test
    public void aLinkToTheRecipesTabRemembersItsSubPage() {
        MainActivityRefactor main = launch(null);
        // onNewIntent stands for a link reaching the screen that is already open: tab "1" must
        // select the FOOD page and index "2" is the sub-page inside it.
        Intent again = new Intent(main, MainActivityRefactor.class).putExtra("tab", "1").putExtra("index", "2");
        main.onNewIntent(again);
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivityRefactor.MainTab.FOOD.getTabId(), page(main));
        // The sub-page index is kept as the string "2" in the memory cache under "explore_index"
        // rather than applied here.
        assertEquals("2", CacheUtils.MEMORY.get("explore_index"));
    }

    @Test
    public void anUnknownTabOpensTheFirstOne() {
        // Id 7 resolves to EXPLORE, while 4 is MINE's own id.
        assertEquals(MainActivityRefactor.MainTab.EXPLORE, MainActivityRefactor.MainTab.Companion.getTabById(7));
        assertEquals(MainActivityRefactor.MainTab.MINE, MainActivityRefactor.MainTab.Companion.getTabById(4));
    }

    @Test
    public void theFirstBackOnlyWarns() {
        MainActivityRefactor main = launch(null);
        // (a second back within two seconds ends the process, so it is not pressed here)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The latest toast carries the warning text, and the screen stays open after one back
        // press.
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Taps the message icon in the home tab's header and returns the screen that it opens. */
    private static String tapHomeMessages(MainActivityRefactor main) {
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop body is intended: each call removes one queued start, and the loop ends
        // once the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own start is not the tap's
        }
        // fl_message is the message icon in the home tab's header.
        main.findViewById(R.id.fl_message).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Returns the class name of the started screen, or null if nothing was started while
        // Idle.until waited.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void theHomeMessageIconOpensTheMessagesOfASignedInUser() {
        MainActivityRefactor main = launch(null);
        // Saving a user with both an id and a token counts as signed in, and this is done after
        // launch but before the tap.
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        assertEquals(NotificationListActivity.class.getName(), tapHomeMessages(main));
    }

    @Test
    public void theHomeMessageIconAsksAGuestToLogIn() {
        MainActivityRefactor main = launch(null);
        // Nothing was saved for a user here, so the tap goes to the login screen instead of the
        // messages.
        assertEquals(LoginAct.class.getName(), tapHomeMessages(main));
    }

    @Test
    public void thePlusMenuOfTheHomeHeaderOpensTheScannerForASignedInUser() {
        MainActivityRefactor main = launch(null);
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own start is not the tap's
        }
        main.findViewById(R.id.iv_add).performClick();
        shadowOf(getMainLooper()).idle();
        // The plus icon opens a dialog; its scan row is found in the latest dialog shown and
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HxrCaptureBlackActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // The scanner is launched with the very intent the menu produced, so it sees the same
        // extras.
        HxrCaptureBlackActivity scanner = Screen.launch(HxrCaptureBlackActivity.class, next);
        assertFalse(scanner.isFinishing());
        // getClass() must equal CameraX's PreviewView exactly; a subclass or a placeholder view in
        // its place fails.
        assertEquals(androidx.camera.view.PreviewView.class, scanner.findViewById(R.id.previewView).getClass());
    }

    @Test
    public void thePlusMenuAddsADeviceAndOffersNoFamilyWithoutOne() throws Exception {
        MainActivityRefactor main = launch(null);
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        // the device pages ask for the account's session on the IoT platform too
        VirtualCloud.get().login("auth-code");
        // logout runs in finally so that a failed assertion does not leave the VirtualCloud
        // session to later tests.
        try {
            addADevice(main);
        } finally {
            VirtualCloud.get().logout();
        }
    }

    /**
     * Expects a signed-in user and a VirtualCloud session set up by the caller.
     */
    private static void addADevice(MainActivityRefactor main) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own start is not the tap's
        }
        main.findViewById(R.id.iv_add).performClick();
        shadowOf(getMainLooper()).idle();
        // The plus menu is the most recent dialog shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        // no device is bound: there is no family to share it with
        assertFalse(menu.findViewById(R.id.tv_shared_family).isEnabled());
        // Adding a device starts the product-type list, read once Idle.until sees a started
        // activity.
        menu.findViewById(R.id.tv_add_device).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ChooseProductTypeNewActivity.class.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
    }
}
