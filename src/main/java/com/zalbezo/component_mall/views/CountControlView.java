/*
 * Quantity picker with minus and plus buttons around a count that starts at 1. Each button click
 * changes the count, refreshes the text and the enabled state of both buttons, and then reports
 * the new count to OnCountChangeListener. setCountView and setStock change state from code without
 * firing that listener. Plus is enabled only while the stock from setStock exceeds the count.
 * Because stock starts at 0, plus stays disabled until setStock is called with a value larger than
 * the count.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalbezo.component_mall.R;

public class CountControlView extends ConstraintLayout {

    private TextView mCount;
    private ImageView mIvPlus;
    private ImageView mIvMinus;
    /**
     * Clicks keep the count at 1 or more, but setCountView stores any value given.
     */
    private int currentCount = 1;
    /**
     * Stock limit checked by the plus button; 0 until setStock is called.
     */
    private int avalidCount;
    private OnCountChangeListener countChangeListener;


    public interface OnCountChangeListener {
        void onCountChange(int count);
    }


    public CountControlView(Context context) {
        super(context);
        initView();
    }

    public CountControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewGroup.inflate(getContext(), R.layout.mall_view_count_control, this);

        mCount = findViewById(R.id.tv_count);
        mIvPlus = findViewById(R.id.iv_plus);
        mIvMinus = findViewById(R.id.iv_minus);

        mIvMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to go below 1, so a click at 1 changes nothing and fires no callback.
                if (currentCount <= 1) {
                    return;
                }

                currentCount--;
                mCount.setText(currentCount + "");

                // With stock 3, going from 3 to 2 re-enables plus because 3 > 2, and reaching 1
                // disables minus.
                mIvPlus.setEnabled(avalidCount > currentCount);
                mIvMinus.setEnabled(currentCount <= 1 ? false : true);

                // 回调
                if (countChangeListener != null) {
                    countChangeListener.onCountChange(currentCount);
                }

            }
        });

        mIvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no stock check of its own; the limit holds only because the button is
                // disabled once the count reaches the stock.
                currentCount++;
                // Reached only after setCountView stored a count below 0, e.g. -5 becomes -4 here
                // and is raised to 1.
                if (currentCount < 1) {
                    currentCount = 1;
                }
                mCount.setText(currentCount + "");
                mIvPlus.setEnabled(avalidCount > currentCount);
                mIvMinus.setEnabled(currentCount <= 1 ? false : true);

                // 回调
                if (countChangeListener != null) {
                    countChangeListener.onCountChange(currentCount);
                }
            }
        });
    }

    public int getCount() {
        return this.currentCount;
    }

    public OnCountChangeListener getCountChangeListener() {
        return countChangeListener;
    }

    public void setCountChangeListener(OnCountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    /**
     * Updates the text and both buttons but does not call the listener, so counts set from code
     * are not reported back.
     */
    public void setCountView(int count) {
        this.currentCount = count;
        mIvMinus.setEnabled(currentCount > 1);
        mIvPlus.setEnabled(avalidCount > currentCount);
        mCount.setText(count + "");
    }

    /**
     * Only the plus state is refreshed; with count 2, stock 2 disables plus and stock 5 enables
     * it.
     */
    public void setStock(int count) {
        this.avalidCount = count;
        mIvPlus.setEnabled(avalidCount > currentCount);
    }
}
