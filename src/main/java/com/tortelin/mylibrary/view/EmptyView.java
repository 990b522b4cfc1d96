/*
 * Placeholder panel for empty states that inflates its own icon, message and action button layout
 * into itself from every constructor. The setData overloads fill in the message and icon. The
 * four-argument version also shows the button with the given label and click handler, or hides it
 * when the label is null or empty.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.UIUtils;

public class EmptyView extends ConstraintLayout {
    private ImageView mIcon;
    private TextView mMsg;
    private Button mButton;


    public EmptyView(Context context) {
        super(context);

        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's views, so the findViewById
        // lookups below can find them.
        inflate(getContext(), R.layout.view_empty, this);
        mIcon = findViewById(R.id.iv_empty_icon);
        mMsg = findViewById(R.id.tv_empty_msg);
        mButton = findViewById(R.id.btn_action);
    }

    /**
     * Leaves the button's visibility and listener as they were, so the button keeps whatever an
     * earlier setData call set.
     */
    public void setData(String msg, @DrawableRes int resId) {
        UIUtils.setText(mMsg, msg);
        mIcon.setImageResource(resId);

    }

    public void setData(String msg, @DrawableRes int resId, String buttonText, OnClickListener clickListener) {
        UIUtils.setText(mMsg, msg);
        mIcon.setImageResource(resId);
        if (!TextUtils.isEmpty(buttonText)) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(buttonText);
            mButton.setOnClickListener(clickListener);
        } else {
            mButton.setVisibility(View.GONE);
        }

    }
}
