/*
 * Opens the topic page by its deep link with two themes served, then checks that it asked for the
 * theme list and that its adapter holds both themes.
 */
package com.torsavio.menu;

import android.app.Activity;

import com.torsavio.menu.activity.CookBookTopicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Recipe topics (菜谱专题), which the Food tab's topic strip opens. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void theTopicListShowsEachTheme() throws Exception {
        // Each theme has an empty menuList, so the count checked later is two themes, not a number
        // of dishes.
        api.answer("/menu/theme-list", MenuApi.ok("{\"records\":["
                + "{\"id\":\"3\",\"title\":\"春季时令\",\"subtitle\":\"新鲜\",\"menuList\":[]},"
                + "{\"id\":\"4\",\"title\":\"一人食\",\"subtitle\":\"简单\",\"menuList\":[]}]}"));
        Activity page = Open.link("huofen://menu/topic");
        assertTrue(page instanceof CookBookTopicActivity);
        assertNotNull(api.last("/menu/theme-list"));
        assertEquals(2, ((CookBookTopicActivity) page).recyclerView.getAdapter().getItemCount());
    }
}
