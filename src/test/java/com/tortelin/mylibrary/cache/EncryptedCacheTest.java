/*
 * Checks the app-wide encrypted cache scope. A login object and a plain string put through
 * CacheUtils.APP come back intact through get, while the preferences file behind that scope holds
 * neither the token nor the id in readable text. A second test shows that CacheUtils.clearUserData
 * drops the login saved through UserLocalDataUtil but keeps keys of the app scope. The stored
 * helper reads the preferences file straight from the application, so its assertions see what is
 * on disk and not what the cache API returns.
 */
package com.tortelin.mylibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's encrypted key-value scopes, as the application's start sets them up. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedCacheTest {

    /**
     * Joins every key and value of the named preferences file into key=value lines. An empty or
     * absent file gives an empty string, so a contains check on it fails instead of throwing.
     */
    private static String stored(String file) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            all.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void aValueRoundTripsAndIsStoredEncrypted() {
        LoginBean user = new LoginBean();
        user.setId("4711");
        user.setToken("secret-token-xyz");
        assertTrue(CacheUtils.APP.put("probe_user", user));
        assertTrue(CacheUtils.APP.put("showPrivacy", "true"));

        LoginBean back = CacheUtils.APP.get("probe_user", LoginBean.class);
        assertEquals("4711", back.getId());
        assertEquals("secret-token-xyz", back.getToken());
        assertEquals("true", CacheUtils.APP.get("showPrivacy"));

        // The key name stays readable in the file, which the first check relies on. Only the
        // value's text must not appear.
        String onDisk = stored("storage_device_info");
        assertTrue(onDisk.contains("probe_user"));
        assertFalse("the value is not kept in plain text", onDisk.contains("secret-token-xyz"));
        assertFalse(onDisk.contains("4711"));
    }

    @Test
    public void clearingTheUsersDataForgetsTheLoginButKeepsTheAppScope() {
        CacheUtils.APP.put("showPrivacy", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        assertTrue(UserLocalDataUtil.isLogin());

        // The privacy flag put before the login must survive this call, which shows that the clear
        // reaches only user data.
        CacheUtils.clearUserData();

        assertFalse(UserLocalDataUtil.isLogin());
        assertNull(UserLocalDataUtil.getUserInfo());
        // After the clear, the token reads as an empty string rather than null, while the user
        // info itself is null.
        assertEquals("", UserLocalDataUtil.getToken());
        assertNotNull(CacheUtils.APP.get("showPrivacy"));
    }
}
