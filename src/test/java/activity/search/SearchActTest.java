/*
 * Robolectric tests of after-sales search. The search page opens by deep link with a model, a word
 * is typed and sent with the keyboard's search action, and Open.next returns the result activity
 * that starts. Model 0 leads to the guidance results and model 2 to the fault results. The tests
 * check the requests, the trimmed word, paging after a failed page, and the shared history kept in
 * SearchHistoryUtil.
 */
package activity.search;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.view.FlowLayout;
import com.torsavio.component_service.R;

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

/** After-sales search: a word from the manuals' or the self check's search box, its results and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field, the same path as pressing search on
     * the keyboard, then settles.
     */
    private static void search(Activity searchAct, String word) {
        EditText input = searchAct.findViewById(R.id.et_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Open.settle();
    }

    @Test
    public void manualsSearchOpensTheResultsOfItsModelAndRemembersTheWord() throws Exception {
        api.answer("/api/guidance", TestApi.ok(TestApi.page(
                "{\"id\":7,\"name\":\"X5 说明书\",\"url\":\"doc/x5.pdf\",\"model\":0}")));
        Activity searchAct = Open.link("huofen://aftersales/search?model=0");
        assertTrue(searchAct instanceof SearchAct);

        // The spaces around X5 must be trimmed before the word is sent and stored, as the name and
        // history checks show.
        search(searchAct, "  X5 ");
        Activity results = Open.next(searchAct);
        Open.settle();

        assertTrue(results instanceof SearchResultAct);
        RecordedRequest req = api.last("/api/guidance");
        assertNotNull(req);
        assertEquals("X5", req.getRequestUrl().queryParameter("name"));
        assertEquals("0", req.getRequestUrl().queryParameter("model"));
        RecyclerView list = results.findViewById(R.id.rv_result);
        assertEquals(1, list.getAdapter().getItemCount());

        // the word heads the history that the search page shows
        assertEquals("X5", SearchHistoryUtil.INSTANCE.getHistory().get(0));
    }

    @Test
    public void aPageOfResultsThatFailedIsAskedForAgain() throws Exception {
        api.answer("/api/guidance", TestApi.ok(TestApi.page(
                "{\"id\":7,\"name\":\"X5 说明书\",\"url\":\"doc/x5.pdf\",\"model\":0}")));
        Activity searchAct = Open.link("huofen://aftersales/search?model=0");
        search(searchAct, "X5");
        // The cast gives access to the result page's presenter, which is driven directly below
        // instead of by scrolling.
        SearchResultAct results = (SearchResultAct) Open.next(searchAct);
        Open.settle();

        // The next reply fails with status 500, so the following loadMore gets no second page.
        api.answer("/api/guidance", TestApi.fail(500, "服务繁忙"));
        results.getPresenter().loadMore();
        Open.settle();
        // The failed request was for page 2.
        assertEquals("2", api.last("/api/guidance").getRequestUrl().queryParameter("page"));

        api.answer("/api/guidance", TestApi.ok(TestApi.page(
                "{\"id\":8,\"name\":\"X5 视频\",\"url\":\"doc/x5.mp4\",\"model\":0}")));
        // This loadMore must ask for page 2 again, not page 3. The page number moves on only after
        // a page has arrived.
        results.getPresenter().loadMore();
        Open.settle();
        assertEquals("2", api.last("/api/guidance").getRequestUrl().queryParameter("page"));
        RecyclerView list = results.findViewById(R.id.rv_result);
        // Two items: the first page's entry plus the retried page's, with nothing added by the
        // failure.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void selfCheckSearchOpensTheFaultResults() throws Exception {
        api.answer("/api/breakdown", TestApi.ok(TestApi.page("{\"id\":1,\"title\":\"不点火\"}")));
        // model 2 sends the word to the fault search, which passes it as search rather than name.
        Activity searchAct = Open.link("huofen://aftersales/search?model=2");

        search(searchAct, "点火");
        Activity results = Open.next(searchAct);
        Open.settle();

        assertTrue(results instanceof SelfErrorCheckSearchResultAct);
        assertEquals("点火", api.last("/api/breakdown").getRequestUrl().queryParameter("search"));
    }

    @Test
    public void clearingTheHistoryEmptiesIt() throws Exception {
        // The history is stored outside the activity. The word is added directly, with the current
        // list passed as the second argument, before the page opens.
        SearchHistoryUtil.INSTANCE.addHistory("旧词", SearchHistoryUtil.INSTANCE.getHistory());
        Activity searchAct = Open.link("huofen://aftersales/search?model=1");
        FlowLayout history = searchAct.findViewById(R.id.fl_history);
        // The history row shows exactly one label, the stored word.
        assertEquals(1, history.getChildCount());

        // ib_delete must clear both the labels on screen and the stored list, as the two checks
        // below show.
        searchAct.findViewById(R.id.ib_delete).performClick();
        Open.settle();

        assertEquals(0, history.getChildCount());
        assertTrue(SearchHistoryUtil.INSTANCE.getHistory().isEmpty());
    }
}
