/*
 * Gets the IAiProvider from ARouter at /device/aiprovider and asks it to open the AI menus for a
 * device from a bare activity. It checks that the opened panel holds a CookbookTabDetailFragment
 * and that the first menu request asked for steamed recipes for device type X50BCZ. It also checks
 * that the list shows both answered recipes. find searches fragment managers depth first because
 * the tab fragment can sit in a child manager.
 */
package com.torsavio.menu;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.service.device.IAiProvider;
import com.torsavio.menu.aiscreen.CookbookTabDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The AI-screen cookbook that a landscape stove panel opens: recipes of its cooking method for the stove. */
@RunWith(RobolectricTestRunner.class)
public class AiScreenCookbookTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Returns the first CookbookTabDetailFragment, in fragment order, that already has a view,
     * since a fragment without one has no list to read. Otherwise it recurses into each fragment's
     * child manager and returns null when no match exists at any depth.
     */
    private static CookbookTabDetailFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof CookbookTabDetailFragment && f.getView() != null) {
                return (CookbookTabDetailFragment) f;
            }
            // The recursion descends even into fragments that are not matches, because nested tab
            // hosts keep their pages in child managers.
            CookbookTabDetailFragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void thePanelsSmartMenuShowsTheSteamedRecipesForTheStove() throws Exception {
        api.answer("/menu-anon/findDeviceMenuListForAi", MenuApi.ok("{\"total\":2,\"records\":["
                + "{\"menuId\":91,\"menuName\":\"清蒸鲈鱼\"},{\"menuId\":92,\"menuName\":\"蒸水蛋\"}]}"));
        // The provider is obtained through ARouter by path, the same way its callers reach it.
        IAiProvider ai = (IAiProvider) ARouter.getInstance().build("/device/aiprovider").navigation();
        // The stove's panel (a page of the device part) asks for its smart menu.
        Activity devicePage = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the ids, the device type and a code. Only X50BCZ is checked later, as
        // the deviceType parameter.
        ai.navigationToAiMenus(devicePage, "iot-1", "pk-1", "X50BCZ", "AA11");
        Activity panel = Open.next(devicePage);

        CookbookTabDetailFragment steamed = find(((FragmentActivity) panel).getSupportFragmentManager());
        assertNotNull("the first tab's recipe list", steamed);
        // Each tab asks for its own cooking method; the first tab's is steaming.
        HttpUrl asked = api.requests("/menu-anon/findDeviceMenuListForAi").get(0).getRequestUrl();
        assertEquals("蒸", asked.queryParameter("cookMethod"));
        assertEquals("X50BCZ", asked.queryParameter("deviceType"));
        RecyclerView list = steamed.requireView().findViewById(R.id.rv);
        // The two records in the answer give two adapter items.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
