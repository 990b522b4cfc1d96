/*
 * Checks two things the recipe part hands to other parts through ARouter. The first test queues
 * one answer for the full recipe list. It then looks the ICookProvide service up by type and asks
 * for two names, settling after each so the callbacks land in call order. The second test resolves
 * a huofen route to a fragment.
 */
package com.torsavio.menu;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.cookservice.ICookProvide;
import com.torsavio.menu.template.SmartCookbookItemFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What other parts take from the recipe part through ARouter: the recipe picture provider and the search-result tab. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void devicePagesFindARecipePictureByNameInTheFullList() {
        // Two records; a lookup matches the name field and hands back middleImg.
        api.answer("/menu-anon/findCheckMenuListForApp", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"records\":["
                + "{\"id\":11,\"name\":\"红烧肉\",\"middleImg\":\"menu/11.png\"},{\"id\":12,\"name\":\"清蒸鲈鱼\",\"middleImg\":\"menu/12.png\"}]}}");
        ICookProvide provider = ARouter.getInstance().navigation(ICookProvide.class);
        assertNotNull("/smartcookbook/cookbookinfo", provider);
        List<String> found = new ArrayList<>();
        // Each callback result is appended, so index 0 belongs to the first name and index 1 to
        // the second.
        provider.getCookPicByName("清蒸鲈鱼", found::add);
        Open.settle();
        // A name not in the list yields an empty string, not null.
        provider.getCookPicByName("没有这道菜", found::add);
        Open.settle();
        assertEquals(2, found.size());
        assertEquals("menu/12.png", found.get(0));
        assertEquals("an unknown name has no picture", "", found.get(1));
        // A single request shows the second lookup used the list the first one fetched.
        assertEquals("the list is fetched once", 1, api.requests("/menu-anon/findCheckMenuListForApp").size());
    }

    @Test
    public void exploresSearchResultTabIsTheSmartCookbookList() {
        Fragment tab = RouterUtil.getFragmentByRoute("huofen://sm/smartcookbook/recommenditem");
        // The message prints the object returned, null or another class, when the check fails.
        assertTrue(String.valueOf(tab), tab instanceof SmartCookbookItemFragment);
    }
}
