/*
 * Drives the food guide page through deep links and clicks, against answers registered on the
 * MenuApi rule for the ranking and random-recipe paths. Each test registers its answers before
 * opening the guide, because the next page asks the server as it opens. It then clicks a guide
 * entry and takes the activity that click started with Open.next. Finally it checks both the
 * request that reached the server and what the page shows. The ranking tests use the layout_brand
 * entry, and the blind-box test uses layout_blind.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.FoodRankingListActivityNew;
import com.torsavio.menu.activity.MenuBlindDetailActivity;
import com.torsavio.menu.activity.MenuBlindGuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** "今天吃什么": the guide page that the Food tab opens, the ranking list and the blind box that it leads to. */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxAndRankingTest {

    /**
     * JUnit builds a new test instance, and so a new MenuApi, for each test method, so answers and
     * recorded requests from one test do not carry into another.
     */
    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void theGuideLeadsToTheRankingList() throws Exception {
        // Three records with total 3, so the adapter count asserted below must come out as 3.
        api.answer("/menu-anon/findMenuRank", MenuApi.ok("{\"current\":1,\"pages\":1,\"size\":20,\"total\":3,\"records\":["
                + "{\"menuId\":21,\"title\":\"宫保鸡丁\",\"isSubscribe\":false},{\"menuId\":22,\"title\":\"麻婆豆腐\",\"isSubscribe\":false},{\"menuId\":23,\"title\":\"回锅肉\",\"isSubscribe\":false}]}"));
        Activity guide = Open.link("huofen://menu/blindbox/guide");
        assertTrue(guide instanceof MenuBlindGuideActivity);
        guide.findViewById(R.id.layout_brand).performClick();
        Activity ranking = Open.next(guide);
        assertTrue(ranking instanceof FoodRankingListActivityNew);
        assertNotNull(api.last("/menu-anon/findMenuRank"));
        RecyclerView list = ranking.findViewById(R.id.rv_sort);
        // The adapter holds one item per record in the answer: three records give 3.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRankingWithoutRecordsShowsAnEmptyList() throws Exception {
        // The answer has no "records" key at all, which is the case this test covers: the list
        // must end with zero items instead of failing.
        api.answer("/menu-anon/findMenuRank", MenuApi.ok("{\"current\":1,\"pages\":0,\"size\":20,\"total\":0}"));
        Activity guide = Open.link("huofen://menu/blindbox/guide");
        guide.findViewById(R.id.layout_brand).performClick();
        Activity ranking = Open.next(guide);
        // settle runs before the empty state is checked, so work started by the answer has
        // finished before the overlays are inspected.
        Open.settle();
        assertTrue(ranking instanceof FoodRankingListActivityNew);
        RecyclerView list = ranking.findViewById(R.id.rv_sort);
        assertEquals(0, list.getAdapter().getItemCount());
        // Which child of float_container is the empty view is not fixed here. The loop passes if
        // any child is visible, so with no children it fails.
        ViewGroup overlays = ranking.findViewById(R.id.float_container);
        boolean shown = false;
        for (int i = 0; i < overlays.getChildCount(); i++) {
            shown |= overlays.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue("the empty view is shown", shown);
    }

    @Test
    public void theBlindBoxDrawsARandomRecipe() throws Exception {
        // The draw is exercised for a signed-in user, so sign-in happens before the guide opens.
        Open.signIn();
        api.answer("/menu-anon/getRandomMenu", MenuApi.ok("{\"id\":31,\"name\":\"糖醋排骨\",\"isSubscribe\":false}"));
        Activity guide = Open.link("huofen://menu/blindbox/guide");
        guide.findViewById(R.id.layout_blind).performClick();
        Activity box = Open.next(guide);
        assertTrue(box instanceof MenuBlindDetailActivity);
        TextView draw = box.findViewById(R.id.tv_choose);
        // After the click and settle, the drawn name must appear and the button text must change
        // to "换一道".
        draw.performClick();
        Open.settle();
        assertNotNull(api.last("/menu-anon/getRandomMenu"));
        assertEquals("糖醋排骨", ((TextView) box.findViewById(R.id.tv_menu_name)).getText().toString());
        assertEquals("换一道", draw.getText().toString());
    }
}
