/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: the shared part of
 * OptionsPickerView and TimePickerView, a bottom dialog with a bar (cancel, title, confirm) above a row of wheels
 * (the platform's NumberPicker).
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    protected final LinearLayout wheelRow;
    private final Dialog dialog;

    protected BasePickerView(Context context, String title, int cancelColor, int submitColor) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(0xfff5f5f5);
        int barHeight = dp(44);
        // The bar texts are fixed here. The library's builders can replace them through
        // setCancelText and setSubmitText.
        TextView cancel = barText("取消", cancelColor, Gravity.START | Gravity.CENTER_VERTICAL);
        TextView titleView = barText(title == null ? "" : title, 0xff333333, Gravity.CENTER);
        final TextView submit = barText("确定", submitColor, Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER));
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.START));
        bar.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        // This stub shows the picker in a Dialog pinned to the bottom, with the platform's
        // NumberPicker as the wheels. By default the library lays the picker over the activity's
        // content view and draws its own WheelView.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });
    }

    /** The confirm button was tapped: hand the chosen values to the listener. */
    protected abstract void onSubmit(View clicked);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows these texts on the wheel, the value being the index; keeps the index when it is still in range. */
    protected static void setWheelTexts(NumberPicker wheel, String[] texts, boolean cyclic) {
        int keep = wheel.getValue();
        wheel.setDisplayedValues(null);
        if (texts.length == 0) {
            texts = new String[]{""};
            wheel.setEnabled(false);
        } else {
            wheel.setEnabled(true);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(keep, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private TextView barText(String text, int color, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(gravity);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
