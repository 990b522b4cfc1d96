/*
 * An EditText that keeps a gray close icon as its right compound drawable and clears its text when
 * a touch is released over the right-hand 30dp of the field. The icon is loaded once in init and
 * reapplied after every text change by the TextWatcher. onTouchEvent does its own hit test and
 * then still passes the event to the normal EditText handling, so focus and the cursor behave as
 * usual.
 */
package com.aliyun.iot.ilop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.aliyun.iot.ilop.R;

@SuppressLint("AppCompatCustomView")
public class EditTextWithDelNewStyle extends EditText {

    private Drawable icDelete; //控件,删除按钮
    private Context mContext;

    public EditTextWithDelNewStyle(Context context) {
        this(context, null);
    }

    public EditTextWithDelNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelNewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The drawable is loaded once and reused for every setImage call.
        icDelete = ContextCompat.getDrawable(mContext, R.drawable.device_icon_gray_close);

        // 文本变化后重新设置删除按钮
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setImage();
            }
        });

        //初始化删除按钮
        setImage();
    }

    /**
     * 在右侧设置删除图标
     */
    private void setImage() {
        // The 15dp gap between the text and the icon is recomputed in pixels on each call.
        setCompoundDrawablePadding(dp2px(getContext(), 15f));
        setCompoundDrawablesWithIntrinsicBounds(null, null, icDelete, null);
    }

    public int dp2px(Context context, float dpVal) {
        // The result is truncated toward zero. At density 1.5, for example, 15dp gives 22.5, which
        // becomes 22 pixels.
        return (int) (context.getResources().getDisplayMetrics().density * dpVal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the release of a touch is checked, so a press that starts elsewhere but lifts
        // inside the strip still clears the text.
        if (icDelete != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are compared with the view's global visible rectangle, not with its
            // local coordinates.
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            // 控件右侧30dp区域视为删除按钮,抬起点落在其中时清空内容
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // Only the right 30dp strip of the visible area is kept. At density 2 that is the
            // rightmost 60 pixels.
            rect.left = rect.right - dp2px(mContext, 30f);

            if (rect.contains(eventX, eventY)) {
                setText("");
            }
        }

        // The event always reaches the superclass, even after the text has been cleared.
        return super.onTouchEvent(event);
    }

}
