/*
 * A single image slot that either shows a picture with a delete button or, given no image, an add
 * icon. Taps go to OnImageClickListener according to mCurrnetImg: the delete button reports delete
 * with the stored image string, and the image reports add only while no image is stored.
 * SelectImgFlow builds these and gives each the same listener.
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

public class SelectItemImageView extends ConstraintLayout {
    private RoundImageView mImg;
    private TextView mLabel;
    private ImageView mDelete;
    private OnImageClickListener clickListener;
    /**
     * Set by showImage; whether it is empty decides which callback a tap can make.
     */
    private String mCurrnetImg;

    public SelectItemImageView(Context context) {
        super(context);
        init();
    }

    public SelectItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.base_common_select_imageview,this);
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
                // A slot that shows a picture ignores taps on the image; only an empty slot asks
                // for add.
                if (null != clickListener && TextUtils.isEmpty(mCurrnetImg)) clickListener.add();
            }
        });
    }

    public void setLabelText(String text){
        UIUtils.setText(mLabel,text);
    }

    /**
     * A null or empty string switches to the add icon and hides delete; otherwise the string is
     * stored, loaded through ImageUtils and the delete button shown.
     */
    public void showImage(String image){
        if (TextUtils.isEmpty(image)){
            mImg.setImageResource(R.drawable.base_icon_add_img);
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
     * delete receives the stored image string of the tapped slot; add takes no argument because
     * the slot holds no image.
     */
    public interface OnImageClickListener{
        void delete(String imgUrl);
        void add();
    }
}
