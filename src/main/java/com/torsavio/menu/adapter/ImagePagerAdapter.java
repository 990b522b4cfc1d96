/*
 * Shows a list of image paths or URLs as pager pages, loading each into a PhotoView with Glide.
 * The constructor fills a pool with one PhotoView per entry. instantiateItem takes a view from the
 * front of the pool, and destroyItem clears that view and returns it to the end, so pages reuse
 * views instead of creating new ones. A tap on any page calls the one listener set through
 * setOnItemClickLitener.
 */
package com.torsavio.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList<String> imgList = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private List<PhotoView> viewList;

    private Context mContext;

    public ImagePagerAdapter(Context context, ArrayList<String> mList) {
        this.mContext = context;
        this.imgList = mList;
        createImageViews();
    }

    /**
     * 创建图片view数组
     */
    private void createImageViews() {
        // With an empty list no pool is built, and the pager asks for no pages because getCount
        // returns 0.
        if (imgList.size() > 0) {
            viewList = new ArrayList<PhotoView>(imgList.size());
            for (int i = 0; i < imgList.size(); i++) {
                //创建一个PhotoView对象
                PhotoView photoView = new PhotoView(mContext);
                //设置setAdjustViewBounds参数true保持图片宽高比
                photoView.setAdjustViewBounds(true);
                viewList.add(photoView);
            }
        }
    }


    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the PhotoView itself, so comparing references is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            PhotoView photoView = ((PhotoView) object);
            // Clearing the drawable first means a reused view does not show its old image while
            // Glide loads the next one.
            photoView.setImageDrawable(null);
            viewList.add(photoView);
            container.removeView(photoView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is one pooled view per image, and destroyItem returns each view it removes, so
        // with 3 images, 3 views are shared by the attached pages.
        PhotoView photoView = viewList.remove(0);
        String imgObj = imgList.get(position);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick();
            }
        });
        Glide.with(mContext)
                .load(imgObj)
                .into(photoView);
        return photoView;
    }

    /**
     * 自定义Page Click Listener
     */
    public interface OnItemClickLitener {
        void onItemClick();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
