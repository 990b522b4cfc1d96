/*
 * Calls SmartCookbookHelper.saveMenu as the Flutter recipe page would, then follows the activity
 * it starts. That page must be EmptyActivity and must send subscribeDefaultMenu with the recipe's
 * id. It must then show CollectionToastDialog with the success text, and finish once the main
 * looper has run past the notice's timeout. The request is waited for with Open.await instead of
 * being checked at once, because it completes off the test's own step.
 */
package com.torsavio.menu;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torsavio.menu.activity.EmptyActivity;
import com.torsavio.menu.collection.CollectionToastDialog;
import com.zalbezo.component_flutter.SmartCookbookHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Save" on the Flutter recipe page: the bridge opens the transparent page that collects the recipe and closes. */
@RunWith(RobolectricTestRunner.class)
public class BridgeSaveRecipeTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void savingAnUnsavedRecipeCollectsItAndTheTransparentPageCloses() throws Exception {
        Open.signIn();
        api.answer("/menu/subscribeDefaultMenu", MenuApi.ok("{\"isSubscribe\":true,\"subscribeTotal\":3}"));

        // The arguments are id 11, false for a recipe not yet saved, and an empty string. The id
        // must come back as the menuId query parameter.
        new SmartCookbookHelper().saveMenu(11, false, "");
        // The page under test is the activity the helper asked for, launched through Open, and it
        // must be a FragmentActivity for the fragment lookup below.
        FragmentActivity page = (FragmentActivity) Open.start(Open.started());
        assertTrue(String.valueOf(page), page instanceof EmptyActivity);
        Open.await(() -> api.last("/menu/subscribeDefaultMenu") != null);
        assertEquals("11", api.last("/menu/subscribeDefaultMenu").getRequestUrl().queryParameter("menuId"));

        CollectionToastDialog toast = null;
        // If several CollectionToastDialog fragments are attached, the last one wins; toast stays
        // null only if none is.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionToastDialog) {
                toast = (CollectionToastDialog) f;
            }
        }
        assertNotNull("the collected notice", toast);
        assertEquals("收藏成功", ((TextView) toast.requireView().findViewById(R.id.tv_result)).getText().toString());
        // The notice hides itself after five seconds, and the page closes with it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue("the transparent page closes", page.isFinishing());
    }
}
