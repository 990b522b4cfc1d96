/*
 * Drives the recipe search page under Robolectric. Two keys are written into the search history,
 * the recommend endpoint is given two groups, and the page is opened by its deep link. The first
 * test checks the history chips and the recommendation rows, then clicks the newest chip and reads
 * the intent it fires. The second opens the results page and checks a tab title, then checks that
 * the chosen tab's title turns bold.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.torsavio.menu.activity.CookBookSearchActivity;
import com.torsavio.menu.activity.SearchResultActivity;
import com.torsavio.menu.search.SearchHistoryUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The recipe search page: earlier searches as chips, recommendations, and a chip that searches again. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    /**
     * Fake server scoped to each test: answer sets a canned body for a path, and last gives back
     * the request recorded on that path.
     */
    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void aHistoryChipSearchesItsWholeKey() throws Exception {
        CacheUtils.init();
        // addHistory returns the updated list, and the second call extends that list, so history
        // holds both keys with the later one first.
        ArrayList<String> keys = SearchHistoryUtil.INSTANCE.addHistory("番茄炒蛋", new ArrayList<>());
        SearchHistoryUtil.INSTANCE.addHistory("冬日暖身羊肉萝卜汤", keys);
        // The body holds two groups, and the recommendation list below expects two items, so it
        // counts groups rather than dishes (there are three dishes).
        api.answer("/menu/recommend", MenuApi.ok("[{\"title\":\"火粉热搜\",\"id\":\"1\",\"menuList\":["
                + "{\"id\":\"41\",\"name\":\"可乐鸡翅\",\"middleImg\":\"\"},{\"id\":\"42\",\"name\":\"糖醋排骨\",\"middleImg\":\"\"}]},"
                + "{\"title\":\"美味上新\",\"id\":\"2\",\"menuList\":[{\"id\":\"43\",\"name\":\"酸汤肥牛\",\"middleImg\":\"\"}]}]"));
        Activity search = Open.link("huofen://menu/cookBookSearch");
        assertTrue(search instanceof CookBookSearchActivity);
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_history_search).getVisibility());
        ViewGroup chips = search.findViewById(R.id.fl_history);
        assertEquals(2, chips.getChildCount());
        RecyclerView recommends = search.findViewById(R.id.rv_list);
        assertEquals(2, recommends.getAdapter().getItemCount());

        // Newest first, shortened to eight characters on the chip.
        TextView newest = (TextView) chips.getChildAt(0);
        // The key is nine characters long, so the chip keeps the first eight and appends "..."
        // while the click below must still search all nine.
        assertEquals("冬日暖身羊肉萝卜...", newest.getText().toString());
        newest.performClick();
        Intent results = Open.nextIntent(search);
        assertNotNull(results.getExtras());
        assertEquals("冬日暖身羊肉萝卜汤", results.getStringExtra("key"));
        // The default of 0 makes a missing "from" extra fail this check instead of passing.
        assertEquals(2, results.getIntExtra("from", 0));
    }

    @Test
    public void theResultTabsShowTheirTitlesAndTheChosenOneInBold() throws Exception {
        Activity results = Open.link("huofen://sm/searchresult");
        assertTrue(results instanceof SearchResultActivity);
        TabLayout tabs = results.findViewById(R.id.tl_tab);
        // The tabs carry custom title views; without one, the lookup on the next lines would throw
        // rather than fail with this message.
        assertNotNull("the first tab has its own title view", tabs.getTabAt(0).getCustomView());
        TextView second = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title_tv);
        assertEquals("Tab cookbook 2", second.getText().toString());

        // Selecting tab 1 must restyle its own custom title, compared against the shared
        // DEFAULT_BOLD instance.
        tabs.getTabAt(1).select();
        assertEquals(Typeface.DEFAULT_BOLD, second.getTypeface());
    }
}
