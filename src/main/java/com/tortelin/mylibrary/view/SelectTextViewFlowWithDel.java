/*
 * Fills a FlowLayout with one SelectItemTextViewWithDel per string, each handed the delete
 * listener set before showDatas.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SelectTextViewFlowWithDel extends FlowLayout {
    private SelectItemTextViewWithDel.OnDataClickListener onDataClickListener;

    public SelectTextViewFlowWithDel(Context context) {
        super(context);
    }

    public SelectTextViewFlowWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDataClickListener(SelectItemTextViewWithDel.OnDataClickListener onDataClickListener) {
        this.onDataClickListener = onDataClickListener;
    }

    public void showDatas(List<String> mDatas){
        // Each call removes earlier chips and rebuilds them; a null list leaves the flow empty.
        // Chips keep the listener they were built with, so a listener set later reaches only chips
        // built after it.
        if (getChildCount() > 0) removeAllViews();
        if (null == mDatas) mDatas = new ArrayList<>();
        for (String data : mDatas) {
            SelectItemTextViewWithDel itemTextView = new SelectItemTextViewWithDel(getContext());
            itemTextView.setOnDataClickListener(onDataClickListener);
            itemTextView.showData(data);
            addView(itemTextView);
        }
    }
}
