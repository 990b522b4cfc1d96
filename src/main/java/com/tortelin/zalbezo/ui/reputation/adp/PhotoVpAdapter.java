/*
 * Supplies a ViewPager with one zoomable PhotoView per FileuploadBean, and Glide loads each page's
 * image from its url. A page is created when the pager asks for its position. It is removed from
 * the container when the pager discards it.
 */
package com.tortelin.zalbezo.ui.reputation.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tortelin.mylibrary.bean.FileuploadBean;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The pages of the picture viewer: each uploaded picture (its url) full size, zoomable.
 */
public class PhotoVpAdapter extends PagerAdapter {
    private final Context context;
    private final List<FileuploadBean> list;

    public PhotoVpAdapter(Context context, List<FileuploadBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position in it.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check pairs
        // them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        Glide.with(context).load(list.get(position).getUrl()).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the PhotoView that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }
}
