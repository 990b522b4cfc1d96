/*
 * Opens two pages that are reachable only through server-sent deep links, each backed by a canned
 * response. For each page it checks that the query carries the link's parameters and counts the
 * rows the page shows. The prepared-dishes page must pass the link's id on to theme-detail. The
 * cook-for-user page must forward deviceType and deviceMacList from its link.
 */
package com.torsavio.menu;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.CookBookPreMenuActivity;
import com.torsavio.menu.activity.CookbookForUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pages that only links from the server open: the pre-prepared dishes and "what others are cooking". */
@RunWith(RobolectricTestRunner.class)
public class ServerLinkedPagesTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void preparedDishesAndWhatOthersCookOpenFromTheirLinks() throws Exception {
        // Two records, so the prepared page's adapter should hold two items.
        api.answer("/menu/theme-detail", MenuApi.ok("{\"id\":7,\"title\":\"预制菜\",\"menuPage\":{\"records\":["
                + "{\"menuId\":71,\"title\":\"梅菜扣肉\",\"isSubscribe\":false},{\"menuId\":72,\"title\":\"佛跳墙\",\"isSubscribe\":false}]}}"));
        api.answer("/menu-anon/findListByDeviceTypes", MenuApi.ok("{\"records\":["
                + "{\"menuId\":81,\"title\":\"蒸蛋\",\"isSubscribe\":false},{\"menuId\":82,\"title\":\"烤鸡翅\",\"isSubscribe\":true},{\"menuId\":83,\"title\":\"蒸鱼\",\"isSubscribe\":false}]}"));

        Activity prepared = Open.link("huofen://menu/preWorkCookVC?id=7");
        // String.valueOf of the activity is the failure message, so a failure names the activity
        // that actually opened.
        assertTrue(String.valueOf(prepared), prepared instanceof CookBookPreMenuActivity);
        assertEquals("7", api.last("/menu/theme-detail").getRequestUrl().queryParameter("id"));
        assertEquals(2, ((CookBookPreMenuActivity) prepared).recyclerView.getAdapter().getItemCount());

        // iotId is on the link but is never checked against the request; only deviceType and
        // deviceMacList are asserted.
        Activity others = Open.link("huofen://menu/cookForUser?deviceType=X50BCZ&deviceMacList=AA11&iotId=iot-1");
        assertTrue(String.valueOf(others), others instanceof CookbookForUserActivity);
        HttpUrl asked = api.last("/menu-anon/findListByDeviceTypes").getRequestUrl();
        assertEquals("X50BCZ", asked.queryParameter("deviceType"));
        assertEquals("AA11", asked.queryParameter("deviceMacList"));
        RecyclerView list = others.findViewById(R.id.rv_list);
        // Counts the adapter's data, not laid-out children: all three records, the subscribed one
        // included, must be there.
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
