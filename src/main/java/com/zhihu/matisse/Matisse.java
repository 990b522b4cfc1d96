package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The picture picker: Matisse.from(screen).choose(kinds, ...)... forResult(requestCode) opens MatisseActivity; the
 * screen's onActivityResult reads the picked pictures with the obtain... methods.
 */
public final class Matisse {

    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** The file paths of the picked pictures, as an ArrayList (empty without a result). */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }

    /** The picked pictures, as an ArrayList (empty without a result). */
    public static List<Item> obtainItemListResult(Intent data) {
        ArrayList<Item> items = data == null ? null : data.<Item>getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_ITEM);
        return items == null ? new ArrayList<Item>() : items;
    }

    /**
     * Starts the settings of a new pick, offering these kinds of picture; mediaTypeExclusive: pictures and videos
     * may not be picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    @Nullable
    Activity getActivity() {
        return mContext.get();
    }

    @Nullable
    Fragment getFragment() {
        return mFragment.get();
    }
}
