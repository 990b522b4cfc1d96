package com.torsavio.menu;

import android.app.Activity;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.chatgpt.McookGptActivity;
import com.tortelin.zalbezo.ui.ai.view.HxrAiDefaultBottomViewNew;
import com.torsavio.menu.activity.analyzeFoodMaterial.HxrImgOcrAct;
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
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The AI chat's "take photo": its photo page takes a picture from the gallery, crops it, uploads the crop to the app's
 * API and hands the uploaded picture's address back to the chat, which shows it in its input. The gallery is the picker
 * library's own screen; the test answers it as the user's pick does, through the picker's result callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoForAiTest {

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
    public void aPickedPictureIsCroppedUploadedAndShownInTheChat() throws Exception {
        Open.signIn();
        CacheUtils.initWithFile(); // as the splash page does once the privacy terms are agreed
        // the chat's voice-command list, which the app loads once: refused here, so that it stays to be loaded
        api.answer("/api/knowledgeBase/command/getAll", MenuApi.fail(500, "busy"));
        api.answer("/api/file/upload/image", MenuApi.ok("{\"url\":\"https://files.example/ocr/1.png\",\"name\":\"1.png\"}"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);

        Activity chat = Open.link("huofen://app/mcookgpt");
        assertEquals(McookGptActivity.class, chat.getClass());
        chat.findViewById(R.id.iv_take_photo).performClick();
        Activity page = Open.next(chat);
        assertEquals(HxrImgOcrAct.class, page.getClass());

        page.findViewById(R.id.iv_select_picture).performClick();
        assertEquals("the gallery opens", PictureSelectorSupporterActivity.class.getName(),
                Open.nextIntent(page).getComponent().getClassName());
        Open.pickFromGallery(picture);
        UCropView crop = page.findViewById(R.id.view_ucrop);
        Open.await(() -> crop.getCropImageView().getDrawable() != null);
        assertEquals("the picture is shown for cropping", View.VISIBLE, crop.getVisibility());

        page.findViewById(R.id.iv_ensure).performClick();
        Open.await(page::isFinishing);

        RecordedRequest upload = api.last("/api/file/upload/image");
        assertNotNull("the cropped picture is uploaded", upload);
        byte[] body = upload.getBody().readByteArray();
        String head = new String(body, 0, 300, StandardCharsets.ISO_8859_1);
        assertTrue(head, head.contains("name=\"file\"") && !head.contains("dish.png"));
        // the part holds the crop: the landscape picture cut to the page's 3:4 frame
        int start = head.indexOf("\r\n\r\n") + 4;
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(body, start, body.length - start));
        assertNotNull("a picture is sent", sent);
        assertEquals(0.75, sent.getWidth() / (double) sent.getHeight(), 0.01);
        assertTrue("the page closes", page.isFinishing());
        HxrAiDefaultBottomViewNew input = chat.findViewById(R.id.bottom_view);
        assertEquals("https://files.example/ocr/1.png", input.getMImgToBeUploadedUrl());
        assertEquals("the chat shows the picture", View.VISIBLE, chat.findViewById(R.id.rl_img).getVisibility());
    }
}
