/*
 * Tests sharing the app from MyHelpCenterAct with a signed-in user. A LocalServer answers the
 * download-address request, and a click on the share row opens a CommonShareView fragment. Its
 * WeChat item shows a confirm dialog, and the dialog's right button hands over to the WeChat SDK.
 * Without the WeChat package, only a toast follows. With a minimal com.tencent.mm package
 * installed, an intent to that package carrying the download link is expected. The process-wide
 * WeChat handles are cleared by reflection before and after the second test.
 */
package com.tortelin.zalbezo.library_thirdpart;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare;
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager;
import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareView;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.mine.MyHelpCenterAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing the app from the settings: the server gives the download address, the share sheet opens, and WeChat sharing
 * goes to the WeChat SDK: without the WeChat app it says so; with it, the link leaves for WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void signedIn() {
        // Starts this test's routes, then initializes the cache before the user's id and token are
        // saved into it.
        Routes.startForThisTest();
        CacheUtils.init();
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    @After
    public void signOut() {
        // Clears the stored user so the signed-in state does not carry into later tests.
        CacheUtils.clearUserData();
    }

    /**
     * Returns the first share fragment that already has a view, or null while the sheet is not
     * shown yet. The caller polls this until it is non-null.
     */
    private static CommonShareView sheet(MyHelpCenterAct settings) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonShareView && f.getView() != null) {
                return (CommonShareView) f;
            }
        }
        return null;
    }

    /** Opens the settings, shares the app through the sheet's WeChat item and confirms the hand-off. */
    private static void shareTheAppToWeChat(LocalServer local) {
        // Answers only the download-address path and sends not-found for any other path.
        local.answer("/api/index.php/welcome/get_app_url", "{\"url\":\"https://app.example/download\"}").othersNotFound();
        MyHelpCenterAct settings = Screen.launch(MyHelpCenterAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHelpCenterAct.class));
        settings.findViewById(R.id.ll_share).performClick();
        CommonShareView[] share = new CommonShareView[1];
        // The one-element array lets the lambda keep the sheet it found for use after the wait.
        assertTrue(Idle.until(() -> (share[0] = sheet(settings)) != null));

        share[0].getView().findViewById(R.id.tv_wx).performClick();
        // Lets pending work run before the latest dialog is read, so the dialog checked is the one
        // the WeChat item opened.
        Idle.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        // The right button's text identifies the confirm dialog before it is tapped.
        assertEquals("前往", ((TextView) confirm.findViewById(R.id.tv_right)).getText().toString());
        confirm.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void sharingTheAppOpensTheSheetAndHandsTheLinkToWeChat() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            shareTheAppToWeChat(local);
            // This toast is the message shown when WeChat is missing. It is waited for because the
            // hand-off happens after the click, not during it.
            assertTrue(Idle.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /**
     * The app keeps one WeChat handle for the process (WechatManager, WXShare), made with the application of the
     * test that first shared or paid: this test's process starts without it, as a new process would.
     */
    private static void forgetEarlierWeChatHandle() throws ReflectiveOperationException {
        // Clears the static sInstance field of both classes, so the next share builds its handle
        // with the current test's application.
        for (Class<?> holder : new Class<?>[]{WechatManager.class, WXShare.class}) {
            Field field = holder.getDeclaredField("sInstance");
            field.setAccessible(true);
            // A static field is set with a null target object.
            field.set(null, null);
        }
    }

    @Test
    public void withWeChatOnThePhoneTheLinkLeavesForWeChat() throws Exception {
        forgetEarlierWeChatHandle();
        Application app = RuntimeEnvironment.getApplication();
        // A package record with only names set is enough for the shadow package manager to list
        // com.tencent.mm as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        try (LocalServer local = LocalServer.start()) {
            while (shadowOf(app).getNextStartedActivity() != null) {
                // only what the share starts counts
            }
            shareTheAppToWeChat(local);
            Intent[] next = new Intent[1];
            // Waits for the next intent on the application's queue; the first one found must
            // target the WeChat package.
            assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals("com.tencent.mm", next[0].getComponent().getPackageName());
            // The link travels as an intent extra under the SDK's webpage-object key and must
            // equal the address the server gave.
            assertEquals("https://app.example/download", next[0].getStringExtra("_wxwebpageobject_webpageUrl"));
        } finally {
            // Running this in finally means a failed assertion still leaves no handle bound to
            // this test's application.
            forgetEarlierWeChatHandle();
        }
    }
}
