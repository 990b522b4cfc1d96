/*
 * Shows a template as a section with an optional title, an optional "more" link and one horizontal
 * row of one to three images. The row width is fixed at construction from the screen width.
 * populate splits that width evenly among the files and gives each image a height from its own
 * width-to-height ratio. Each image routes taps to its own link.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.FileItemBean;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

public class TemplateLinePicView extends LinearLayout implements ITemplate {

    private TextView       mTvTitle;
    private TextView       mTvMore;
    private LinearLayout   mLlContent;
    /**
     * Screen width minus 24dp, computed once in initView and shared by every image in the row.
     */
    private int            viewWidth;

    public TemplateLinePicView(Context context) {
        super(context);
        initView();
    }


    public TemplateLinePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public TemplateLinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }



    /**
     * Builds one image sized to width w. A file reporting a zero width or height returns a bare
     * ImageView with no size, no image and no click handling, which also avoids dividing by zero.
     */
    private ImageView createView(FileItemBean fileItem, int w) {
        ImageView imageView = new ImageView(getContext());
        if (fileItem.getWidth() == 0 || fileItem .getHeight() == 0){
            return imageView;
        }

        // The height keeps the file's aspect ratio. For example, with w = 336 and an 800x600 file,
        // 336 * 600 / 800 = 252.
        int h =((w * fileItem.getHeight()) / fileItem.getWidth());
        imageView.setLayoutParams(new LayoutParams(w, h));
        ImageUtils.showImageWithDefault(getContext(),imageView, fileItem.getUrl());
        imageView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Each override only calls super, so routing behaves exactly like
                // RouterUtil.DefaultCallBack.
                RouterUtil.excuter(fileItem.getLink(), getContext(), new RouterUtil.DefaultCallBack() {

                    @Override
                    public void onFound(Postcard postcard) {
                        super.onFound(postcard);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        super.onInterrupt(postcard);
                    }
                });
            }
        });

        return imageView;
    }

    private void initView() {
        inflate(getContext(), R.layout.template_linepic, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mLlContent = findViewById(R.id.ll_pic);
        setBackgroundResource(R.color.hxr_color_white);
        viewWidth = PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(24);
        // populate casts to MarginLayoutParams, so margin-capable params must be set here.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void populate(BaseTemplate template) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // The top margin comes from the template, converted by DensityUtil.dip2px, and is
        // re-applied on every populate.
        layoutParams.topMargin = DensityUtil.dip2px(template.getMarginTop());
        setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(template.getTitle())) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(template.getTitle());
        }

        if (TextUtils.isEmpty(template.getMoreLink())) {
            mTvMore.setVisibility(GONE);
        } else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            // The listener is replaced on each populate, so taps follow the current template's
            // link.
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    RouterUtil.excuter(template.getMoreLink(), getContext());
                }
            });
        }

        // The old images are removed first so that repeated calls do not append a second row.
        mLlContent.removeAllViews();
        // Images are drawn only for one to three files. Null data, a null or empty list, or more
        // than three files leave the row empty, while the title and the link still show.
        if (template.getData() == null ||
                template.getData().getFiles() == null ||
                template.getData().getFiles().isEmpty() ||
                template.getData().getFiles().size() > 3) {
            return;
        }

        ArrayList<FileItemBean> files = template.getData().getFiles();
        // Integer division drops any remainder. A 1008px width with 3 files gives 336px each,
        // while 1000px gives 333px each and leaves 1px unused.
        int w = viewWidth / files.size();
        for (FileItemBean datum : files) {
            View view = createView(datum, w);
            mLlContent.addView(view);

        }

    }


}
