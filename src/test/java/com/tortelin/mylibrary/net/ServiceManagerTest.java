/*
 * Sends requests through ServiceManager's factories to the local server, with a signed-in user
 * saved in setUp, and checks the method, path and headers of what arrives. createNew sends the
 * user's headers under the api path, and create goes to the index.php path. createBase carries the
 * user token, and createCookBook goes without the user's token or id. Another test drops the
 * active network and expects the address list from cache with no second call. The last test checks
 * the fixed hosts a non-development build returns.
 */
package com.tortelin.mylibrary.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.example.component_addr.ui.entry.service.IAddressService;
import com.torsavio.menu.data.service.ICookbookDetailService;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.entry.service.IADService;
import com.tortelin.mylibrary.entry.service.IThirdAccountService;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's HTTP client: requests leave through ServiceManager to the base URL that ServerUrlManager gives (the host
 * setting points it at a local server) with the app's headers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        UserLocalDataUtil.saveUserInfo(user);
        local = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        local.close();
    }

    @Test
    public void theMainApiGetsTheUsersHeadersAtTheHostsApiPath() throws Exception {
        // One address row in the reply yields a data list of size 1.
        local.ok("[{\"id\":3,\"name\":\"Li\",\"address\":\"Road 1\"}]");
        int count = ServiceManager.createNew(IAddressService.class).queryAddrList().blockingFirst().getData().size();
        assertEquals(1, count);

        RecordedRequest request = local.take();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/user/address", request.getPath());
        assertEquals("tok-42", request.getHeader("Mars-Token"));
        assertEquals("42", request.getHeader("Mars-User-Id"));
        assertEquals("huofen", request.getHeader("Mars-App"));
        assertEquals("1", request.getHeader("platform"));
        assertEquals("Android", request.getHeader("Mars-Terminal"));
        // Device id and sign vary from run to run, so only their presence is checked; a missing
        // header would fail by throwing on isEmpty.
        assertFalse(request.getHeader("Mars-Device-Id").isEmpty());
        assertFalse(request.getHeader("sign").isEmpty());
    }

    @Test
    public void aListLoadedOnlineIsServedFromTheCacheWhenTheNetworkIsGone() throws Exception {
        local.ok("[{\"id\":3,\"name\":\"Li\",\"address\":\"Road 1\"}]");
        // The first call goes online, and its request is taken off the server's queue.
        assertEquals(1, ServiceManager.createNew(IAddressService.class).queryAddrList().blockingFirst().getData().size());
        local.take();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network simulates being offline, and othersNotFound makes further requests
        // fail. A list of size 1 can then come only from the cache, and the api call count stays
        // at 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        local.othersNotFound();
        assertEquals(1, ServiceManager.createNew(IAddressService.class).queryAddrList().blockingFirst().getData().size());
        assertEquals(1, local.apiCalls());
    }

    @Test
    public void eachFactoryBuildsOnItsOwnBaseUrlAndTheRecipeClientSendsNoUserToken() throws Exception {
        local.ok("{}");
        ServiceManager.create(ApiService.class).getHomeIndex(new HashMap<>()).blockingFirst();
        assertEquals("/api/index.php/widget/page/huofenApp/index", local.take().getPath());

        // Queued raw with a code field rather than through ok, with a JSON content type.
        local.server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":200}"));
        ServiceManager.createBase(IThirdAccountService.class).deleteUserHealthData("42").blockingFirst();
        RecordedRequest base = local.take();
        assertEquals("DELETE", base.getMethod());
        assertEquals("/api/userHealthData/user/42", base.getPath());
        assertEquals("tok-42", base.getHeader("Mars-Token"));

        // The recipe client's reply carries its code as a string.
        local.server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"code\":\"00000\"}"));
        HashMap<String, Object> query = new HashMap<>();
        query.put("menuId", "9");
        ServiceManager.createCookBook(ICookbookDetailService.class).requestCookbookDetail(query).blockingFirst();
        RecordedRequest recipe = local.take();
        // Query parameters go into the url, and the path has no /api prefix, unlike the other
        // clients.
        assertEquals("/menu-anon/getMenuDetail?menuId=9", recipe.getPath());
        assertNull(recipe.getHeader("Mars-Token"));
        assertNull(recipe.getHeader("Mars-User-Id"));
        assertEquals("huofen", recipe.getHeader("Mars-App"));
        // No user headers are sent, but the app name and a sign still are.
        assertTrue(recipe.getHeader("sign").length() > 0);
    }

    @Test
    public void theAdServiceAsksForTheWidgetOfItsAlias() throws Exception {
        local.ok("{}");
        assertEquals(200, ServiceManager.createNew(IADService.class).getAd("mineBanner").blockingFirst().getStatus());
        // The alias becomes the last path segment of the widget item path.
        assertEquals("/api/widget/item/mineBanner", local.take().getPath());
    }

    @Test
    public void aReleaseBuildKeepsItsFixedHostsWhateverTheHostSettingSays() {
        // the host setting (pointed at the local server above) is a development switch only
        App.setIsDevelopment(false);
        // clear drops the urls worked out under the development flag, so the getters work them out
        // again for release. The finally block restores the flag and clears again, so later tests
        // reach the local server.
        ServerUrlManager.clear();
        try {
            assertEquals("https://portal.example/api/", ServerUrlManager.getNewUrl());
            assertEquals("https://portal.example/api/index.php/", ServerUrlManager.getUrl());
            assertEquals("https://recipes.example/", ServerUrlManager.getCookBookUrl());
            assertEquals("https://portal.example/api/", ServerUrlManager.getZJHUrl());
        } finally {
            App.setIsDevelopment(true);
            ServerUrlManager.clear();
        }
    }
}
