package com.torsavio.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsavio.menu.activity.analyzeFoodMaterial.dialog.AnalyzeResultBottomDialog;
import com.torsavio.menu.activity.foodMainRefactor.CookBookDetailActivityRefactor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * "Take a photo" on a device page: a picture picked from the gallery is cropped on the page, recognised by the cookbook
 * API, and the recipes found for its food are listed for this device; a recipe opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAtDeviceTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void aPickedPhotoIsCroppedRecognisedAndItsRecipesListed() throws Exception {
        Open.signIn();
        com.tortelin.mylibrary.cache.CacheUtils.initWithFile(); // as the splash page does after consent
        api.answer("/menu-anon/getDescFromImg", MenuApi.ok("[{\"keyword\":\"西红柿\"},{\"keyword\":\"鸡蛋\"}]"));
        api.answer("/menu-anon/findByOcrNames", MenuApi.ok("{\"records\":[{\"menuId\":31,\"title\":\"西红柿炒鸡蛋\","
                + "\"menuParameterPO\":{\"menuId\":31,\"arithmeticS\":[{\"modeName\":\"蒸\",\"temp\":100,\"time\":12}]}}]}"));
        api.answer("/menu-anon/fast", MenuApi.ok("[]"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "food.png");
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", picture);

        // the device page's "take a photo"
        Activity page = Open.link("huofen://menu/ocrMaterialForNfc?iotId=stove-7&productKey=pk-7&deviceType=X8BC01");
        page.findViewById(R.id.iv_select_picture).performClick();
        Open.settle();
        // the gallery is the picker library's screen: the user's pick comes back through its result callback
        LocalMedia picked = LocalMedia.create();
        picked.setPath(picture.getAbsolutePath());
        picked.setRealPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> pick = new ArrayList<>();
        pick.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(pick);
        com.yalantis.ucrop.view.UCropView crop = page.findViewById(R.id.view_ucrop);
        Open.await(() -> crop.getVisibility() == View.VISIBLE && crop.getCropImageView().getDrawable() != null);

        page.findViewById(R.id.tv_use_pic).performClick();
        Open.await(() -> api.last("/menu-anon/findByOcrNames") != null);

        RecordedRequest ocr = api.last("/menu-anon/getDescFromImg");
        assertNotNull("the cropped picture is sent for recognition", ocr);
        byte[] sent = Base64.getMimeDecoder().decode(new JSONObject(ocr.getBody().readUtf8()).getString("image"));
        BufferedImage square = ImageIO.read(new java.io.ByteArrayInputStream(sent));
        assertNotNull("as a picture", square);
        assertEquals("cut to the page's square frame", square.getWidth(), square.getHeight());

        HttpUrl asked = api.last("/menu-anon/findByOcrNames").getRequestUrl();
        assertEquals("西红柿,鸡蛋", asked.queryParameter("names"));
        assertEquals("X8BC01", asked.queryParameter("deviceType"));
        assertEquals("X8BC01", api.last("/menu-anon/fast").getRequestUrl().queryParameter("productModel"));

        AnalyzeResultBottomDialog dialog = (AnalyzeResultBottomDialog) ((FragmentActivity) page)
                .getSupportFragmentManager().findFragmentByTag("AnalyzeResultBottomDialog");
        assertNotNull("the result sheet shows", dialog);
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_content);
        Open.await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("西红柿炒鸡蛋", name.getText().toString());

        name.performClick();
        Intent detail = Open.nextIntent(page);
        assertEquals(CookBookDetailActivityRefactor.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, detail.getIntExtra("id", 0));
        assertEquals("stove-7", detail.getStringExtra("iotId"));
    }
}
