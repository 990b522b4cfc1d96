/*
 * An image slot like SelectItemImageView, built from its own layout, with its label hidden and the
 * add icon stretched over the image area. showImage sets mCurrnetImg, and taps go to
 * OnImageClickListener from it: the delete button reports delete with the stored string, and the
 * image reports add only while that string is empty.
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
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.renlano.huofen.util.SizeUtils;

public class SelectItemImageViewNew extends ConstraintLayout {
    private RoundImageView mImg;
    private TextView mLabel;
    private ImageView mDelete;
    private OnImageClickListener clickListener;
    private String mCurrnetImg;

    public SelectItemImageViewNew(Context context) {
        super(context);
        init();
    }

    public SelectItemImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectItemImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.base_common_select_imageview_new,this);
        mImg = (RoundImageView) findViewById(R.id.iv_img);
        mImg.setRadius(SizeUtils.dp2px(3));
        mDelete = (ImageView) findViewById(R.id.iv_delete);
        mLabel = (TextView) findViewById(R.id.tv_label);
        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != clickListener && !TextUtils.isEmpty(mCurrnetImg)) clickListener.delete(mCurrnetImg);
            }
        });
        mImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != clickListener && TextUtils.isEmpty(mCurrnetImg)) clickListener.add();
            }
        });
        // Nothing here makes mLabel visible again, so setLabelText changes only the text of a
        // hidden view.
        mLabel.setVisibility(GONE);
    }

    public void setLabelText(String text){
        UIUtils.setText(mLabel,text);
    }

    public void showImage(String image){
        if (TextUtils.isEmpty(image)){
            // Clearing the stored string lets a slot that earlier showed a picture go back to
            // asking for add when tapped, and makes its delete tap do nothing.
            mCurrnetImg="";
            mImg.setImageResource(R.drawable.base_icon_add_img2);
            // FIT_XY stretches the add icon to the image view's bounds without keeping its aspect
            // ratio.
            mImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mDelete.setVisibility(GONE);
        }else {
            mCurrnetImg = image;
            ImageUtils.showImageWithDefault(getContext(),mImg,image);
            mDelete.setVisibility(VISIBLE);
        }

    }

    public void setOnImageClickListener(OnImageClickListener listener){
        clickListener = listener;
    }

    /**
     * A separate type from SelectItemImageView.OnImageClickListener, so a listener written for one
     * cannot be passed to the other.
     */
    public interface OnImageClickListener{
        void delete(String imgUrl);
        void add();
    }
}
