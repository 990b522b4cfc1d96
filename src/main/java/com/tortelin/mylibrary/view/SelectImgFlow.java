/*
 * Fills a FlowLayout with SelectItemImageView slots: one per image given to showImages, then an
 * empty add slot while the count is below maxSize. Item size, label, listener and maxSize are read
 * as the children are built, so they must be set before showImages to take effect.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectImgFlow extends FlowLayout {
    private int maxSize = 6;
    private List<String> mImages;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private SelectItemImageView.OnImageClickListener onImageClickListener;
    private String label;

    /**
     * Passed straight into ViewGroup.LayoutParams, so both are pixel sizes for every slot.
     */
    public void setItemWidthHeight(int itemWidth, int itemHeight) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public SelectImgFlow(Context context) {
        super(context);
    }

    public SelectImgFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(SelectItemImageView.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void showImages(List<String> mImages) {
        // Each call rebuilds all slots from scratch; a null list yields only the add slot.
        if (getChildCount() > 0) removeAllViews();
        if (null == mImages) mImages = new ArrayList<>();
        for (String image : mImages) {
            SelectItemImageView iv = new SelectItemImageView(getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            iv.setOnImageClickListener(onImageClickListener);
            iv.showImage(image);
            addView(iv);
        }

        // Trailing "add" slot while below the limit
        if (mImages.size()<maxSize){
            // Example: with maxSize 6, five images give six children, the last being the add slot;
            // six or more images give no add slot. Only this slot gets the label.
            SelectItemImageView iv = new SelectItemImageView(getContext());
            iv.setLabelText(label);
            iv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,itemHeight));
            iv.setOnImageClickListener(onImageClickListener);
            iv.showImage(null);
            addView(iv);
        }
    }
}
