/*
 * Opens a custom collection folder by deep link and checks its name and recipe count. It then
 * enters manage mode through CollectManageDialog, selects every recipe and submits. The removal
 * must go out as batchCancelSubscribeMenu, with the folder's id and each selected menu id in a
 * JSON body. After that the list must be empty and the bottom bar hidden again.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.CookBookCollectDetailActivity;
import com.torsavio.menu.dialog.CollectManageDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One collection folder, as its card in my collections opens it: its recipes, and removing them together. */
@RunWith(RobolectricTestRunner.class)
public class CollectFolderTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void manageSelectsAllAndRemovesThemFromTheFolder() throws Exception {
        Open.signIn();
        // Two recipes, so selecting all gives "共有2道菜" and the removal lists both ids.
        api.answer("/menu/findMenusInBookmark", MenuApi.ok("["
                + "{\"menuId\":51,\"title\":\"小米粥\",\"isSubscribe\":true},{\"menuId\":52,\"title\":\"葱油饼\",\"isSubscribe\":true}]"));
        api.answer("/menu/batchCancelSubscribeMenu", MenuApi.ok("null"));
        // The link that CookbookFileListItemView builds for a custom folder (no device: "null").
        Activity folder = Open.link("huofen://menu/collect/detail?name=早餐&parentId=5&type=1&deviceMac=null");
        assertTrue(folder instanceof CookBookCollectDetailActivity);
        assertEquals("早餐", ((TextView) folder.findViewById(R.id.tv_collect_name)).getText().toString());
        // parentId=5 from the link is the query parameter the folder's recipes are fetched with.
        // It later becomes the bookmarkId of the removal.
        assertEquals("5", api.last("/menu/findMenusInBookmark").getRequestUrl().queryParameter("parentId"));
        RecyclerView list = folder.findViewById(com.tortelin.mylibrary.R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());

        folder.findViewById(R.id.iv_edit).performClick();
        Open.settle();
        CollectManageDialog sheet = null;
        for (Fragment f : ((FragmentActivity) folder).getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectManageDialog) {
                sheet = (CollectManageDialog) f;
            }
        }
        assertNotNull("the manage sheet", sheet);
        // The sheet's manage row switches the folder page into selection mode, which shows
        // layout_bottom.
        sheet.requireView().findViewById(R.id.layout_manage).performClick();
        Open.settle();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.layout_bottom).getVisibility());
        // iv_all selects every row, so the count text covers both recipes.
        folder.findViewById(R.id.iv_all).performClick();
        assertEquals("共有2道菜", ((TextView) folder.findViewById(R.id.tv_count_info)).getText().toString());
        folder.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        RecordedRequest removed = api.last("/menu/batchCancelSubscribeMenu");
        assertNotNull(removed);
        JSONObject body = new JSONObject(removed.getBody().readUtf8());
        // The folder id from the link, 5, is the bookmarkId, and the ids follow list order, 51
        // then 52.
        assertEquals(5, body.getInt("bookmarkId"));
        assertEquals("[51,52]", body.getJSONArray("menuIdList").toString());
        // After the removal both rows are gone and the selection bar is hidden.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, folder.findViewById(R.id.layout_bottom).getVisibility());
    }
}
