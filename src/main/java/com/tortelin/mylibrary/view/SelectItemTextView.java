/*
 * A tappable text chip: showData stores a string and shows it, and a tap on the text hands that
 * stored string to OnDataClickListener.selectString. SelectTextViewFlow builds these and gives
 * each the same listener.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class SelectItemTextView extends ConstraintLayout {
    private TextView mLabel;
    private OnDataClickListener clickListener;
    private String mCurrnetImg;

    public SelectItemTextView(Context context) {
        super(context);
        init();
    }

    public SelectItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.base_common_select_textview,this);
        mLabel = (TextView) findViewById(R.id.tv_tab);
        mLabel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Nothing is reported when no listener is set or the stored string is null or
                // empty.
                if (null != clickListener && !TextUtils.isEmpty(mCurrnetImg)) clickListener.selectString(mCurrnetImg);
            }
        });

    }

    /**
     * Writes the same TextView as showData but leaves mCurrnetImg unchanged, so a later tap still
     * reports the last string given to showData.
     */
    public void setLabelText(String text){
        UIUtils.setText(mLabel,text);
    }

    public void showData(String image){
        mCurrnetImg = image;
        mLabel.setText(image);

    }

    public void setOnDataClickListener(OnDataClickListener listener){
        clickListener = listener;
    }

    /**
     * Receives the stored string of the tapped chip.
     */
    public interface OnDataClickListener{
        void  selectString(String data);
    }
}
