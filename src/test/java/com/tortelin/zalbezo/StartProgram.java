package com.tortelin.zalbezo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.login.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a device would and prints what the screen shows (README: "Start the program").
 * -Dstart.agree=true taps "agree" on the privacy dialog; -Dstart.link=URI starts from a link.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        String link = System.getProperty("start.link");
        if (link != null && !link.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        }
        Activity screen = Screen.launch(SplashAct.class, launch);
        System.out.println(Screen.describe(screen));
        if (Boolean.getBoolean("start.agree")) {
            android.view.View agree = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_know);
            agree.performClick();
            shadowOf(getMainLooper()).idle();
        }
        // follow the screens that the program opens on its own
        for (int hops = 0; hops < 3; hops++) {
            Activity next = Screen.followStart(screen);
            if (next == null) {
                break;
            }
            screen = next;
            System.out.println(Screen.describe(screen));
        }
    }
}
