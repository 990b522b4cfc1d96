package com.aliyun.iot.ilop.homepage.guide;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devadd.activity.ChooseProductTypeNewActivity;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The beginner's guide from the Mine tab's tools: its connect-a-device card leads to the product list. */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuidanceTest {

    @Before
    public void signedIn() throws Exception {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        VirtualCloud.get().login("auth-code");
    }

    @After
    public void signOut() {
        VirtualCloud.get().logout();
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    /** Taps a view and returns the intent of the screen that the tap opens. */
    private static Intent tap(View screen, int id) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before the tap is not the tap's
        }
        screen.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void theGuidesConnectCardOpensTheProductList() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/user/me", "{\"id\":\"7\",\"nickname\":\"Lina\",\"isEngineer\":1}").othersNotFound();
            MainActivityRefactor main = Screen.launch(MainActivityRefactor.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class)
                            .putExtra("tab", String.valueOf(MainActivityRefactor.MainTab.MINE.getTabId())));
            Idle.until(() -> main.findViewById(R.id.ll_xsgl) != null && main.findViewById(R.id.ll_xsgl).isShown());
            Intent guide = tap(main.getWindow().getDecorView(), R.id.cl_xsgl01);
            assertEquals(BeginnerGuidanceActivity.class.getName(), guide.getComponent().getClassName());
            BeginnerGuidanceActivity page = Screen.launch(BeginnerGuidanceActivity.class, guide);
            Intent next = tap(page.findViewById(R.id.view_connectdevice), R.id.iv_bottom);
            assertEquals(ChooseProductTypeNewActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
