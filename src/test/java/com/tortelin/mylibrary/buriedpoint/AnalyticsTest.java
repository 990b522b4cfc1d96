package com.tortelin.mylibrary.buriedpoint;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.renlano.huofen.util.DeviceTokenUtil;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.util.encrypt.AESUtils;
import com.tortelin.zalbezo.testing.Idle;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.KefuBottomDialog;

import static org.junit.Assert.assertEquals;

/**
 * Analytics events as the screens log them: each event reaches the analytics SDK with who sent it, the signed-in
 * user's id encrypted, or the device for a guest. The SDK sends to its own cloud, so the host keeps what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.ReceivedEvents.class, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest {

    /** The analytics SDK's event call, as the host sees it. */
    @Implements(value = MobclickAgent.class, isInAndroidSdk = false)
    public static class ReceivedEvents {
        static final List<String> ids = new ArrayList<>();
        static final List<Map<String, String>> attributes = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            ids.add(eventId);
            attributes.add(new HashMap<>(map));
        }
    }

    private static Map<String, String> tapHotline(FragmentActivity host) {
        ReceivedEvents.ids.clear();
        ReceivedEvents.attributes.clear();
        KefuBottomDialog sheet = new KefuBottomDialog();
        sheet.showDialog(host);
        Idle.settle();
        sheet.findViewById(R.id.hotline_card).performClick();
        // The sheet is closed again, so the next tap opens a new one.
        sheet.findViewById(R.id.ll_cancel).performClick();
        Idle.settle();
        assertEquals("[PHONE_SERVICE_CLICK]", ReceivedEvents.ids.toString());
        return ReceivedEvents.attributes.get(0);
    }

    @Test
    public void aScreensEventReachesTheSdkTaggedWithTheUserOrTheDevice() {
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        UserLocalDataUtil.saveUserInfo(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Map<String, String> signedIn = tapHotline(host);
        assertEquals("2", signedIn.get("fromId"));
        assertEquals("42", AESUtils.decode(signedIn.get("userId"), "YOUR_AES_KEY"));

        UserLocalDataUtil.saveUserInfo(null);
        Map<String, String> guest = tapHotline(host);
        assertEquals("deviceId-" + DeviceTokenUtil.get(RuntimeEnvironment.getApplication()), guest.get("userId"));
    }
}
