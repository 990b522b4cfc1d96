/*
 * Checks the photo path a device page starts. The test binds an idle stove through Open and queues
 * answers on the MenuApi rule for recognition, recipe search and quick modes. It then opens the
 * page by its huofen link carrying the stove's iotId, product key and model, and feeds a gallery
 * pick through the picker's callback. It reads back the recorded requests to check the picture
 * sent and the query parameters. Last it taps the result sheet's recipe and first quick mode,
 * checking the detail intent and the properties written to the stove in VirtualCloud.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.analyzeFoodMaterial.dialog.AnalyzeResultBottomDialog;
import com.torsavio.menu.activity.foodMainRefactor.CookBookDetailActivityRefactor;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.tortelin.mylibrary.cache.CacheUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * "Take a photo" on a device page: a picture picked from the gallery is cropped on the page, recognised by the cookbook
 * API, and the recipes found for its food are listed for this device; a recipe opens its detail page, and a quick mode
 * of the device starts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAtDeviceTest {

    /** An integrated stove with a steam oven (its model and product key). */
    private static final String MODEL = "X8BC01";
    /**
     * The product key binds the stove; MODEL is the value the page must pass on as deviceType and
     * productModel.
     */
    private static final String STOVE = DeviceInfoEnum.X8BC01.getProductKey();

    /**
     * Serves the queued answers by path and keeps each request, so the test can inspect them
     * afterwards.
     */
    @Rule
    public final MenuApi api = new MenuApi();

    private VirtualCloud.Device stove;

    /**
     * Unbinds after each run, because Open.boundIdleStove waits for exactly one device in the
     * app's list.
     */
    @After
    public void unbindAndSignOut() throws Exception {
        Open.unbindAndSignOut(stove);
    }

    @Test
    public void aPickedPhotoIsCroppedRecognisedAndItsRecipesAndQuickModesOffered() throws Exception {
        // Returns only once the app's device list holds this one stove, so the page finds it
        // bound.
        stove = Open.boundIdleStove(STOVE, MODEL);
        CacheUtils.initWithFile(); // as the splash page does after consent

        // Two keywords in this order; the recipe search must then carry them comma-joined in the
        // same order.
        api.answer("/menu-anon/getDescFromImg", MenuApi.ok("[{\"keyword\":\"西红柿\"},{\"keyword\":\"鸡蛋\"}]"));
        // A single record with menuId 31, so the result list has one row and the detail intent
        // carries id 31.
        api.answer("/menu-anon/findByOcrNames", MenuApi.ok("{\"records\":[{\"menuId\":31,\"title\":\"西红柿炒鸡蛋\","
                + "\"menuParameterPO\":{\"menuId\":31,\"arithmeticS\":[{\"modeName\":\"蒸\",\"temp\":100,\"time\":12}]}}]}"));
        // the stove's quick modes
        api.answer("/menu-anon/fast", MenuApi.ok("[{\"id\":5,\"menuName\":\"蒸蛋羹\",\"modeCode\":\"1\",\"modeName\":\"蒸\","
                + "\"temperatureDefault\":\"100\",\"timeDefault\":\"12\",\"timeMin\":\"1\",\"timeMax\":\"60\",\"orderTimeMax\":0}]"));
        // A blank 600 by 800 portrait picture; its sides differ, so a square image in the request
        // shows the page cut it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "food.png");
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", picture);

        // the device page's "take a photo"
        Activity page = Open.link("huofen://menu/ocrMaterialForNfc?iotId=" + stove.iotId
                + "&productKey=" + STOVE + "&deviceType=" + MODEL);
        // Opens the gallery; Open.settle lets the page's posts run before the pick arrives.
        page.findViewById(R.id.iv_select_picture).performClick();
        Open.settle();
        // the gallery is the picker library's screen: the user's pick comes back through its result callback
        Open.pickFromGallery(picture);
        // The crop view loads the picture off the main thread, so the wait needs both the view
        // shown and its drawable set.
        com.yalantis.ucrop.view.UCropView crop = page.findViewById(R.id.view_ucrop);
        Open.await(() -> crop.getVisibility() == View.VISIBLE && crop.getCropImageView().getDrawable() != null);

        // Using the picture sends recognition first and the search after its answer, so waiting
        // for the search covers both.
        page.findViewById(R.id.tv_use_pic).performClick();
        Open.await(() -> api.last("/menu-anon/findByOcrNames") != null);

        RecordedRequest ocr = api.last("/menu-anon/getDescFromImg");
        assertNotNull("the cropped picture is sent for recognition", ocr);
        // The body is JSON whose image field is Base64; the MIME decoder also accepts line breaks
        // inside it.
        byte[] image = Base64.getMimeDecoder().decode(new JSONObject(ocr.getBody().readUtf8()).getString("image"));
        BufferedImage square = ImageIO.read(new java.io.ByteArrayInputStream(image));
        assertNotNull("as a picture", square);
        assertEquals("cut to the page's square frame", square.getWidth(), square.getHeight());

        HttpUrl asked = api.last("/menu-anon/findByOcrNames").getRequestUrl();
        assertEquals("西红柿,鸡蛋", asked.queryParameter("names"));
        assertEquals(MODEL, asked.queryParameter("deviceType"));
        // The quick modes are asked for by productModel, separately from the recipe search's
        // deviceType.
        assertEquals(MODEL, api.last("/menu-anon/fast").getRequestUrl().queryParameter("productModel"));

        // The sheet is a dialog fragment, found by the tag it was shown under.
        AnalyzeResultBottomDialog dialog = (AnalyzeResultBottomDialog) ((FragmentActivity) page)
                .getSupportFragmentManager().findFragmentByTag("AnalyzeResultBottomDialog");
        assertNotNull("the result sheet shows", dialog);
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_content);
        // Rows are laid out on later frames, so the wait loops until the list has a child.
        Open.await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("西红柿炒鸡蛋", name.getText().toString());

        name.performClick();
        Intent detail = Open.nextIntent(page);
        // Open.nextIntent reads the intent the page or the application started, without launching
        // the detail page.
        assertEquals(CookBookDetailActivityRefactor.class.getName(), detail.getComponent().getClassName());
        assertEquals(31, detail.getIntExtra("id", 0));
        // The detail page gets the stove's iotId, so it can start the recipe on this device.
        assertEquals(stove.iotId, detail.getStringExtra("iotId"));

        // a quick mode of this stove starts on it
        RecyclerView modes = dialog.getDialog().findViewById(R.id.rv_menu);
        // The first quick mode: modeCode 1, temperatureDefault 100 and timeDefault 12, as queued
        // above.
        Open.await(() -> modes.getChildCount() > 0);
        modes.getChildAt(0).performClick();
        Open.settle();
        // Tapping a mode shows a start dialog; ShadowDialog returns the last one shown.
        android.app.Dialog start = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        start.findViewById(R.id.tv_start_cook).performClick();
        // LStOvOperation appears only once the app writes it; Open.sent turns a cloud error into
        // false, so the loop keeps waiting.
        Open.await(() -> Open.sent(stove.iotId, "LStOvOperation"));
        JSONObject state = VirtualCloud.get().properties(stove.iotId);
        assertEquals("the quick mode's mode", 1, state.getJSONObject("LStOvMode").getInt("value"));
        assertEquals(100, state.getJSONObject("LStOvSetTemp").getInt("value"));
        assertEquals("its default time", 12, state.getJSONObject("LStOvSetTimer").getInt("value"));
    }
}
