/*
 * Checks the search history kept through the cache: a repeated word moves to the front without a
 * second copy, only the newest 20 of 25 additions remain, and a word added to the recipe search's
 * history never appears here. Each test starts from an emptied history. Every addition is handed
 * the current history, so reads and writes go through the same stored list.
 */
package activity.search;

import com.tortelin.mylibrary.cache.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The after-sales search history: newest first, each word once, at most 20, kept apart from the recipe search's. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryUtilTest {

    @Before
    public void emptyHistory() {
        // The cache is initialised before the delete, which goes through it, so no test sees words
        // left by an earlier one.
        CacheUtils.init();
        SearchHistoryUtil.INSTANCE.deleteHistory();
    }

    @Test
    public void aRepeatedWordMovesToTheFront() {
        SearchHistoryUtil.INSTANCE.addHistory("油烟机", SearchHistoryUtil.INSTANCE.getHistory());
        SearchHistoryUtil.INSTANCE.addHistory("灶具", SearchHistoryUtil.INSTANCE.getHistory());
        // The third call re-adds the first word: the list stays at two entries and that word moves
        // to index 0.
        SearchHistoryUtil.INSTANCE.addHistory("油烟机", SearchHistoryUtil.INSTANCE.getHistory());

        ArrayList<String> history = SearchHistoryUtil.INSTANCE.getHistory();
        assertEquals(2, history.size());
        assertEquals("油烟机", history.get(0));
    }

    @Test
    public void keepsTheNewestTwenty() {
        for (int i = 0; i < 25; i++) {
            // Words 0 to 24 go in in order. With the newest first and a cap of 20, words 0 to 4
            // drop off, so word 24 sits at index 0 and word 5 at index 19.
            SearchHistoryUtil.INSTANCE.addHistory("词" + i, SearchHistoryUtil.INSTANCE.getHistory());
        }
        ArrayList<String> history = SearchHistoryUtil.INSTANCE.getHistory();
        assertEquals(20, history.size());
        assertEquals("词24", history.get(0));
        assertEquals("词5", history.get(19));
    }

    @Test
    public void recipeSearchesDoNotShowHere() {
        com.torsavio.menu.search.SearchHistoryUtil.INSTANCE.addHistory("红烧肉",
                com.torsavio.menu.search.SearchHistoryUtil.INSTANCE.getHistory());
        // The recipe search has its own history, so this one stays empty.
        assertTrue(SearchHistoryUtil.INSTANCE.getHistory().isEmpty());
    }
}
