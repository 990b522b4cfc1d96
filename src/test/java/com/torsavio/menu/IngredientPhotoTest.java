package com.torsavio.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.torsavio.menu.activity.CookBookMainActivity;
import com.torsavio.menu.activity.analyzeFoodMaterial.AnalyzeResultActivity;
import com.torsavio.menu.activity.analyzeFoodMaterial.FoodMaterialSelectActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The old "智慧菜谱" page's ingredient photo: a picture from the gallery is cropped and sent to the recipe API for
 * recognition; the result page lists what was recognised, and a tap on a name searches recipes for it. The gallery is
 * the picker library's own screen; the test answers it as the user's pick does, through the picker's result callback.
 */
@RunWith(RobolectricTestRunner.class)
public class IngredientPhotoTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Before
    public void freshPicker() throws Exception {
        Open.clearPickerTapGuard();
    }

    @After
    public void signOut() throws Exception {
        CacheUtils.clearUserData();
        Open.clearPickerTapGuard();
    }

    @Test
    public void aPickedPictureIsRecognisedAndANameSearchesRecipes() throws Exception {
        Open.signIn();
        CacheUtils.initWithFile(); // as the splash page does once the privacy terms are agreed
        api.answer("/menu-anon/getDescFromImg", MenuApi.ok("[{\"keyword\":\"番茄\"},{\"keyword\":\"鸡蛋\"}]"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fridge.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);

        Activity main = Open.link("huofen://menu/main");
        assertEquals(CookBookMainActivity.class, main.getClass());
        // the page's photo entry, which it adds to the end of the title bar
        ViewGroup titleBar = main.findViewById(R.id.ll_title_bar_right_container);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Activity page = Open.next(main);
        assertEquals(FoodMaterialSelectActivity.class, page.getClass());

        page.findViewById(R.id.iv_select_picture).performClick();
        assertEquals("the gallery opens", PictureSelectorSupporterActivity.class.getName(),
                Open.nextIntent(page).getComponent().getClassName());
        Open.pickFromGallery(picture);
        UCropView crop = page.findViewById(R.id.view_ucrop);
        Open.await(() -> crop.getCropImageView().getDrawable() != null);
        assertEquals("the picture is shown for cropping", View.VISIBLE, crop.getVisibility());

        page.findViewById(R.id.tv_use_pic).performClick();
        Open.await(() -> api.last("/menu-anon/getDescFromImg") != null);
        RecordedRequest ocr = api.last("/menu-anon/getDescFromImg");
        assertNotNull("the crop is sent for recognition", ocr);
        String sent = ocr.getBody().readUtf8();
        assertTrue(sent, sent.contains("data:image/jpeg;base64,"));
        // it holds the crop: the landscape picture cut to the page's square frame
        String base64 = sent.substring(sent.indexOf("base64,") + 7);
        base64 = base64.substring(0, base64.indexOf('"')).replace("\\n", "").replace("\\u003d", "=");
        BufferedImage cropped = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        assertNotNull("a picture is sent", cropped);
        assertEquals(cropped.getWidth(), cropped.getHeight());

        Intent shown = Open.nextIntent(page);
        assertEquals(AnalyzeResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("from the smart cookbook page", 2, shown.getIntExtra("from", 0));
        Activity result = Open.start(shown);
        ViewGroup names = result.findViewById(R.id.ll_content);
        assertEquals(2, names.getChildCount());
        View second = names.getChildAt(1);
        assertEquals("鸡蛋", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        second.findViewById(R.id.layout_item).performClick();
        Intent search = Open.nextIntent(result);
        assertEquals("com.torsavio.component_explore.ui.search.ExploreSearchResultActivity", search.getComponent().getClassName());
        assertEquals("鸡蛋", search.getStringExtra("key"));
        assertEquals(2, search.getIntExtra("pathFrom", 0));
    }
}
