/*
 * A cart button with a count badge: a tap anywhere on it hands a fixed route string to
 * RouterUtil.excuter, and setCount or addCount store the count and refresh the badge text and
 * visibility.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class ShoppingCartView extends ConstraintLayout {
    private TextView mCount;
    private TextView mLabel;
    /**
     * Last value given to setCount; addCount builds on it.
     */
    private int count;

    public ShoppingCartView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.base_view_shoppingcart,this);
        mCount = (TextView) findViewById(R.id.tv_count);
        mLabel = (TextView) findViewById(R.id.tv_label);
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter("huofen://mall/cart/list");
            }
        });
    }

    private void setLabel(String text){
        mLabel.setVisibility(TextUtils.isEmpty(text)? GONE:VISIBLE);
        UIUtils.setText(mLabel,text);
    }

    public void addCount(int add){
        // Example: a count of 8 and addCount(3) give 11, shown as "9+"; a negative add lowers the
        // count and can hide the badge.
        setCount(count+add);
    }

    public void setCount(int num){
        count = num;
        // Zero or below hides the badge; above 9 it shows "9+", so 3 shows "3" and 10 shows "9+".
        mCount.setVisibility(num<=0?GONE:VISIBLE);
        String text;
        if (num>9)
            text="9+";
        else
            text=num+"";
        mCount.setText(text);
    }
}
