/*
 * Tests the settings screen, launched as MyHelpCenterAct, and the size text produced by
 * DataCleanManager. Files of known size are written into real app directories, and the shown size
 * is read before and after clearing. Logging out is checked through the next started screen. A
 * user is saved before each test so the screen opens signed in.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.util.DataCleanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache size and clearing it; logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void signedIn() {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    /**
     * Writes the given number of zero bytes, creating the parent directories first so nested paths
     * such as img/b.bin work.
     */
    private static void fill(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    private static MyHelpCenterAct launch() {
        return Screen.launch(MyHelpCenterAct.class, new Intent(RuntimeEnvironment.getApplication(), MyHelpCenterAct.class));
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsWhatIsLeft() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        fill(new File(cache, "a.bin"), 3 * 1024);
        // 3 KiB at the top plus 2 MiB in a subfolder makes a total above one megabyte, so the
        // shown size ends in M. The nesting checks that clearing also reaches subfolders.
        fill(new File(cache, "img/b.bin"), 2 * 1024 * 1024);
        MyHelpCenterAct settings = launch();
        TextView size = settings.findViewById(R.id.tv_memory_size);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("M"));
        settings.findViewById(R.id.ll_clear_memory).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("0K", size.getText().toString());
        // Clearing empties the cache directory but keeps the directory itself.
        assertTrue(cache.exists());
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void loggingOutForgetsTheUserAndOffersLogin() {
        MyHelpCenterAct settings = launch();
        // Logging out must drop the user saved in setup and start the login screen while this
        // screen finishes.
        settings.findViewById(R.id.tv_loginout).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(UserLocalDataUtil.isLogin());
        assertEquals(LoginAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cacheSizesReadAsTheSettingsShowThem() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sizes");
        // The directory has not been created yet and still reads "0K". 1536 bytes is 1.5 KiB and
        // reads "1.5K". Adding 1 MiB gives 1,049,600 bytes, which reads "1M", so the extra 1.5 KiB
        // does not show at that scale.
        assertEquals("0K", DataCleanManager.getCacheSize(dir));
        fill(new File(dir, "x"), 1536);
        assertEquals("1.5K", DataCleanManager.getCacheSize(dir));
        fill(new File(dir, "y"), 1024 * 1024);
        assertEquals("1M", DataCleanManager.getCacheSize(dir));
    }
}
