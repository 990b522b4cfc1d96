package com.tortelin.zalbezo.chatgpt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI cooking chat, opened from the home tab's AI bar: a typed question that the app's own intent list (from the
 * app's API) knows as a steam-oven command is answered, here with no stove bound to the account, and the round is kept
 * in the chat history.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {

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

    @After
    public void signOut() {
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    @Test
    public void aQuestionFromTheHomeAiBarIsAnsweredOnThePage() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/knowledgeBase/command/getAll", "{\"commands\":[],\"intents\":[{\"id\":1,"
                    + "\"deviceCategory\":\"steam_oven\",\"intentCode\":\"start_steam_oven\",\"intentName\":\"蒸烤箱启动\","
                    + "\"informalExpression\":\"帮我蒸个包子\"}]}").othersNotFound();
            MainActivityRefactor main = Screen.launch(MainActivityRefactor.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class));
            Application app = RuntimeEnvironment.getApplication();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the main screen opened on its own start is not the tap's
            }
            main.findViewById(R.id.layout_ai_enter).performClick();
            Activity chat = Screen.followStart(main);
            assertNotNull(chat);
            assertEquals(McookGptActivity.class, chat.getClass());
            assertTrue(local.saw("/api/knowledgeBase/command/getAll"));
            Idle.settle();

            ((EditText) chat.findViewById(R.id.et)).setText("帮我蒸个包子！");
            chat.findViewById(R.id.iv_publish).performClick();
            // the round (question and answer) is kept in the chat history on the server
            assertTrue(local.saw("/api/user/chat"));
            String saved = local.seen.stream().filter(r -> r.getPath().startsWith("/api/user/chat"))
                    .findFirst().get().getBody().clone().readUtf8();
            assertTrue(saved, saved.contains("帮我蒸个包子！"));
            assertTrue(saved, saved.contains("用户未绑定可用设备"));
        }
    }
}
