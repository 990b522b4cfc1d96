/*
 * Robolectric test of the topic picker. Opening it requests page 1 of the topics and shows one row
 * per topic; calling loadMore on its presenter then requests page 2.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.component_explore.entry.publish.PublishTabEntity;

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

/** The topic picker of publishing: the topics page by page. */
@RunWith(RobolectricTestRunner.class)
public class PublishTabActTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void listsTheTopicsAndAsksForTheNextPage() throws Exception {
        // Page 1 holds two topics, which should give two rows.
        api.answer("/api/social/category", TestApi.ok(TestApi.page("{\"id\":3,\"title\":\"晒晚餐\",\"count\":12},{\"id\":4,\"title\":\"烘焙\",\"count\":5}")));
        Activity act = Open.link("huofen://publish/tab");
        Open.settle();

        assertTrue(act instanceof PublishTabAct);
        RecordedRequest first = api.last("/api/social/category");
        assertNotNull(first);
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        // The list's id comes from com.tortelin.mylibrary's R class, where rv_list is declared.
        RecyclerView list = act.findViewById(com.tortelin.mylibrary.R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());

        ((PublishTabAct) act).getPresenter().loadMore();
        Open.settle();
        assertEquals("2", api.last("/api/social/category").getRequestUrl().queryParameter("page"));
    }
}
