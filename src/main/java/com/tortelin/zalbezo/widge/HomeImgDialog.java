/*
 * Home page dialog that shows a remote picture with two optional buttons and appears only once the
 * picture has loaded. setData wires the buttons from the bean's button list and asks HxrImageUtil
 * for the bitmap. When the bitmap arrives, the image view is resized to the dialog width with the
 * picture's aspect ratio. The bitmap is then set, and the dialog is shown if it is not already
 * visible.
 */
package com.tortelin.zalbezo.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.PopupItemBean;
import com.tortelin.mylibrary.dialog.BaseDialog;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.HxrImageUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HomeImgDialog extends BaseDialog {

    private ImageView topImage;
    private TextView mLeftBtn;
    private TextView mRightBtn;


    public HomeImgDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Keeps the aspect ratio at the width from getWindowWidth: a 600 by 400 picture in a 900-wide
     * window gets height 400*900/600 = 600. Multiplying before dividing keeps integer precision.
     */
    private void showImage(int intrinsicWidth, int intrinsicHeight) {
        int width = getWindowWidth();
        int height = intrinsicHeight * width / intrinsicWidth;
        ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
        // Creates params when the view has none; otherwise edits the existing ones and reapplies
        // them.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
        }
        topImage.setLayoutParams(layoutParams);
    }

    @Override
    public void initContentView(View view) {
        topImage = findViewById(R.id.iv_top_img);
        mLeftBtn = findViewById(R.id.tv_btn_left);
        mRightBtn = findViewById(R.id.tv_btn_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_img_info;
    }

    /**
     * Uses the views bound in initContentView, so it must run after they are found.
     */
    public void setData(PopupItemBean popupItemBean) {
        // Buttons are configured only when the list has exactly two entries; otherwise they keep
        // their layout defaults and get no click handlers here.
        if (popupItemBean.getButton_list() != null && popupItemBean.getButton_list().size() == 2) {
            mLeftBtn.setText(popupItemBean.getButton_list().get(0).getName());
            // Font colours must be strings Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            mLeftBtn.setTextColor(Color.parseColor(popupItemBean.getButton_list().get(0).getFont_color()));
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link just closes the dialog; a non-empty one is routed first.
                    if (!TextUtils.isEmpty(popupItemBean.getButton_list().get(0).getLink())) {
                        RouterUtil.excuter(popupItemBean.getButton_list().get(0).getLink());
                    }
                    dismiss();
                }
            });
            mRightBtn.setText(popupItemBean.getButton_list().get(1).getName());
            mRightBtn.setTextColor(Color.parseColor(popupItemBean.getButton_list().get(1).getFont_color()));
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(popupItemBean.getButton_list().get(1).getLink())) {
                        RouterUtil.excuter(popupItemBean.getButton_list().get(1).getLink());
                    }
                    dismiss();
                }
            });
        }

        HxrImageUtil.loadDrawable(getContext(), popupItemBean.getPhoto(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showImage(resource.getWidth(), resource.getHeight());
                topImage.setImageBitmap(resource);
                // Guards against calling show a second time if the load callback fires while the
                // dialog is already up.
                if (!isShowing()) {
                    show();
                }
            }
        });
    }
}
