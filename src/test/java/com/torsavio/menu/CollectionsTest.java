/*
 * Robolectric test that opens my collections by link as a signed-in user and checks that the pager
 * has two pages, titled 收藏夹 and 浏览记录 in that order.
 */
package com.torsavio.menu;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.torsavio.menu.collection.activity.CookBookCollectionAndHistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My collections and browsing history, which the Food and Mine tabs open. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void myCollectionsShowFoldersAndHistory() throws Exception {
        Open.signIn();
        // No answers are queued, because the test reads only the pager and no list.
        Activity page = Open.link("huofen://menu/collectionList");
        assertTrue(page instanceof CookBookCollectionAndHistoryActivity);
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("收藏夹", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("浏览记录", String.valueOf(pager.getAdapter().getPageTitle(1)));
    }
}
