/*
 * Runs the Matisse picker against a media store faked in-process. setUp registers
 * FakeMediaProvider under the media-store authority, so the queries of the picker and the album
 * loader land on its five fixed rows. waitFor then polls the main looper until the loaded rows
 * reach the adapter or the callback. The pick test configures the picker through Matisse.from,
 * starts the activity it asked for, taps grid cells through find and tapCell, and reads paths and
 * items back from the result intent. The album test drives AlbumCollection directly, after setting
 * the shared SelectionSpec it reads through getCleanInstance.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures with Matisse: the picker lists the device's pictures, picks up to the maximum (filters may refuse
 * one), and hands the picked ones back to the screen that asked; the album list groups the pictures by folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatissePickTest {

    /** The media store: pictures 1-4 in the folder "Camera", 5 in "Screenshots"; 5 is a GIF. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            // A path ending in a number asks for one picture's file path; the single row gives
            // /sdcard/DCIM/<id>.jpg, so id 4 yields /sdcard/DCIM/4.jpg, the path the pick test
            // expects back.
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                MatrixCursor one = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                one.addRow(new Object[]{"/sdcard/DCIM/" + last + ".jpg"});
                return one;
            }
            // Any other query gets the full list with the image columns named here.
            MatrixCursor all = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED});
            // A selection mentioning bucket_id narrows the rows to one folder, taking the first
            // selection argument as the folder's id; without it every row is returned.
            String bucket = selectionArgs != null && selection != null && selection.contains("bucket_id")
                    ? selectionArgs[0] : null;
            // Rows run from id 5 down to 1, so the newest (date 105) comes first and the GIF sits
            // at grid position 0; size is 1000 × id and date is 100 + id.
            for (int id = 5; id >= 1; id--) {
                // Bucket 2 holds only id 5 and bucket 1 holds ids 1 to 4, the 1 and 4 the album
                // test counts.
                String b = id == 5 ? "2" : "1";
                if (bucket == null || bucket.equals(b)) {
                    all.addRow(new Object[]{id, b, id == 5 ? "Screenshots" : "Camera",
                            id == 5 ? "image/gif" : "image/jpeg", 1000L * id, 100L + id});
                }
            }
            return all;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            // Every uri reports image/jpeg, the GIF row's included.
            return "image/jpeg";
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            // Nothing is written: insert returns null and delete and update report 0 rows.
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

    /** Refuses GIFs, as the app's size filter does for too large ones. */
    static class NoGifFilter extends Filter {
        @Override
        protected Set<MimeType> constraintTypes() {
            // Names GIF as the only type this filter is meant for.
            return EnumSet.of(MimeType.GIF);
        }

        @Override
        public IncapableCause filter(Context context, Item item) {
            // A non-null cause refuses the item and its message is what the pick test reads from
            // the toast; null lets the item through.
            return item.isGif() ? new IncapableCause("no gif") : null;
        }
    }

    @Before
    public void setUp() {
        // Runs before each test, so content queries to the media-store authority reach the fake
        // provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 seconds), idling the main looper each round so
     * that results posted to it get delivered; fails if done is still false after that.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("loaded in time", done.getAsBoolean());
    }

    private static RecyclerView grid(Activity activity) {
        // The picker's grid is the first RecyclerView found under the window's decor view.
        return find((ViewGroup) activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Searches depth-first over children in order and returns the first view of the type, or null
     * when no such view is below the group.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapCell(RecyclerView grid, int position) {
        // Measuring and laying out at 1080 × 1920 makes the RecyclerView bind its cells; without
        // that findViewHolderForAdapterPosition has no holder to return and the assert fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        holder.itemView.performClick();
    }

    @Test
    public void pickedPicturesGoBackToTheScreenThatAsked() throws Exception {
        // The screen asking for pictures; forResult starts the picker from it with request code 7.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Matisse.from(screen)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(2)
                .addFilter(new NoGifFilter())
                .forResult(7);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), open.getComponent().getClassName());
        // The maximum of 2 set above is read from the SelectionSpec singleton.
        assertEquals(2, SelectionSpec.getInstance().maxSelectable);

        // The picker is built from the started intent and set up, which starts its loads.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, open).setup().get();
        RecyclerView grid = grid(picker);
        // Five cells, one per provider row.
        waitFor(() -> grid.getAdapter().getItemCount() == 5);

        tapCell(grid, 0); // the GIF (newest): refused by the filter
        assertEquals("no gif", ShadowToast.getTextOfLatestToast());
        tapCell(grid, 1); // picture 4
        tapCell(grid, 2); // picture 3
        tapCell(grid, 3); // picture 2: one more than the maximum
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // The counter on cell 2 (picture 3) shows it was picked second; picture 2 was refused, so
        // only two picks stand.
        TextView badge = find((ViewGroup) grid.findViewHolderForAdapterPosition(2).itemView, TextView.class);
        assertEquals("picked second", "2", badge.getText().toString());

        // The apply button is a touchable TextView whose text starts with the confirm label; the
        // loop keeps the last match.
        View apply = null;
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("确定")) {
                apply = v;
            }
        }
        assertNotNull(apply);
        apply.performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Paths come in pick order, 4 then 3, each resolved through the provider's per-id query.
        assertEquals(List.of("/sdcard/DCIM/4.jpg", "/sdcard/DCIM/3.jpg"), Matisse.obtainPathResult(result));
        List<Item> items = Matisse.obtainItemListResult(result);
        assertEquals(2, items.size());
        // The first item's uri is the images content uri with id 4 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4), items.get(0).getContentUri());
    }

    @Test
    public void noResultGivesEmptyLists() {
        // A null intent and an intent with no extras both give empty lists rather than null, and
        // the path list is an ArrayList.
        assertTrue(Matisse.obtainPathResult(null).isEmpty());
        assertTrue(Matisse.obtainItemListResult(new Intent()).isEmpty());
        assertTrue(Matisse.obtainPathResult(null) instanceof ArrayList);
    }

    @Test
    public void albumsGroupThePicturesByFolderAfterTheAllPicturesAlbum() throws Exception {
        // Sets the shared spec to image types before the album load starts.
        SelectionSpec.getCleanInstance().mimeTypeSet = MimeType.ofImage();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A final holder that the anonymous callback can fill and waitFor's lambda can read.
        AtomicReference<List<Album>> albums = new AtomicReference<>();
        AlbumCollection collection = new AlbumCollection();
        // onCreate ties the collection to the activity and these callbacks; loadAlbums, called
        // next, starts the query.
        collection.onCreate(screen, new AlbumCollection.AlbumCallbacks() {
            @Override
            public void onAlbumLoad(Cursor cursor) {
                List<Album> list = new ArrayList<>();
                // Each cursor row becomes one Album, and the cursor is closed once read.
                while (cursor.moveToNext()) {
                    list.add(Album.valueOf(cursor));
                }
                cursor.close();
                albums.set(list);
            }

            @Override
            public void onAlbumReset() {
            }
        });
        collection.loadAlbums();
        waitFor(() -> albums.get() != null);
        List<Album> list = albums.get();
        // Three albums: the all album first, then one per folder; it counts all 5 pictures with id
        // 5 as cover, while Screenshots holds 1 and Camera 4, matching buckets 2 and 1.
        assertEquals(3, list.size());
        assertTrue(list.get(0).isAll());
        assertEquals(5, list.get(0).getCount());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5), list.get(0).getCoverUri());
        assertEquals("Screenshots", list.get(1).getDisplayName(screen));
        assertEquals(1, list.get(1).getCount());
        assertEquals("Camera", list.get(2).getDisplayName(screen));
        assertEquals(4, list.get(2).getCount());
    }
}
