package com.torsavio.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "I made it" on a recipe's page: pick photos, then the publish page opens for this recipe. */
@RunWith(RobolectricTestRunner.class)
public class IMadeItPhotosTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void pickedPhotosGoToThePublishPageWithTheRecipe() throws Exception {
        Open.signIn();
        // Granted up front so the tap opens the picker directly, with no permission prompt in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":11,\"name\":\"红烧肉\",\"forKitchenElectric\":\"蒸烤一体机\",\"likeCount\":3}"));
        Activity detail = Open.link("huofen://menu/detail?id=11");

        detail.findViewById(R.id.tv_up_cook).performClick();
        Intent picker = Open.nextIntent(detail);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        // Answers the picker as a successful pick would, with the chosen paths under Matisse's
        // result key.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, photos));
        Intent publish = Open.nextIntent(detail);
        // Matched by class-name suffix, so the publish page's package does not matter to the test.
        assertTrue(publish.getComponent().getClassName(), publish.getComponent().getClassName().endsWith("PublishCookAct"));
        assertEquals(photos, publish.getStringArrayListExtra("imageUrlPaths"));
        assertEquals(11, publish.getIntExtra("menuId", 0));
        // The default of 0 is returned when the extra is missing, so reading 1 proves the page set
        // it.
        assertEquals(1, publish.getIntExtra("type", 0));
    }
}
