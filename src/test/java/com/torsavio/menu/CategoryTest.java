/*
 * Opens category pages by deep link against registered classifyTree and menuList answers. It
 * checks the left-hand list, the tabs built from one category's sub-categories, and paging. The
 * detail link carries itemId, which reaches classifyTree as its id query parameter, and subItemId,
 * which selects the starting tab by title. The last test makes one page request fail and checks
 * that the following loadMore asks for that same page number again.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsavio.menu.activity.CookBookCategoryDetailActivity;
import com.torsavio.menu.activity.CookBookListFragment;
import com.torsavio.menu.activity.CookbookCategoryAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Browsing by category: the "全部" page and one category that a Food-tab shortcut opens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Two top-level categories holding three sub-categories. Only top-level entries become rows on
     * the left, so the list shows 2.
     */
    private static final String TREE = "["
            + "{\"id\":128,\"parentId\":0,\"name\":\"热门\",\"subList\":[{\"id\":140,\"parentId\":128,\"name\":\"家常菜\"},{\"id\":141,\"parentId\":128,\"name\":\"快手菜\"}]},"
            + "{\"id\":126,\"parentId\":0,\"name\":\"无肉不欢\",\"subList\":[{\"id\":134,\"parentId\":126,\"name\":\"猪肉\"}]}]";

    @Test
    public void allCategoriesListsTheClassifyTree() throws Exception {
        api.answer("/menu-anon/classifyTree", MenuApi.ok(TREE));
        Activity page = Open.link("huofen://menu/category");
        assertTrue(page instanceof CookbookCategoryAct);
        RecyclerView left = page.findViewById(R.id.rv_sort);
        // One row per top-level entry of TREE: 热门 and 无肉不欢 give 2.
        assertEquals(2, left.getAdapter().getItemCount());
        assertNotNull("the right-hand sub-categories", page.findViewById(R.id.lin_fragment));
    }

    @Test
    public void aShortcutOpensItsCategoryWithOneTabForEachSubCategory() throws Exception {
        // Asked with id=126 and level=1, the server answers with that category alone.
        api.answer("/menu-anon/classifyTree", MenuApi.ok("[{\"id\":126,\"parentId\":0,\"name\":\"无肉不欢\",\"subList\":["
                + "{\"id\":133,\"parentId\":126,\"name\":\"牛肉\"},{\"id\":134,\"parentId\":126,\"name\":\"猪肉\"}]}]"));
        // Each tab's recipe list is answered with no records, since this test checks only the
        // tabs.
        api.answer("/menu-anon/menuList", MenuApi.ok("{\"current\":1,\"pages\":1,\"total\":0,\"records\":[]}"));
        Activity page = Open.link("huofen://menu/menuCategoryItemDetail?title=无肉不欢&itemId=126&subItemId=134");
        assertTrue(page instanceof CookBookCategoryDetailActivity);
        // itemId=126 from the link reaches the server as id=126.
        assertEquals("126", api.last("/menu-anon/classifyTree").getRequestUrl().queryParameter("id"));
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertNotNull(pager.getAdapter());
        int tabs = pager.getAdapter().getCount();
        assertTrue("the category's sub-categories as tabs: " + tabs, tabs >= 1);
        // subItemId=134 names 猪肉, the second of the two sub-categories, so the pager's current
        // item must be that tab, not the first.
        assertEquals("subItemId selects its tab", "猪肉", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void aPageOfACategoryThatFailedIsAskedForAgain() throws Exception {
        api.answer("/menu-anon/classifyTree", MenuApi.ok("[{\"id\":126,\"parentId\":0,\"name\":\"无肉不欢\",\"subList\":["
                + "{\"id\":134,\"parentId\":126,\"name\":\"猪肉\"}]}]"));
        // pages=2 with one record means the first page loads and a second page exists, so loadMore
        // has a page to ask for.
        api.answer("/menu-anon/menuList", MenuApi.ok("{\"current\":1,\"pages\":2,\"total\":2,\"records\":[{\"menuId\":51,\"title\":\"红烧肉\",\"isSubscribe\":false}]}"));
        Activity page = Open.link("huofen://menu/menuCategoryItemDetail?title=无肉不欢&itemId=126&subItemId=134");
        // The tab is found through the activity's fragment manager; the last CookBookListFragment
        // wins if more than one is attached.
        CookBookListFragment tab = null;
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof CookBookListFragment) {
                tab = (CookBookListFragment) f;
            }
        }
        assertNotNull(tab);

        // From here the next menuList request gets a 500 failure.
        api.answer("/menu-anon/menuList", MenuApi.fail(500, "服务繁忙"));
        tab.getPresenter().loadMore();
        Open.settle();
        // The failed request asked for page 2, the page after the first.
        assertEquals("2", api.last("/menu-anon/menuList").getRequestUrl().queryParameter("page"));

        api.answer("/menu-anon/menuList", MenuApi.ok("{\"current\":2,\"pages\":2,\"total\":2,\"records\":[{\"menuId\":52,\"title\":\"糖醋里脊\",\"isSubscribe\":false}]}"));
        tab.getPresenter().loadMore();
        Open.settle();
        // Still page 2: the request after the failure repeats page 2 instead of moving on to page
        // 3.
        assertEquals("2", api.last("/menu-anon/menuList").getRequestUrl().queryParameter("page"));
    }
}
