/*
 * Covers uploading a recipe from a draft kept in the app cache under "editMenu". The first test
 * follows the name page to the editor and opens the step order page. It then submits and checks
 * the JSON body sent to the add endpoint, the activity that opens next and that the draft is
 * cleared. The second test reopens the same draft and adds picture steps twice through the step
 * view, expecting both to come after the written step. The after-hook empties the draft so that
 * one test's leftover cannot steer the next.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.torsavio.menu.activity.uploadcookbook.ModifyUserUploadStepActivity;
import com.torsavio.menu.activity.usercookbook.UserUploadCookbookActivity;
import com.torsavio.menu.data.UploadMenuStepEntity;
import com.torsavio.menu.view.CookbookUserUploadStepView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Uploading my own recipe: "upload a recipe" from the explore page goes on with the kept draft, whose steps the step
 * order page lists, and submits it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRecipeTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Runs even when a test fails, so a draft left behind can never make the name page skip
     * straight to the editor in a later test.
     */
    @After
    public void dropDraft() {
        CacheUtils.APP.put("editMenu", "");
    }

    @Test
    public void aKeptDraftReopensInTheEditorAndIsSubmittedWithTheCurrentCompetition() throws Exception {
        Open.signIn();
        // The draft that the editor keeps when the user leaves it with "save".
        CacheUtils.APP.put("editMenu", "{\"id\":0,\"name\":\"可乐鸡翅\",\"menuUrl\":\"https://img.example/cover.png\","
                + "\"description\":\"甜口\",\"tm\":\"30分钟\",\"deg\":\"2\",\"copies\":\"2人份\",\"authorId\":\"\","
                + "\"cookSteps\":[{\"description\":\"鸡翅焯水\",\"url\":\"\"}],"
                + "\"menuFoodDTOS\":[{\"name\":\"鸡翅\",\"dosage\":\"500g\"}],\"activityId\":\"\",\"activityName\":\"\",\"feedBack\":\"\"}");
        // The current competition: its id 5 must appear as activityId in the submitted body, even
        // though the draft's activityId is empty.
        api.answer("/api/activity/new", MenuApi.ok("{\"id\":5,\"title\":\"春季美食大赛\"}"));
        // A "null" body answers the add call with no data; the test only needs the request to be
        // recorded.
        api.answer("/api/user/community/menu/add", MenuApi.ok("null"));

        Activity name = Open.link("huofen://menu/upload/cookbookname");
        // The name page sees a draft with a name and goes straight on to the editor.
        Activity editor = Open.next(name);
        assertTrue(String.valueOf(editor), editor instanceof UserUploadCookbookActivity);
        assertEquals("甜口", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());

        // 调整步骤 opens the step order page with the draft's steps listed.
        editor.findViewById(R.id.tv_modify_step).performClick();
        Activity order = Open.next(editor);
        assertTrue(String.valueOf(order), order instanceof ModifyUserUploadStepActivity);
        RecyclerView steps = order.findViewById(R.id.rv_list);
        // The draft has one written step, so the order page lists exactly one row.
        assertEquals(1, steps.getChildCount());
        assertEquals("鸡翅焯水", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_step_content)).getText().toString());

        // Submit is clicked on the editor, which stays alive under the order page.
        editor.findViewById(R.id.tv_submit).performClick();
        // Lets the upload request go out before it is read from the server.
        Open.settle();
        RecordedRequest add = api.last("/api/user/community/menu/add");
        assertNotNull("the recipe is submitted", add);
        // The body is parsed as JSON and compared field by field, so key order and spacing don't
        // matter.
        JSONObject body = new JSONObject(add.getBody().readUtf8());
        assertEquals("可乐鸡翅", body.getString("name"));
        assertEquals("https://img.example/cover.png", body.getString("menuUrl"));
        assertEquals("5", body.getString("activityId"));
        assertEquals("鸡翅", body.getJSONArray("menuFoodDTOS").getJSONObject(0).getString("name"));
        assertEquals("鸡翅焯水", body.getJSONArray("cookSteps").getJSONObject(0).getString("description"));
        // Then my contributions open, and the draft is gone.
        Intent next = Open.nextIntent(editor);
        // Only the class name string is checked, by suffix, so the target class need not be
        // imported.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("MyContibuteListActivity"));
        // The same empty value that the after-hook writes, here showing that a successful submit
        // cleared the draft.
        assertEquals("", CacheUtils.APP.get("editMenu"));
    }

    @Test
    public void picturesPickedInTwoGoesAreAllKeptAsSteps() throws Exception {
        Open.signIn();
        CacheUtils.APP.put("editMenu", "{\"id\":0,\"name\":\"可乐鸡翅\",\"menuUrl\":\"https://img.example/cover.png\","
                + "\"description\":\"甜口\",\"tm\":\"30分钟\",\"deg\":\"2\",\"copies\":\"2人份\",\"authorId\":\"\","
                + "\"cookSteps\":[{\"description\":\"鸡翅焯水\",\"url\":\"\"}],"
                + "\"menuFoodDTOS\":[{\"name\":\"鸡翅\",\"dosage\":\"500g\"}],\"activityId\":\"\",\"activityName\":\"\",\"feedBack\":\"\"}");
        api.answer("/api/activity/new", MenuApi.ok("{\"id\":5,\"title\":\"春季美食大赛\"}"));
        Activity editor = Open.next(Open.link("huofen://menu/upload/cookbookname"));
        assertTrue(String.valueOf(editor), editor instanceof UserUploadCookbookActivity);
        CookbookUserUploadStepView steps = editor.findViewById(R.id.view_upload_steps);

        // The multi-picture button hands each pick over as picture-only steps; the user picks twice.
        steps.addSteps(picked("/sdcard/DCIM/one.jpg"));
        // A second pick must append: if it replaced the first, the list would hold two rows with
        // one.jpg gone.
        steps.addSteps(picked("/sdcard/DCIM/two.jpg"));

        RecyclerView list = steps.findViewById(R.id.rv_steps);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // One written step plus one picture from each pick gives 1 + 1 + 1 = 3 rows, in that
        // order.
        assertEquals("the written step and both pictures", 3, rows.size());
        assertEquals("鸡翅焯水", ((UploadMenuStepEntity) rows.get(0)).getDescription());
        assertEquals("/sdcard/DCIM/one.jpg", ((UploadMenuStepEntity) rows.get(1)).getLocalFilePath());
        assertEquals("/sdcard/DCIM/two.jpg", ((UploadMenuStepEntity) rows.get(2)).getLocalFilePath());
    }

    /**
     * Builds one picture-only step holding just a local path, wrapped in a list because addSteps
     * takes a list.
     */
    private static ArrayList<UploadMenuStepEntity> picked(String path) {
        UploadMenuStepEntity step = new UploadMenuStepEntity();
        step.setLocalFilePath(path);
        ArrayList<UploadMenuStepEntity> steps = new ArrayList<>();
        steps.add(step);
        return steps;
    }
}
