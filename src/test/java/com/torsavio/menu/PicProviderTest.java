/*
 * Checks that PicProvider is declared and serves files. The test finds its ProviderInfo among the
 * package's providers and creates the provider with that info. It writes a three-byte file to the
 * cache directory and gets a content URI for it under the declared authority. The type and the
 * query then come back through the provider.
 */
package com.torsavio.menu;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.torsavio.menu.provider.PicProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The part's file provider, as the manifest declares it, hands out a picture file by a content URI. */
@RunWith(RobolectricTestRunner.class)
public class PicProviderTest {

    @Test
    public void theDeclaredProviderServesAPictureFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo declared = null;
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            // Matched by class name; if several entries match, the last one is kept.
            if (p.name.equals(PicProvider.class.getName())) {
                declared = p;
            }
        }
        assertNotNull("PicProvider is in the manifest", declared);
        // Creating from the declared info gives the provider the manifest's authority and path
        // metadata.
        Robolectric.buildContentProvider(PicProvider.class).create(declared);

        File picture = new File(app.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // FileProvider throws IllegalArgumentException when no configured path covers the cache
        // directory.
        Uri uri = FileProvider.getUriForFile(app, declared.authority, picture);
        assertEquals("content", uri.getScheme());
        // The type follows from the .png ending of the file name.
        assertEquals("image/png", app.getContentResolver().getType(uri));
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("poster.png", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // Three, the bytes written above.
            assertEquals(3, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
