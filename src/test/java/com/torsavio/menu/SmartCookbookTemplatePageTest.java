/*
 * Opens the main cookbook page and serves it a template with one card holding a single topic item.
 * It then lays out the list by hand and checks that the topic cell both appears and requests the
 * theme list.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.CookBookMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The older "智慧菜谱" page that the home cell's "more" and a device panel open: a server template of recipe cells. */
@RunWith(RobolectricTestRunner.class)
public class SmartCookbookTemplatePageTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void theTemplatePageShowsItsCellsAndTheyLoadTheirRecipes() throws Exception {
        String page = "{\"data\":{\"cards\":[{\"type\":\"container-oneColumn\",\"id\":\"c1\",\"items\":[{\"type\":\"cookbook_topic\"}]}]}}";
        // The template's content field is itself a JSON string, so the page JSON is quoted and
        // nested inside it.
        api.answer("/api/template/3", MenuApi.ok("{\"content\":" + org.json.JSONObject.quote(page) + "}"));
        api.answer("/menu/theme-list", MenuApi.ok("{\"records\":[{\"id\":\"3\",\"title\":\"春季时令\",\"subtitle\":\"新鲜\",\"menuList\":[]}]}"));

        Activity main = Open.link("huofen://menu/main");
        assertTrue(String.valueOf(main), main instanceof CookBookMainActivity);
        assertNotNull("the page's template", api.last("/api/template/3"));
        RecyclerView cells = main.findViewById(R.id.rv_list);
        // The list is measured and laid out by hand at 1080 wide so that its cells bind; the
        // theme-list request is only checked after that layout and a settle.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 1080, 4000);
        Open.settle();
        assertTrue("the topic cell is shown", cells.getChildCount() > 0);
        assertNotNull("the topic cell loads the topics", api.last("/menu/theme-list"));
    }
}
