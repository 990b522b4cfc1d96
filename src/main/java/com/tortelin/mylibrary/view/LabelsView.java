/*
 * Builds one styled TextView per data item in a FlowLayout and tracks at most one selected label.
 * setLabels rebuilds the children and mDatas in the same order, so a label's child index, its data
 * index and the position its click listener holds all match. onLabelClick updates mSelected and
 * the view state through setSelectedAt, which also calls the listener. The colours come from state
 * lists, so marking a label selected is enough to restyle it.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tappable labels in rows, one of which can be selected; each tap on an unselected label selects
 * it (and drops the earlier one), a tap on the selected one clears it, and the listener hears
 * both.
 */
public class LabelsView extends FlowLayout {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * Data items by position, kept in step with the child views.
     */
    private final List<Object> mDatas = new ArrayList<>();
    private OnLabelSelectChangeListener mOnLabelSelectChangeListener;
    private int mSelected = -1;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp gaps in both directions, converted to pixels for this display.
        int gap = dp(10);
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                // A null string shows as an empty label.
                return data == null ? "" : data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Everything is reset, including the selection, without calling the listener, so a new
        // list never inherits an old selection; a null list leaves the view empty.
        removeAllViews();
        mDatas.clear();
        mSelected = -1;
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = newLabel();
            label.setText(provider.getLabelText(label, i, data));
            // The position is copied into a final local so that each click listener keeps its own
            // index.
            final int position = i;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(position);
                }
            });
            mDatas.add(data);
            addView(label);
        }
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(12), dp(6), dp(12), dp(6));
        // The first colour matches the selected state and the empty state set matches every other
        // state, so this order is needed.
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#FF4178F5"), Color.parseColor("#FF333333")}));
        StateListDrawable bg = new StateListDrawable();
        // The empty state set has to be added last, because a StateListDrawable uses the first
        // entry that matches and the empty set matches everything.
        bg.addState(new int[]{android.R.attr.state_selected}, round(Color.parseColor("#1A4178F5")));
        bg.addState(new int[]{}, round(Color.parseColor("#FFF5F5F5")));
        label.setBackground(bg);
        return label;
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(4));
        return d;
    }

    private void onLabelClick(int position) {
        // Tapping the selected label clears it, and the listener hears isSelect false.
        if (mSelected == position) {
            setSelectedAt(position, false);
            mSelected = -1;
            return;
        }
        // Another label's selection is dropped first, so the listener hears the old label
        // deselected before the new one is selected.
        if (mSelected >= 0) {
            setSelectedAt(mSelected, false);
        }
        mSelected = position;
        setSelectedAt(position, true);
    }

    private void setSelectedAt(int position, boolean selected) {
        // Assumes the child at a position is that position's label, which holds as long as only
        // setLabels adds children.
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        if (mOnLabelSelectChangeListener != null) {
            mOnLabelSelectChangeListener.onLabelSelectChange(label, mDatas.get(position), selected, position);
        }
    }

    /**
     * Position of the selected label, -1 when none is.
     */
    public int getSelectedPosition() {
        return mSelected;
    }

    public OnLabelSelectChangeListener getOnLabelSelectChangeListener() {
        return mOnLabelSelectChangeListener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mOnLabelSelectChangeListener = listener;
    }
}
