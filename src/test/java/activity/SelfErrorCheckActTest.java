/*
 * Robolectric test of the self fault check page. The data has one category holding two
 * sub-categories, and opening the page must request page 1 of the faults of category 1 and its
 * first sub-category, 11. The list shows one group per fault. The group's solution child holds the
 * helpful button, and tapping it must post the fault's id with helpful 1.
 */
package activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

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

/** The self fault check: categories, the faults of the first sub-category, and whether a solution helped. */
@RunWith(RobolectricTestRunner.class)
public class SelfErrorCheckActTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * A paged reply with page, pageSize, total and data: one category whose subCategoryList starts
     * with id 11.
     */
    private static final String CATEGORIES = "{\"page\":1,\"pageSize\":20,\"total\":1,\"data\":[{\"id\":1,\"title\":\"燃气灶\","
            + "\"subCategoryList\":[{\"id\":11,\"title\":\"点火\"},{\"id\":12,\"title\":\"火力\"}]}]}";

    @Test
    public void listsTheFaultsOfTheFirstSubCategoryAndSendsAVote() throws Exception {
        api.answer("/api/breakdown/category", TestApi.ok(CATEGORIES));
        // One fault, id 501, whose id the vote must repeat.
        api.answer("/api/breakdown", TestApi.ok(TestApi.page(
                "{\"id\":501,\"problem\":\"无法点火\",\"solution\":\"检查电池\"}")));
        api.answer("/api/breakdown/helpful", TestApi.ok("null"));
        Activity act = Open.link("huofen://aftersales/selferrorcheck");
        Open.settle();

        assertTrue(act instanceof SelfErrorCheckAct);
        RecordedRequest list = api.last("/api/breakdown");
        assertNotNull(list);
        assertEquals("1", list.getRequestUrl().queryParameter("firstCategoryId"));
        // No sub-category was picked, so 11 proves the first one is chosen by default.
        assertEquals("11", list.getRequestUrl().queryParameter("secondCategoryId"));
        assertEquals("1", list.getRequestUrl().queryParameter("page"));

        ExpandableListView faults = act.findViewById(R.id.elv);
        assertEquals(1, faults.getExpandableListAdapter().getGroupCount());
        // getChildView is called directly on the adapter with a throwaway FrameLayout parent. The
        // solution row can then be used without expanding the group on screen.
        View solution = faults.getExpandableListAdapter().getChildView(0, 0, true, null, new FrameLayout(act));
        solution.findViewById(R.id.tv_helpful).performClick();
        Open.settle();

        String vote = api.last("/api/breakdown/helpful").getBody().readUtf8();
        assertTrue(vote, vote.contains("\"id\":501"));
        // helpful 1 is the answer that the tv_helpful button sends.
        assertTrue(vote, vote.contains("\"helpful\":1"));
    }
}
