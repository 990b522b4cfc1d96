package com.tortelin.mylibrary.util;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.webkit.WebView;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.web.JsBridgeTest;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving a picture that an H5 page hands over (a share poster): the picture is written to the phone's storage. (Its
 * entry in the gallery is not checked: the host's image decoder cannot read the file back.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSaveTest {

    @Test
    public void aPagesPosterIsSavedToThePhonesStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the file storage that the start screen sets up once the privacy terms are accepted
        CacheUtils.initWithFile();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap poster = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        WebView web = JsBridgeTest.openPage("https://h5.example/share/poster.html");
        String script = JsBridgeTest.postMessage(web, "app", "savePhoto",
                "{\"saveImg\":\"data:image/png;base64," + base64 + "\"}", "cbSave");
        assertTrue(script, script.contains("\"code\":0"));

        File folder = CacheUtils.STORAGE_EXTERNAL.getDataFile("poster.png").getParentFile();
        assertTrue("the poster is written to " + folder, Idle.until(() -> {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
            return files != null && files.length > 0 && files[0].length() > 0;
        }));
    }
}
