/*
 * A text chip with a delete icon: showData stores a string and shows it, and a tap on the icon
 * passes that string to OnDataClickListener.delete. The text itself gets no click handler here.
 * SelectTextViewFlowWithDel builds these and gives each the same listener.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

public class SelectItemTextViewWithDel extends ConstraintLayout {
    private TextView mLabel;
    private ImageView mDel;
    private OnDataClickListener clickListener;
    private String mCurrnetImg;

    public SelectItemTextViewWithDel(Context context) {
        super(context);
        init();
    }

    public SelectItemTextViewWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectItemTextViewWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.base_common_select_textview_with_del,this);
        mLabel = (TextView) findViewById(R.id.tv_tab);
        mDel = (ImageView)findViewById(R.id.iv_del);
        mDel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Skipped when no listener is set or the stored string is null or empty, so a chip
                // shown with empty data never reports delete.
                if (null != clickListener && !TextUtils.isEmpty(mCurrnetImg)) clickListener.delete(mCurrnetImg);
            }
        });
    }

    /**
     * Writes the same TextView as showData without touching mCurrnetImg, so delete still reports
     * the last showData value.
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
     * Shares its name with SelectItemTextView.OnDataClickListener but is a distinct type with a
     * delete callback instead of selectString.
     */
    public interface OnDataClickListener{
        void  delete(String data);
    }
}
