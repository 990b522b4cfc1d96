/*
 * Pages through a list of image URI strings in a ViewPager using plain ImageViews loaded by Glide,
 * without zoom. It follows the same pool cycle as the PhotoView adapter. The constructor makes one
 * view per image, instantiateItem takes from the front of the pool and binds a click callback with
 * the page position, and destroyItem clears the image and returns the view to the pool. Full-fill
 * mode only adjusts the view bounds; the other mode centre-crops.
 */
package com.tortelin.mylibrary.photopicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片的viewpage的adapter
 */
public class ImageViewAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> imgList = new ArrayList<>();
    private boolean isFullFillNeeded = false;
    private List<ImageView> viewList;
    private OnImagePagerClickLitener mOnItemClickLitener;

    public ImageViewAdapter(Context context, boolean fullFillNeeded, ArrayList<String> imgs, OnImagePagerClickLitener onItemClickLitener) {
        mContext = context;
        imgList = imgs;

        isFullFillNeeded = fullFillNeeded;

        mOnItemClickLitener = onItemClickLitener;
        createImageViews();
    }

    private void createImageViews() {
        // With no images the pool is never created. getCount returns 0 in that case, so it is not
        // needed.
        if (imgList.size() > 0) {
            viewList = new ArrayList<>(imgList.size());
            for (int index = 0; index < imgList.size(); index++) {
                ImageView imageView = new ImageView(mContext);

                if (isFullFillNeeded) {
                    imageView.setAdjustViewBounds(true);
                } else {
                    // Without adjusted bounds, CENTER_CROP fills the page and trims whatever
                    // overflows.
                    imageView.setAdjustViewBounds(false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                viewList.add(imageView);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view goes back into the pool with an empty drawable, ready for the next
        // instantiateItem.
        if (object instanceof ImageView) {
            ImageView v = (ImageView) object;
            v.setImageDrawable(null);
            viewList.add(v);
            container.removeView(v);
        }
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Taking from the front of the pool is safe because there are as many pooled views as
        // images.
        ImageView v = viewList.remove(0);
        String imgUriStr = imgList.get(position);
        container.addView(v);
        // A normal click listener is used, since a plain ImageView has no photo-tap callback. The
        // position captured here is the current bind's.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemClickListener(ImageViewAdapter.this) != null) {
                    getItemClickListener(ImageViewAdapter.this).onItemClick(position);
                }
            }
        });


        Glide.with(mContext).load(imgUriStr).into(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its key only when it is the same view instance.
        return view == o;
    }

    public static OnImagePagerClickLitener getItemClickListener(ImageViewAdapter adapter) {
        return adapter.mOnItemClickLitener;
    }

    public interface OnImagePagerClickLitener {
        /**
         * 图片被点击时回调
         *
         * @param position
         */
        void onItemClick(int position);
    }
}
