/*
 * Goes from the search link to the results page: it types a word, fires the keyboard's search
 * action, and checks the word sent and the rows shown.
 */
package com.zalbezo.component_mall.ui.search;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Mall search (from the service tab's search icon): a word, then the products found. */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void searchingShowsTheProductsFound() throws Exception {
        api.answer("/api/product/search", TestApi.ok(TestApi.page("{\"id\":100,\"title\":\"油烟机滤网\",\"price\":1990}")));
        Activity search = Open.link("huofen://mall/search");
        assertTrue(search instanceof SearchAct);

        EditText input = search.findViewById(R.id.et_input);
        // the search box fills its row and says what goes in before anything is typed
        assertTrue(input.isShown() && input.getWidth() > search.getWindow().getDecorView().getWidth() / 2);
        assertEquals("搜索", String.valueOf(input.getHint()));
        input.setText("滤网");
        // The IME search action, not a button, submits the word.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search page is expected to start the results page; settling then lets its load
        // finish.
        Activity results = Open.next(search);
        Open.settle();

        assertTrue(results instanceof SearchResultActivity);
        assertNotNull(api.last("/api/product/search"));
        // The typed word goes out as the word query parameter.
        assertEquals("滤网", api.last("/api/product/search").getRequestUrl().queryParameter("word"));
        RecyclerView list = results.findViewById(R.id.rv_goods);
        // One product in the answered page, one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
