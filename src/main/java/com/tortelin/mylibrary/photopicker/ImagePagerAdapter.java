/*
 * Pages through a list of image URI strings in a ViewPager, loading each into a PhotoView with
 * Glide. The constructor builds a pool with one PhotoView per image. instantiateItem takes a view
 * from the front of the pool, attaches it, binds the tap callback for that position and starts the
 * load. destroyItem clears the image and puts the view back in the pool. Full-fill mode keeps the
 * image's aspect and allows zoom; the other mode crops to the centre and disables zoom.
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

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 展示图片的viewpage的adapter
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The empty default is replaced by the constructor argument, so this list is shared with the
     * caller.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private boolean isFullFillNeeded = false;
    private List<PhotoView> viewList;
    private OnImagePagerClickLitener mOnItemClickLitener;

    public ImagePagerAdapter(Context context, boolean fullFillNeeded, ArrayList<String> imgs, OnImagePagerClickLitener onItemClickLitener) {
        mContext = context;
        imgList = imgs;

        isFullFillNeeded = fullFillNeeded;

        mOnItemClickLitener = onItemClickLitener;
        createImageViews();
    }

    private void createImageViews() {
        // For an empty list viewList stays null. getCount then returns 0, so no page asks for a
        // view.
        if (imgList.size() > 0) {
            viewList = new ArrayList<>(imgList.size());
            for (int index = 0; index < imgList.size(); index++) {
                PhotoView photoView = new PhotoView(mContext);

                if (isFullFillNeeded) {
                    photoView.setAdjustViewBounds(true);
                    photoView.setZoomable(true);
                } else {
                    photoView.setAdjustViewBounds(false);
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photoView.setZoomable(false);
                }
                viewList.add(photoView);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the drawable before pooling means a reused view does not flash the previous
        // image while the next load runs.
        if (object instanceof PhotoView) {
            PhotoView v = (PhotoView) object;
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
        // The pool starts with one view per image, and every destroyed page returns its view.
        // There is therefore a free view for each page the pager holds at once.
        PhotoView v = viewList.remove(0);
        String imgUriStr = imgList.get(position);
        container.addView(v);
        // The listener is replaced on each bind, so a reused view reports its current position
        // rather than the position it had last time.
        v.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getItemClickListener(ImagePagerAdapter.this) != null) {
                    getItemClickListener(ImagePagerAdapter.this).onItemClick(position);
                }
            }
        });


        Glide.with(mContext).load(imgUriStr).into(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The view itself is the page key returned by instantiateItem.
        return view == o;
    }

    public static OnImagePagerClickLitener getItemClickListener(ImagePagerAdapter adapter) {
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
