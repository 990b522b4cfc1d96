/*
 * Row view that inflates a layout with a label, a value, an optional icon and an arrow, and styles
 * them from CommonLineView attributes. The constructors that take attributes call initAttr, which
 * fills the fields, then initView, which looks up the children and applies those fields, so that
 * order must hold. The value line shows either the value text in value style or the hint text in
 * hint color and size. setValue and setValueState need the child views, and the one-argument
 * constructor never looks them up.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.renlano.huofen.util.SizeUtils;

public class CommonLineView extends ConstraintLayout {

    private float mLabelSize;

    private float mIconSize;

    private float mValueSize;

    private float mValueHintSize;

    private Drawable mIconRes;

    private int mLabelTextColor;

    private int mValueTextColor;

    private int mValueHintTextColor;

    private String mLabelText;

    private String mValueHint;

    private String mValueText;

    private TextView mLabelView;

    private TextView mValueView;

    private ImageView mArrow;

    private ImageView mIcon;

    private boolean isShowArrow;

    private boolean isShowIcon;

    public CommonLineView(Context context) {
        super(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonLineView);
        // getDimension returns pixels, so the 15dp default is converted first; initView turns it
        // back into dp for setTextSize.
        mLabelSize = typedArray.getDimension(R.styleable.CommonLineView_labelSize, SizeUtils.dp2px(15));
        // This default is taken as 20 pixels, with no dp conversion.
        mIconSize = typedArray.getDimension(R.styleable.CommonLineView_iconSize, 20);
        mValueSize = typedArray.getDimension(R.styleable.CommonLineView_valueSize, SizeUtils.dp2px(15));
        mValueHintSize = typedArray.getDimension(R.styleable.CommonLineView_valueHintSize, SizeUtils.dp2px(15));
        mIconRes = typedArray.getDrawable(R.styleable.CommonLineView_iconRes);
        mLabelTextColor = typedArray.getColor(R.styleable.CommonLineView_labelColor, context.getResources().getColor(R.color.hxr_font_color_3));
        mValueTextColor = typedArray.getColor(R.styleable.CommonLineView_valueColor, context.getResources().getColor(R.color.hxr_font_color_3));
        mValueHintTextColor = typedArray.getColor(R.styleable.CommonLineView_valueHintColor, context.getResources().getColor(R.color.hxr_font_color_9));

        mLabelText = typedArray.getString(R.styleable.CommonLineView_labelText);
        mValueHint = typedArray.getString(R.styleable.CommonLineView_valuehintText);
        mValueText = typedArray.getString(R.styleable.CommonLineView_valueText);
        isShowArrow = typedArray.getBoolean(R.styleable.CommonLineView_isShowArrow, true);
        // The icon is shown only when an icon drawable is given.
        isShowIcon = mIconRes != null;
        // Recycled only after every read; the array can't be used once it is returned.
        typedArray.recycle();
    }

    public void setValueState(int lines, int ellipsize) {
       // The second argument becomes the maximum line count, and text past it ends with an
       // ellipsis.
       mValueView.setMaxLines(ellipsize);
       mValueView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void initView() {
        inflate(getContext(), R.layout.base_view_common_line, this);
        mLabelView = (TextView) findViewById(R.id.tv_label);
        mValueView = (TextView) findViewById(R.id.tv_value);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mArrow = (ImageView) findViewById(R.id.iv_arrow);

        // Pixels turned back into dp and set in dp units keep the same size: 45px at density 3 is
        // 15dp.
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeUtils.px2dp(mLabelSize));
        mLabelView.setTextColor(mLabelTextColor);
        if(isShowIcon) {
            // The label's margins become a 10dp left margin and zero elsewhere, leaving room after
            // the icon; a label without params gets new wrap-content ones.
            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mLabelView.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setMargins(SizeUtils.dp2px(10), 0
                    , 0, 0);
            mLabelView.setLayoutParams(layoutParams);
        }

        if(mIconRes != null) {
            mIcon.setImageDrawable(mIconRes);
        }
        if(!TextUtils.isEmpty(mLabelText)) {
            mLabelView.setText(mLabelText);
        }

        // No value text: the hint shows in hint color and size, or with no hint the value is left
        // empty in the layout's own style.
        if(TextUtils.isEmpty(mValueText)) {
            if(!TextUtils.isEmpty(mValueHint)) {
                mValueView.setText(mValueHint);
                mValueView.setTextColor(mValueHintTextColor); // 设置提示字体的颜色
                mValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeUtils.px2dp(mValueHintSize));
            } else {
                mValueView.setText("");
            }

        } else {
            mValueView.setText(mValueText);
            mValueView.setTextColor(mValueTextColor);
            mValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeUtils.px2dp(mValueSize));
        }

        // With the 20 pixel default this always runs; a size of 0 or less keeps the layout's icon
        // size.
        if(mIconSize > 0) {
            ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams((int) mIconSize, (int) mIconSize);
            } else {
                layoutParams.width = (int) mIconSize;
                layoutParams.height = (int) mIconSize;
            }
            mIcon.setLayoutParams(layoutParams);
        }
        // GONE rather than INVISIBLE, so a hidden arrow or icon takes no space in the constraints.
        mArrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
    }

    public CommonLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView();
    }

    public CommonLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView();
    }

    public void setValue(String value) {
        // A non-empty value switches back to value size and color, replacing any hint styling.
        if (!TextUtils.isEmpty(value)) {
            mValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeUtils.px2dp(mValueSize));
            mValueView.setText(value);
            mValueView.setTextColor(mValueTextColor);
            return;
        }
        if (!TextUtils.isEmpty(mValueHint)) {
            mValueView.setText(mValueHint);
            mValueView.setTextColor(mValueHintTextColor);
            mValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeUtils.px2dp(mValueHintSize));
            return;
        }
        // With neither value nor hint the text is cleared, but the previous color and size stay.
        mValueView.setText("");
    }
}
