/*
 * A RecyclerView adapter that shows photo thumbnails loaded with Glide, followed by an add tile
 * while there are fewer than maxCount photos. getItemCount and onBindViewHolder share one rule:
 * when the list is below maxCount, the slot at index size is the add tile. Taps on the add tile
 * and on each item's overlay go to the single OnTouchListener with the bound position, and the
 * caller decides what happens.
 */
package com.tortelin.zalbezo.widge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.zalbezo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

/**
 * 照片列表
 */
public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.PhotoViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, held by reference rather than copied, so
     * the caller edits that list and then notifies the adapter.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    public int screenWidth = 0;
    public int maxCount = 1;
    private OnTouchListener listener;
    /**
     * The context must be an Activity, because the screen width is read from its window manager;
     * any other Context throws ClassCastException at the cast.
     */
    public MyPhotoAdapter(Context mContext, ArrayList<String> photoPaths, int maxCount, OnTouchListener onTouchListener) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(mContext);
        screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        listener = onTouchListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // Clears an add-tile click left on a recycled holder, so a reused photo cell never fires
        // the add action.
        holder.ivPhoto.setOnClickListener(null);

        // Example with maxCount 3: two photos give three items and position 2 is the add tile;
        // three photos give three items and no add tile.
        if (photoPaths.size()<maxCount){
            if (position == photoPaths.size()) {
                Glide.with(mContext)
                        .load(R.mipmap.add_it)
                        .placeholder(R.mipmap.zw_news)
                        .error(R.mipmap.zw_news)
                        .into(holder.ivPhoto);
                // The overlay is hidden on the add tile, although its click handler below is still
                // set.
                holder.vSelected.setVisibility(View.GONE);

                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTouch(v,position);

                    }
                });
            } else {

                Glide.with(mContext)
                        .load(photoPaths.get(position))
                        .error(R.mipmap.zw_news)
                        .placeholder(R.mipmap.zw_news)
                        .into(holder.ivPhoto);
                holder.vSelected.setVisibility(View.VISIBLE);
            }

        }else {

            Glide.with(mContext)
                    .load(photoPaths.get(position))
                    .error(R.mipmap.zw_news)
                    .placeholder(R.mipmap.zw_news)
                    .into(holder.ivPhoto);
            holder.vSelected.setVisibility(View.VISIBLE);

        }

        // Each cell is a square a quarter of the screen wide; for example, a width of 1080 pixels
        // gives cells of 270 by 270.
        holder.itemView.getLayoutParams().width= screenWidth /4;
        holder.itemView.getLayoutParams().height= screenWidth /4;

        holder.vSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null, because this call and the add-tile call both use it
                // without a check.
                listener.onTouch(v,position);

            }
        });
    }


    @Override
    public int getItemCount() {

        // Adds one slot for the add tile while below the limit; at or above the limit the count
        // equals the list size.
        if (photoPaths.size()<maxCount){
            return photoPaths.size()+1;
        }else {
            return photoPaths.size();
        }


    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private View vSelected;
        public PhotoViewHolder(View itemView) {
            super(itemView);

            ivPhoto = itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
        }
    }
    public interface OnTouchListener{
        void onTouch(View v, int position);
    }
}
