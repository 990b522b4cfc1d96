/*
 * Collects one pick's settings by writing each builder call straight into the shared SelectionSpec
 * singleton, which the constructor first resets to its defaults; forResult then only starts
 * MatisseActivity, which reads the spec itself. Because the spec is shared, calls must run in the
 * order choose, setters, forResult, and making another creator before forResult wipes this one's
 * settings.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * The settings of one pick, written into the picker's SelectionSpec (reset by Matisse.choose), then forResult opens
 * the picker.
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        // Resetting here is what makes each choose call start from defaults such as maxSelectable
        // 1 and thumbnailScale 0.5.
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Numbers the picked pictures in the order they were picked. */
    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Zero or a negative count throws; without this call the default of 1 allows a single
        // pick.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        // The list is null after a reset and is created on the first added filter; filters are
        // appended, so the same filter added twice is kept twice.
        if (mSelectionSpec.filters == null) {
            mSelectionSpec.filters = new ArrayList<>();
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        mSelectionSpec.filters.add(filter);
        return this;
    }

    /** Offers the camera as the first cell (needs captureStrategy). */
    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mSelectionSpec.originalable = enable;
        return this;
    }

    /** MB; larger pictures can't be sent as originals. */
    public SelectionCreator maxOriginalSize(int size) {
        // The default after a reset is Integer.MAX_VALUE, so without this call no size limit
        // applies.
        mSelectionSpec.originalMaxSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mSelectionSpec.autoHideToobar = enable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSelectionSpec.orientation = orientation;
        return this;
    }

    /** The width the grid cells should have, in px. */
    public SelectionCreator gridExpectedSize(int size) {
        // The SelectionSpec default 0 leaves the grid at spanCount columns, which is 3 after a
        // reset.
        mSelectionSpec.gridExpectedSize = size;
        return this;
    }

    /** The thumbnails' size, as a share of the cell size (0 to 1). */
    public SelectionCreator thumbnailScale(float scale) {
        // Accepts the half-open range (0, 1]: 0 throws, 1.0 means thumbnails as large as the cell,
        // and the default is 0.5.
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mSelectionSpec.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        mSelectionSpec.onCheckedListener = listener;
        return this;
    }

    /** The pictures to show as picked when the picker opens. */
    public SelectionCreator provideSelectedItemCollection(ArrayList<Item> items) {
        mSelectionSpec.selectedItems = items;
        return this;
    }

    /** Opens the picker; the result comes to the screen's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        // Matisse holds the screen weakly; if it is gone, the call returns without opening
        // anything or telling the caller.
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = mMatisse.getFragment();
        // Starting through the fragment sends the result to the fragment's onActivityResult rather
        // than the activity's; the activity is still needed to build the intent.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
