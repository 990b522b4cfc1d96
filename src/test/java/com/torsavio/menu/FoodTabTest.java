/*
 * Opens the main screen with a two-recipe feed and switches to the Food tab. It checks the feed's
 * rows and the requests the tab makes. It also checks that tapping a card's picture opens the
 * recipe detail for that card's menuId. openFoodTab registers the feed reply before the screen
 * starts and keeps the activity in main for Open.next. firstCard lays the list out so its first
 * row exists.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.foodMainRefactor.CookBookDetailActivityRefactor;
import com.torsavio.menu.activity.foodMainRefactor.FoodFragmentRefactor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Food tab of the main screen (its recipe feed) and the recipe detail that a card opens. */
@RunWith(RobolectricTestRunner.class)
public class FoodTabTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Two records, menu 11 and 12, so the list expects two items and the first card reads 红烧肉.
     */
    private static final String FEED = "{\"current\":1,\"pages\":1,\"size\":10,\"total\":2,\"records\":["
            + "{\"menuId\":11,\"title\":\"红烧肉\"},{\"menuId\":12,\"title\":\"清蒸鲈鱼\"}]}";

    private Activity main;

    private View openFoodTab() throws Exception {
        // Registered before the main screen starts, so the feed request gets this reply and not
        // MenuApi's default ok with null data.
        api.answer("/menu-anon/findRecommendList", MenuApi.ok(FEED));
        main = Open.mainScreen();
        main.findViewById(R.id.ll_food).performClick();
        Open.settle();
        // Returns the first FoodFragmentRefactor that has a view; one without a view has not been
        // created yet.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodFragmentRefactor && f.getView() != null) {
                return f.getView();
            }
        }
        // Reached when the click on ll_food did not put a Food fragment with a view on screen.
        throw new AssertionError("the Food tab shows no FoodFragmentRefactor");
    }

    private static View firstCard(View tab) {
        RecyclerView list = tab.findViewById(R.id.refactor_rv_list);
        // Laying out by hand makes the RecyclerView create its rows, so findViewByPosition(0)
        // returns a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void foodTabShowsTheRecommendedFeed() throws Exception {
        View tab = openFoodTab();
        RecyclerView list = tab.findViewById(R.id.refactor_rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = firstCard(tab).findViewById(R.id.tv_file_name);
        assertEquals("红烧肉", name.getText().toString());
        // A guest has no stove: the tab asks for the recommended feed, not a device's.
        RecordedRequest feed = api.last("/menu-anon/findRecommendList");
        assertNotNull(feed);
        assertNotNull("the banner comes from the portal", api.last("/api/config/banner/8"));
    }

    @Test
    public void aCardOpensTheRecipeDetail() throws Exception {
        // Registered before the tab opens, so the detail page finds this reply when it loads.
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":11,\"name\":\"红烧肉\"}"));
        View tab = openFoodTab();
        firstCard(tab).findViewById(R.id.iv_thumb_pic).performClick();
        Activity detail = Open.next(main);
        assertTrue(detail instanceof CookBookDetailActivityRefactor);
        RecordedRequest request = api.last("/menu-anon/getMenuDetail");
        assertNotNull(request);
        // 11 is the first card's menuId from FEED, which shows that the tap passed on the card's
        // own record.
        assertEquals("11", request.getRequestUrl().queryParameter("menuId"));
        // The title comes from the detail reply's name.
        assertEquals("红烧肉", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
