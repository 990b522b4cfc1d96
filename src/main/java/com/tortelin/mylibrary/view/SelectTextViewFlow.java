/*
 * Fills a FlowLayout with one SelectItemTextView per string, each handed the listener set before
 * showDatas.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SelectTextViewFlow extends FlowLayout {
    private SelectItemTextView.OnDataClickListener onDataClickListener;
    private List<String> mData;

    public SelectTextViewFlow(Context context) {
        super(context);
    }

    public SelectTextViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDataClickListener(SelectItemTextView.OnDataClickListener onDataClickListener) {
        this.onDataClickListener = onDataClickListener;
    }

    public void showDatas(List<String> mDatas){
        // Each call removes earlier chips and builds new ones; a null list leaves the flow empty.
        // The listener is copied into each chip at build time, so setting it later does not reach
        // chips already shown.
        if (getChildCount() > 0) removeAllViews();
        if (null == mDatas) mDatas = new ArrayList<>();
        for (String data : mDatas) {
            SelectItemTextView itemTextView = new SelectItemTextView(getContext());
            itemTextView.setOnDataClickListener(onDataClickListener);
            itemTextView.showData(data);
            addView(itemTextView);
        }
    }
}
