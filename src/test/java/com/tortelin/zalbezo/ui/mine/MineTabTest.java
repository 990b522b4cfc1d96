/*
 * Robolectric tests of the main screen opened on its Mine tab for a user saved as signed in before
 * each test. A local HTTP server answers /api/user/me with the account that fills the header and
 * decides which tools show; othersNotFound answers every other path with not found. tap() drains
 * already-started activities, clicks a view, waits for the next start and returns that screen's
 * class name. The @After step logs out of VirtualCloud, clears user data and cleans the update
 * manager so no state carries over to the next test.
 */
package com.tortelin.zalbezo.ui.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.changebind.BleChangeBindGuideActivity;
import com.aliyun.iot.ilop.homepage.guide.BeginnerGuidanceActivity;
import com.aliyun.iot.ilop.page.devadd.activity.ChooseProductTypeNewActivity;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.example.component_addr.ui.mall_addr.MallAddrListActivity;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.ui.webview.CommentWebviewSupportDownloadAct;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab of a signed-in user: the account from the server fills the header (name, level, points); its lists and
 * its tools open their pages. A guest's settings open too.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Besides the consent and welcome flags, saves a user with id "7" and a token, which counts as
     * signed in.
     */
    @Before
    public void signedIn() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    /**
     * Runs even after a failed test, so a VirtualCloud session, a saved user or an update check
     * does not leak into the next one.
     */
    @After
    public void signOut() {
        VirtualCloud.get().logout();
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * Opens the main screen with MINE's tab id as the "tab" extra, so the Mine page is the first
     * one shown.
     */
    private static MainActivityRefactor mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class)
                .putExtra("tab", String.valueOf(MainActivityRefactor.MainTab.MINE.getTabId()));
        return Screen.launch(MainActivityRefactor.class, intent);
    }

    /** Taps a view of a screen and returns the class of the screen that the tap opens. */
    private static String tap(Activity main, int id) {
        return tap(main.findViewById(id));
    }

    /**
     * Works for any view, including ones inside a screen other than the main one.
     */
    private static String tap(View view) {
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop body is intended: each call removes one queued start until none remain.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own start is not the tap's
        }
        view.performClick();
        Intent[] next = new Intent[1];
        // Polls until some activity is started, keeping its intent in the one-element array the
        // lambda can write to.
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Returns null when nothing was started in time.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void myCollectionOpensFromTheListsBlock() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The tests that need no particular account still answer every path, with not found.
            local.othersNotFound();
            MainActivityRefactor main = mineTab();
            assertEquals(MyCollectionAct.class.getName(), tap(main, R.id.layout_collect));
        }
    }

    @Test
    public void myActivitiesOpenFromTheTools() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.othersNotFound();
            MainActivityRefactor main = mineTab();
            assertEquals(MineActionAct.class.getName(), tap(main, R.id.cl_activity));
        }
    }

    @Test
    public void theMineTabShowsTheAccountOfTheSignedInUser() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // answer() returns the server, so othersNotFound() can be chained after it.
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"小厨娘\",\"familyName\":\"我的家\","
                    + "\"credit\":{\"balance\":30,\"growth\":120},\"level\":{\"name\":\"银卡会员\",\"growth\":100},"
                    + "\"nextLevel\":{\"name\":\"金卡会员\",\"growth\":500}}").othersNotFound();
            MainActivityRefactor main = mineTab();
            assertTrue(Idle.until(() -> main.findViewById(R.id.tv_user_name) != null
                    && "小厨娘".contentEquals(((TextView) main.findViewById(R.id.tv_user_name)).getText())));
            assertEquals("银卡会员", ((TextView) main.findViewById(R.id.tv_vip)).getText().toString());
            // The points text pairs credit.growth (120) with nextLevel.growth (500); balance 30
            // and the current level's growth 100 do not appear in it.
            assertEquals("积分120/500", ((TextView) main.findViewById(R.id.tv_intergral)).getText().toString());
        }
    }

    @Test
    public void aGuestsSettingsOpenWithTheirRows() throws Exception {
        // Clears the user saved in @Before so this test sees a guest.
        CacheUtils.clearUserData();
        try (LocalServer local = LocalServer.start()) {
            local.othersNotFound();
            assertEquals(MyHelpCenterAct.class.getName(), tap(mineTab(), R.id.iv_setting));
            // tap() only records the start intent, so the settings screen is launched separately
            // to tap its rows.
            MyHelpCenterAct settings = Screen.launch(MyHelpCenterAct.class, new Intent(RuntimeEnvironment.getApplication(), MyHelpCenterAct.class));
            // The user agreement and rules rows both open the same web view screen.
            assertEquals(CommentWebviewSupportDownloadAct.class.getName(), tap(settings, R.id.ll_userprotocal));
            assertEquals(CommentWebviewSupportDownloadAct.class.getName(), tap(settings, R.id.ll_rules));
            assertEquals(AboutUsAct.class.getName(), tap(settings, R.id.ll_aboutus));
        }
    }

    /** The word that a control shows: its own text, or the first text inside it. */
    private static String wordOf(View view) {
        // Any TextView subclass, such as a button, answers with its own text, even an empty one.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth-first: children are searched in order and the first non-empty word found wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String word = wordOf(((ViewGroup) view).getChildAt(i));
                // An empty result from one child moves on to the next sibling instead of ending
                // the search.
                if (!word.isEmpty()) {
                    return word;
                }
            }
        }
        // A view without text, or a group none of whose descendants has text, yields the empty
        // string.
        return "";
    }

    @Test
    public void theToolsAndOrderEntriesShowTheirWordsAndTheAddressEntryOpensTheAddresses() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // "isEngineer":1 makes the engineer's tools appear, among them the change-bind entry.
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"师傅\",\"isEngineer\":1}").othersNotFound();
            MainActivityRefactor main = mineTab();
            // Waits for the change-bind entry to show, which means the account reply has been
            // applied.
            assertTrue(Idle.until(() -> main.findViewById(R.id.cl_device_change_bind).isShown()));
            int[] entries = {R.id.cl_address, R.id.cl_scan, R.id.cl_hotline, R.id.cl_kefu, R.id.cl_suggestion,
                    R.id.cl_task_center, R.id.cl_activity, R.id.cl_device_change_bind, R.id.cl_xsgl01,
                    R.id.cl_waitpay, R.id.cl_waitsend, R.id.cl_waitreceive, R.id.cl_refund};
            for (int id : entries) {
                View entry = main.findViewById(id);
                // The resource entry name makes each failure message say which entry failed.
                String name = main.getResources().getResourceEntryName(id);
                // Being shown is not enough: width and height above zero prove the entry was laid
                // out with a size.
                assertTrue(name + " is shown with a size", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
                // Each entry must show some text, either its own or inside it.
                assertTrue(name + " shows its word", !wordOf(entry).isEmpty());
            }
            // The settings icon has an image loaded.
            assertNotNull(((ImageView) main.findViewById(R.id.iv_setting)).getDrawable());
            assertEquals(MallAddrListActivity.class.getName(), tap(main, R.id.cl_address));
        }
    }

    @Test
    public void anEngineersToolsOpenTheChangeBindAndBeginnerGuides() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"师傅\",\"isEngineer\":1}").othersNotFound();
            // the device pages' routes want the IoT session that a signed-in user's start kept
            VirtualCloud.get().login("auth-code");
            // The VirtualCloud session is opened before the Mine tab starts and is closed by the
            // @After step.
            MainActivityRefactor main = mineTab();
            assertTrue(Idle.until(() -> main.findViewById(R.id.cl_device_change_bind).isShown()));
            assertEquals(BleChangeBindGuideActivity.class.getName(), tap(main, R.id.cl_device_change_bind));
            assertEquals(BeginnerGuidanceActivity.class.getName(), tap(main, R.id.cl_xsgl01));
            // The beginner guide is launched on its own so that its inner card can be tapped.
            BeginnerGuidanceActivity guide = Screen.launch(BeginnerGuidanceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BeginnerGuidanceActivity.class));
            // The connect-a-device card is found inside view_connectdevice, and its bottom image
            // opens the product-type list.
            assertEquals("its connect-a-device card leads to the product list", ChooseProductTypeNewActivity.class.getName(),
                    tap(guide.findViewById(R.id.view_connectdevice).findViewById(R.id.iv_bottom)));
        }
    }
}
