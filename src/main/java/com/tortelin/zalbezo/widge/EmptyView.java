/*
 * Empty-state layout that inflates an icon and a message into itself and lets callers set both at
 * once through setData.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.util.UIUtils;


public class EmptyView extends ConstraintLayout {

    private ImageView mIcon;
    private TextView mMsg;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so mIcon and mMsg are assigned before setData can run; the
     * inflated views become children of this ConstraintLayout.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_empty, this);
        mIcon = findViewById(R.id.iv_empty_icon);
        mMsg = findViewById(R.id.tv_empty_msg);
    }

    /**
     * The icon comes from a drawable resource id and replaces any image shown before.
     */
    public void setData(String msg, @DrawableRes int iconRes) {
        UIUtils.setText(mMsg,msg);
        mIcon.setImageResource(iconRes);

    }

}
