/*
 * Feeds the main screen's album check a fake media store holding one picture and checks the
 * product offer that follows. OnePictureMediaStore answers every query from its static path,
 * poster() writes a QR code image into the temporary folder for that path, and LocalServer answers
 * the product share request with PRODUCT. The first test waits for a shown
 * DistributeProductDialog, then checks the request, the dialog title, the cached picture path and
 * the detail screen that the examine tap opens. The second test lets a plain picture be handled,
 * sends the screen to the background, swaps in a poster and expects the offer on return. Each test
 * sets the path before it registers the provider and launches the screen.
 */
package com.tortelin.zalbezo.backgroundService;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.manager.AppForegroundStateManager;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;
import com.zalbezo.component_mall.ui.productdetail.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album check of the main screen: the newest picture holds the QR code of a shared mall product, so the server
 * is asked for the product and the dialog offers to open it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoProductTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so the fixed file names poster.png
     * and photo.png never clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store: one picture (id 1), whose file is {@link #path}. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * Robolectric.setupContentProvider builds the provider from its class, so the test hands
         * over the picture file through this static field, assigned before the main screen is
         * launched.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            // A URI whose last segment is "1" asks for the single picture by its id and gets its
            // file path and added time; any other URI gets the listing.
            if ("1".equals(uri.getLastPathSegment())) {
                MatrixCursor one = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
                one.addRow(new Object[]{path, 1_700_000_000L});
                return one;
            }
            MatrixCursor all = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED});
            // The listing row carries id 1 so that a query for that id lands in the branch above;
            // the size is read from the file on every query, so it follows whatever file the path
            // names at that moment.
            all.addRow(new Object[]{1L, "9", "Screenshots", "image/png", new File(path).length(), 1_700_000_000L});
            return all;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            // Every URI reports image/png, which matches the PNG files that poster() writes.
            return "image/png";
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            // The store is read-only: insert returns null, and delete and update report zero rows
            // changed.
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                          @Nullable String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void consented() {
        // The two flags mark consent and the welcome pages as done, so the main screen opens the
        // way it does on a later start.
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
    }

    @After
    public void tearDown() {
        // Calls clean() on the shared update-manager instance after each test, as the other tests
        // that open the main screen do.
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * The reply's id 12 matches the id in the poster's link, and its title is the text the dialog
     * is expected to show.
     */
    private static final String PRODUCT = "{\"id\":12,\"avatar\":\"\",\"nickname\":\"Lina\",\"price\":12900,"
            + "\"priceTag\":null,\"thumbnail\":\"\",\"title\":\"Steam oven S1\"}";

    /** A poster picture: the QR code of this text, black on white. */
    private File poster(String text) throws Exception {
        // QRCodeWriter may return a matrix larger than the requested 300 by 300, so the image
        // takes its size from the matrix rather than from these numbers.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules become black and all others white, the two colours a QR decoder
                // separates.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // newFile throws if the name already exists in the folder, so poster() can run at most
        // once per test.
        File file = folder.newFile("poster.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static DistributeProductDialog offer(MainActivityRefactor main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A dialog fragment counts only once its view exists, so the caller can read the title
            // view and tap the examine button.
            if (f instanceof DistributeProductDialog && f.getView() != null) {
                return (DistributeProductDialog) f;
            }
        }
        // Null keeps Idle.until polling until the dialog appears.
        return null;
    }

    @Test
    public void aSharedProductPosterInTheAlbumOffersTheProduct() throws Exception {
        // The link carries id 12 and identifier 34, which must reappear as query parameters on the
        // share request and as extras on the detail intent.
        OnePictureMediaStore.path = poster("https://m.renlano.example/goodDetail?id=12&identifier=34").getAbsolutePath();
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to the fake.
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // The album check reads the media store, so the read permission is granted before the main
        // screen launches.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/product/share", PRODUCT).othersNotFound();
            MainActivityRefactor main = Screen.launch(MainActivityRefactor.class,
                    new Intent(app, MainActivityRefactor.class));
            DistributeProductDialog[] dialog = new DistributeProductDialog[1];
            // The lambda cannot assign a local variable, so the found dialog is kept in the array
            // element for the asserts below.
            assertTrue("the product is offered", Idle.until(() -> (dialog[0] = offer(main)) != null));

            // local.seen holds every request the server received; the first one on the share path
            // is the one checked.
            RecordedRequest asked = local.seen.stream()
                    .filter(r -> r.getPath().startsWith("/api/product/share")).findFirst().orElse(null);
            assertNotNull(asked);
            assertEquals("12", asked.getRequestUrl().queryParameter("productId"));
            assertEquals("34", asked.getRequestUrl().queryParameter("identifier"));
            assertEquals("Steam oven S1",
                    ((TextView) dialog[0].getView().findViewById(R.id.tv_product_title)).getText().toString());
            // lasthandlepic holds the path of the picture the check handled, here the poster file.
            assertEquals(OnePictureMediaStore.path, CacheUtils.APP.get("lasthandlepic"));

            // Drains every activity started so far, so the next started activity can only come
            // from the tap.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the main screen opened on its own start is not the tap's
            }
            dialog[0].getView().findViewById(R.id.tv_examine).performClick();
            Intent[] next = new Intent[1];
            // Polls until the tap's activity start appears, since the tap may start it through
            // posted work.
            Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            assertEquals(ProductDetailActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("12", next[0].getStringExtra("id"));
            assertEquals("34", next[0].getStringExtra("identifier"));
        }
    }

    @Test
    public void aPosterAddedInTheBackgroundIsOfferedWhenTheMainScreenComesBack() throws Exception {
        forgetEarlierScreens();
        // An empty file holds no code, so the first pass only records its path in lasthandlepic.
        OnePictureMediaStore.path = folder.newFile("photo.png").getAbsolutePath();
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/product/share", PRODUCT).othersNotFound();
            // buildActivity with setup is used instead of Screen.launch so the controller can
            // drive pause, stop, restart and resume on the same screen.
            ActivityController<MainActivityRefactor> controller = Robolectric.buildActivity(MainActivityRefactor.class,
                    new Intent(app, MainActivityRefactor.class)).setup();
            MainActivityRefactor main = controller.get();
            String photo = OnePictureMediaStore.path;
            // Waiting until the first picture is recorded makes the poster swapped in below a
            // different, newer picture.
            assertTrue(Idle.until(() -> photo.equals(CacheUtils.APP.get("lasthandlepic"))));
            assertTrue(AppForegroundStateManager.getInstance().isAppInForeground());

            // With the counters reset, stopping this single screen is enough for the tracker to
            // report the app in the background.
            controller.pause().stop();
            assertFalse(AppForegroundStateManager.getInstance().isAppInForeground());
            // The poster gets a different file name from photo.png, so the path no longer matches
            // lasthandlepic when the screen returns.
            OnePictureMediaStore.path = poster("https://m.renlano.example/goodDetail?id=12&identifier=34").getAbsolutePath();
            // Returning to the foreground must run the album check again, and the offer appears on
            // the same main screen instance.
            controller.restart().resume();
            assertTrue("the product is offered", Idle.until(() -> offer(main) != null));
        }
    }

    /**
     * Screens of earlier tests stay started (nothing stops them) and the foreground tracker counted them, so stopping
     * this test's main screen would not take the app to the background: the tracker counts this test's screens alone.
     */
    private static void forgetEarlierScreens() throws ReflectiveOperationException {
        // Both counters are set to 0 on the shared tracker instance; getDeclaredField throws if
        // the tracker has no private field of exactly that name.
        for (String count : new String[]{"mStart", "mStop"}) {
            Field field = AppForegroundStateManager.class.getDeclaredField(count);
            field.setAccessible(true);
            field.setInt(AppForegroundStateManager.getInstance(), 0);
        }
    }
}
