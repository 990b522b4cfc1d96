/*
 * Opens three Mine screens by route with a signed-in user and checks both the screen class that
 * opens and the requests it sends. Each test registers its canned answers on the TestApi rule
 * first, then opens the route, calls Open.settle, and only then reads api.last.
 */
package com.torsavio.component_mine.ui;

import android.app.Activity;

import com.torsavio.component_mine.ui.addequipment.MyEquipmentActivity;
import com.torsavio.component_mine.ui.distribution.PartnerRankingListActivity;
import com.torsavio.component_mine.ui.favourite.FavouriteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Mine's lists opened by their routes: my equipment, my favourites (the explore lists in favourite mode), the partner ranking. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * The field sits on the test instance, so each test method gets its own TestApi.
     */
    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        // Every screen here needs a signed-in user. Logging in before each test keeps the tests
        // independent of their order.
        Open.login();
    }

    @Test
    public void myEquipmentListsTheUsersAppliances() throws Exception {
        api.answer("/api/user/equipment/getEquipmentsByUserId", TestApi.ok("[{\"id\":3,\"equipmentSerialNumber\":\"SN2024\","
                + "\"productSpecName\":\"X5\",\"alreadyBound\":true,\"currentUserBound\":true}]"));
        // Only the list request is checked, not its parameters. The one device in the answer shows
        // that a non-empty list loads without error.
        Activity act = Open.link("huofen://mine/myEquipment");
        Open.settle();

        assertTrue(act instanceof MyEquipmentActivity);
        assertNotNull(api.last("/api/user/equipment/getEquipmentsByUserId"));
    }

    @Test
    public void favouritesShowTheServersTabsEachListingMyFavourites() throws Exception {
        api.answer("/api/widget/item/favouriteNavigation", TestApi.ok("{\"data\":["
                + "{\"link\":\"huofen://explore/fragment/information\",\"text\":\"资讯\"},"
                + "{\"link\":\"huofen://explore/fragment/marscycle\",\"text\":\"火粉圈\"},"
                + "{\"link\":\"huofen://explore/fragment/action\",\"text\":\"活动\"}]}"));
        // The navigation answer names three tabs. The test then expects the information tab and
        // the community tab to have sent their own favourite requests, although neither of those
        // requests was answered.
        Activity act = Open.link("huofen://mine/myCollection");
        Open.settle();

        assertTrue(act instanceof FavouriteActivity);
        assertNotNull(api.last("/api/widget/item/favouriteNavigation"));
        assertNotNull("the information tab lists my favourite information", api.last("/api/user/favourite/information"));
        assertNotNull("the community tab lists my favourite posts", api.last("/api/user/favourite/feed"));
    }

    @Test
    public void partnerRankingAsksForTheListAndItsSettings() throws Exception {
        // An empty list is enough here, because the test is about the request the screen sends,
        // not the rows it shows.
        api.answer("/api/user/rankingList/app", TestApi.ok("[]"));
        api.answer("/api/user/rankingList/settings", TestApi.ok("{\"status\":\"1\",\"displayNumber\":\"10\","
                + "\"dimensions\":[{\"dimension\":\"order\",\"desc\":\"订单\",\"sort\":1},{\"dimension\":\"customer\",\"desc\":\"客户\",\"sort\":2}]}"));
        Activity act = Open.link("huofen://parner/rankinglist");
        Open.settle();

        assertTrue(act instanceof PartnerRankingListActivity);
        RecordedRequest list = api.last("/api/user/rankingList/app");
        assertNotNull(list);
        // The settings answer gives "order" sort 1 and "customer" sort 2. With no dimension chosen
        // yet, the list request must carry the sort-1 dimension, "order".
        assertEquals("no dimension chosen yet: the rule's first", "order", list.getRequestUrl().queryParameter("dimension"));
    }
}
