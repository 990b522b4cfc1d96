/*
 * Robolectric tests of publishing a work of a recipe. PublishCookAct receives the picked photo
 * paths, menuId and type as extras. Tapping publish uploads the photo, posts the work with its
 * text, uploaded image url and tags, then opens PublishCookFinishAct with the count from the
 * reply. The first test arrives through the ARouter route and polls for started activities; the
 * second starts the activity directly and checks the 200-character limit on the added tags.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavio.component_explore.R;
import com.torsavio.component_explore.entry.publish.PublishTabEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Showing a work of a recipe: the picked photo is uploaded, then the work is published with its text. */
@RunWith(RobolectricTestRunner.class)
public class PublishCookActTest {

    @Rule
    public final TestApi api = new TestApi();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void uploadsThePhotoThenPublishesTheWorkOfTheRecipe() throws Exception {
        // The category tag list gets a reply so the screen's tag load completes; it is not
        // asserted on.
        api.answer("/api/social/category/tag", TestApi.ok("[\"早餐\",\"午餐\"]"));
        // The upload returns the url the work must then carry, and the works request returns count
        // 3, which the finish page receives as feedcount.
        api.answer("POST /api/file/upload/image", TestApi.ok("{\"url\":\"https://cdn.example/w1.png\",\"name\":\"w1.png\"}"));
        api.answer("POST /api/user/feed/works", TestApi.ok("{\"count\":3}"));
        File photo = folder.newFile("w1.png");
        // Three bytes suffice: the upload only needs a file whose name, w1.png, appears in the
        // multipart body.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // as the recipe detail forwards the picked photos
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageUrlPaths", paths);
        bundle.putInt("menuId", 12);
        bundle.putInt("type", 1);
        // The route /publish/releaseWom gets the same extras the recipe detail would send.
        ARouter.getInstance().build("/publish/releaseWom").with(bundle).navigation();
        // the route's interceptors run on ARouter's own thread, then the start on the main one
        Application app = RuntimeEnvironment.getApplication();
        Intent open = null;
        // Polls at most 40 times, sleeping 50 ms only when nothing was started, so about 2 s in
        // all. It settles each round so the main-thread start can be recorded.
        for (int i = 0; i < 40 && open == null; i++) {
            Open.settle();
            open = shadowOf(app).getNextStartedActivity();
            if (open == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the publish page opens", open);
        // The shadow only records the intent, so it is started here to get the activity.
        Activity act = Open.start(open);
        Open.settle();
        assertTrue(act instanceof PublishCookAct);

        ((EditText) act.findViewById(R.id.et_input_message)).setText("第一次做成功");
        // Publishing uploads the photo first, then sends the work.
        act.findViewById(R.id.right_tv_publish).performClick();
        Open.settle();

        RecordedRequest upload = api.last("/api/file/upload/image");
        assertNotNull("the photo is uploaded", upload);
        // The multipart body names the upload by the file's own name.
        assertTrue(upload.getBody().readUtf8().contains("filename=\"w1.png\""));
        RecordedRequest work = api.last("/api/user/feed/works");
        assertNotNull(work);
        String body = work.getBody().readUtf8();
        // The JSON body carries menuId and type from the extras, the typed text, and the url
        // returned by the upload, not the local path.
        assertTrue(body, body.contains("\"menuId\":12"));
        assertTrue(body, body.contains("\"type\":1"));
        assertTrue(body, body.contains("第一次做成功"));
        assertTrue(body, body.contains("\"image\":\"https://cdn.example/w1.png\""));
        // the finish page opens once the works request's reply is back on the main thread
        Intent finish = null;
        for (int i = 0; i < 40 && finish == null; i++) {
            Open.settle();
            finish = shadowOf(app).getNextStartedActivity();
            if (finish == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the finish page opens", finish);
        assertEquals(PublishCookFinishAct.class.getName(), finish.getComponent().getClassName());
        // The works reply's count of 3 arrives as feedcount; the default of 0 would show that the
        // extra is missing.
        assertEquals(3, finish.getIntExtra("feedcount", 0));
    }

    @Test
    public void aCategoryThatWouldPushTheTextPastTwoHundredIsRefused() throws Exception {
        api.answer("/api/social/category/tag", TestApi.ok("[\"早餐\",\"午餐\"]"));
        api.answer("POST /api/file/upload/image", TestApi.ok("{\"url\":\"https://cdn.example/w1.png\",\"name\":\"w1.png\"}"));
        api.answer("POST /api/user/feed/works", TestApi.ok("{\"count\":3}"));
        File photo = folder.newFile("w1.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageUrlPaths", paths);
        bundle.putInt("menuId", 12);
        bundle.putInt("type", 1);
        PublishCookAct act = (PublishCookAct) Open.start(
                new Intent(RuntimeEnvironment.getApplication(), PublishCookAct.class).putExtras(bundle));
        Open.settle();

        // 193 typed characters and the time tag "#早餐#" make 197; "#abc#" would make 202
        StringBuilder text = new StringBuilder();
        // Fills the text with 193 copies of one character.
        for (int i = 0; i < 193; i++) {
            text.append('字');
        }
        ((EditText) act.findViewById(R.id.et_input_message)).setText(text);
        // The tags are set through the activity's own methods. The time tag goes in first and
        // fits, so the category tag is the one whose addition would cross 200.
        act.updateTimeTag("早餐");
        act.updateCategoryTag(new PublishTabEntity(5, "abc", 0));
        act.findViewById(R.id.right_tv_publish).performClick();
        Open.settle();

        // The work is still published; only the category tag is left out.
        RecordedRequest work = api.last("/api/user/feed/works");
        assertNotNull(work);
        String body = work.getBody().readUtf8();
        assertTrue(body, body.contains("#早餐#"));
        assertFalse(body, body.contains("#abc#"));
    }
}
