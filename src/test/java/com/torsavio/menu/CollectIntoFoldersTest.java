/*
 * Covers collecting from the Food tab and from WaterFallAdapter cards. The first test runs the
 * whole chain on the main screen. Tapping a card's collect icon sends subscribeDefaultMenu, the
 * toast's rl_more row opens CollectionPopDialog with findBookmarkList's folders, and confirming
 * sends subscribeMenu with every ticked folder id. The other two tests bind a WaterFallAdapter in
 * a bare activity. One checks that the new count reaches only the tapped card. The other checks
 * that a card rebound to another recipe keeps its height when the first recipe's picture loads
 * late.
 */
package com.torsavio.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torsavio.menu.activity.foodMainRefactor.FoodFragmentRefactor;
import com.torsavio.menu.adapter.WaterFallAdapter;
import com.torsavio.menu.bean.response.databean.HotRecommend;
import com.torsavio.menu.collection.CollectionPopDialog;
import com.torsavio.menu.collection.CollectionToastDialog;

import com.tortelin.zalbezo.testing.Idle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Collecting a recipe from a Food-tab card: into the default folder, then into a folder of my choice. */
@RunWith(RobolectricTestRunner.class)
public class CollectIntoFoldersTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Holds the generated picture file for the recycled-card test; JUnit deletes it after each
     * test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * RecyclerView creates child views only once it is measured and laid out, and
     * findViewByPosition returns null for positions not laid out. 1080 wide and up to 4000 tall
     * leaves room for every card these tests add. It is called again after a change so the rows
     * show their rebound state.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /**
     * The folder dialogs drop a tap that comes within 500 ms of the last one (CommonUtils.isFastClick, on the
     * wall clock, which the test's looper clock does not move): wait as long as a user takes between taps.
     */
    private static void pauseBetweenTaps() throws InterruptedException {
        // 600 ms clears the 500 ms window with 100 ms to spare.
        Thread.sleep(600);
    }

    @Test
    public void aCardIsCollectedToTheDefaultFolderAndThenMovedIntoAnother() throws Exception {
        Open.signIn();
        api.answer("/menu-anon/findRecommendList", MenuApi.ok("{\"current\":1,\"pages\":1,\"total\":1,\"records\":["
                + "{\"menuId\":11,\"title\":\"红烧肉\",\"isSubscribe\":false}]}"));
        api.answer("/menu/subscribeDefaultMenu", MenuApi.ok("{\"isSubscribe\":true,\"subscribeTotal\":1}"));
        // Folder 1 already includes the recipe (isMenuInclude true) and folder 5 does not, so the
        // pop-up starts with only folder 1 ticked.
        api.answer("/menu/findBookmarkList", MenuApi.ok("{\"appBookmark\":{\"data\":["
                + "{\"id\":1,\"name\":\"我的收藏夹\",\"isMenuInclude\":true,\"deletable\":false},"
                + "{\"id\":5,\"name\":\"早餐\",\"isMenuInclude\":false,\"deletable\":true}]},\"deviceBookmark\":{\"data\":[]}}"));
        api.answer("/menu/subscribeMenu", MenuApi.ok("{\"isSubscribe\":true,\"subscribeTotal\":1}"));

        FragmentActivity main = (FragmentActivity) Open.mainScreen();
        main.findViewById(R.id.ll_food).performClick();
        Open.settle();
        // The Food fragment is looked up only after the ll_food click and settle, since shown
        // needs its view to exist.
        View tab = shown(main, FoodFragmentRefactor.class).requireView();
        RecyclerView feed = tab.findViewById(R.id.refactor_rv_list);
        layout(feed);
        View collect = feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_collect);
        collect.performClick();
        Open.settle();

        assertEquals("11", api.last("/menu/subscribeDefaultMenu").getRequestUrl().queryParameter("menuId"));
        // Laid out again so the card at position 0 is rebound with its collected state before
        // isSelected is read.
        layout(feed);
        assertTrue("the card shows it collected",
                feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_collect).isSelected());
        CollectionToastDialog toast = shown(main, CollectionToastDialog.class);
        // The toast must name 我的收藏夹 as the folder the recipe went into.
        assertEquals("已收藏至 我的收藏夹", ((TextView) toast.requireView().findViewById(R.id.tv_detail)).getText().toString());

        // "change folder": the folder list, with the recipe's folders ticked.
        pauseBetweenTaps();
        toast.requireView().findViewById(R.id.rl_more).performClick();
        Open.settle();
        CollectionPopDialog folders = shown(main, CollectionPopDialog.class);
        assertNotNull(api.last("/menu/findBookmarkList"));
        RecyclerView rows = folders.requireView().findViewById(R.id.collection_rv);
        layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is folder 5, and ticking it adds it next to folder 1, which starts ticked.
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.checkbox_iv).performClick();
        pauseBetweenTaps();
        folders.requireView().findViewById(R.id.ensure_tv).performClick();
        Open.settle();

        HttpUrl saved = api.last("/menu/subscribeMenu").getRequestUrl();
        assertEquals("11", saved.queryParameter("menuId"));
        List<String> parents = saved.queryParameterValues("parentIds");
        // Both ids go out as repeated parentIds values in list order: folder 1 kept and folder 5
        // added give [1, 5].
        assertEquals("[1, 5]", parents.toString());
    }

    @Test
    public void aWaterfallCardsCollectIconShowsTheNewCountOnThatCard() throws Exception {
        // subscribeTotal 8 is one more than the 7 points each card starts with, so the tapped card
        // must show 8 and the other must keep 7.
        api.answer("/menu/subscribeMenu", MenuApi.ok("{\"isSubscribe\":true,\"subscribeTotal\":8}"));
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView feed = new RecyclerView(page);
        feed.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        WaterFallAdapter adapter = new WaterFallAdapter(page);
        feed.setAdapter(adapter);
        ArrayList<HotRecommend> recipes = new ArrayList<>();
        for (int menuId : new int[]{11, 12}) {
            HotRecommend recipe = new HotRecommend();
            recipe.setMenuId(menuId);
            recipe.setSubscribePoints(7);
            recipes.add(recipe);
        }
        adapter.replaceAll(recipes);
        layout(feed);

        // the first card, not the one whose view was made last
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.collection_iv).performClick();
        Open.settle();

        assertEquals("11", api.last("/menu/subscribeMenu").getRequestUrl().queryParameter("menuId"));
        assertEquals("8", ((TextView) feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.collection_num)).getText().toString());
        // The second card still shows 7, so the new count went only to the card that was tapped.
        assertEquals("7", ((TextView) feed.getLayoutManager().findViewByPosition(1).findViewById(R.id.collection_num)).getText().toString());
    }

    @Test
    public void aRecycledWaterfallCardDoesNotTakeTheOldRecipesLatePicture() throws Exception {
        File tall = folder.newFile("tall.png");
        // A 100 by 300 picture, three times as tall as wide, whose ratio would change the image
        // height if it were applied.
        ImageIO.write(new BufferedImage(100, 300, BufferedImage.TYPE_INT_RGB), "png", tall);
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        WaterFallAdapter adapter = new WaterFallAdapter(page);
        ArrayList<HotRecommend> recipes = new ArrayList<>();
        // The second recipe points to a file that is never created, so its picture cannot load.
        for (String picture : new String[]{tall.getAbsolutePath(), new File(folder.getRoot(), "none.png").getAbsolutePath()}) {
            HotRecommend recipe = new HotRecommend();
            recipe.setPicUrl(picture);
            recipes.add(recipe);
        }
        adapter.replaceAll(recipes);
        RecyclerView feed = new RecyclerView(page);
        feed.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // One holder is bound twice, as RecyclerView does when it reuses a card. height records
        // the image height before any binding.
        WaterFallAdapter.BaseViewHolder card = adapter.createViewHolder(feed, 0);
        ImageView image = card.itemView.findViewById(R.id.iv_item_water_fall);
        int height = image.getLayoutParams().height;

        adapter.bindViewHolder(card, 0);
        // the card is recycled for the second recipe before the first picture has loaded
        adapter.bindViewHolder(card, 1);
        // Waits until the first recipe's picture has loaded, so its late result has had its chance
        // to reach the holder now showing the second recipe.
        assertTrue(Idle.untilPictureLoaded(page, tall.getAbsolutePath()));
        Open.settle();
        assertEquals("the tall picture's ratio never reaches the card", height, image.getLayoutParams().height);
    }
}
