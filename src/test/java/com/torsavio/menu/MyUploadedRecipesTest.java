/*
 * Opens the my-contributions page with type 2 through its link and finds the embedded list of
 * uploaded recipes. It taps the single entry and checks that the detail page fetches recipe 31 and
 * shows its name and author. The find helper searches nested fragment managers, because the list
 * fragment can sit inside another fragment.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.cookbookdetail.MyContributePublishedDetail;
import com.torsavio.menu.fragment.UserUploadedMenuListFrg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My uploaded recipes, as the "my contributions" page embeds them, and a published one's page. */
@RunWith(RobolectricTestRunner.class)
public class MyUploadedRecipesTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Depth-first over each fragment and its child fragments. A list fragment without a view is
     * passed over while its children are still searched. Returns null when no match turns up.
     */
    private static UserUploadedMenuListFrg find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof UserUploadedMenuListFrg && f.getView() != null) {
                return (UserUploadedMenuListFrg) f;
            }
            UserUploadedMenuListFrg inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void aPublishedRecipeOfMyListOpensItsPage() throws Exception {
        Open.signIn();
        // One recipe, id 31, with checkStatus 2; the test treats this entry as published.
        api.answer("/api/user/community/menu/ownList", MenuApi.ok("["
                + "{\"id\":31,\"name\":\"我的红烧肉\",\"checkStatus\":2,\"updateTime\":\"2026-12-01\"}]"));
        // The id sits in the path itself, so the request check below also shows that the row's id
        // reached the detail page.
        api.answer("/api/community/menu/show/31", MenuApi.ok(
                "{\"id\":31,\"name\":\"我的红烧肉\",\"description\":\"家常做法\",\"authorName\":\"小厨\"}"));
        Activity mine = Open.link("huofen://community/myWom?type=2");
        UserUploadedMenuListFrg list = find(((FragmentActivity) mine).getSupportFragmentManager());
        assertNotNull("the my-recipes tab", list);
        // requireView does not throw here, since find returns only fragments whose view exists.
        RecyclerView rv = list.requireView().findViewById(R.id.rv_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Manual layout makes the RecyclerView create its row, so position 0 has a view to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        rv.getLayoutManager().findViewByPosition(0).performClick();

        Activity detail = Open.next(mine);
        assertTrue(String.valueOf(detail), detail instanceof MyContributePublishedDetail);
        assertNotNull(api.last("/api/community/menu/show/31"));
        // Title and author come only from the show reply, so these checks prove the page rendered
        // the fetched detail.
        assertEquals("我的红烧肉", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小厨", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
    }
}
