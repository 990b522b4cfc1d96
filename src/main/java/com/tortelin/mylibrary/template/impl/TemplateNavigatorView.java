/*
 * Renders a block of icon shortcuts: an optional title, an optional "更多" link and a FlowLayout of
 * 45dp-wide items, where tapping an item routes to that item's link. Every constructor calls
 * initView, which inflates the layout and installs MarginLayoutParams. populate then applies the
 * template's top margin, shows or hides the header views, and rebuilds the flow content from the
 * template's file list. The horizontal spacing is computed so that four or five items spread
 * across the screen width.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.FileItemBean;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.FlowLayout;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import java.util.ArrayList;

public class TemplateNavigatorView extends ConstraintLayout implements ITemplate {
    private FlowLayout mFlContent;
    private TextView mTvMore;
    private TextView mTvTitle;

    public TemplateNavigatorView(Context context) {
        super(context);
        initView();
    }

    public TemplateNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds one item as a 45dp-wide cell. The icon is stretched with FIT_XY and loaded from the
     * item's URL, and tapping the cell routes to the item's link through OnMultiClickListener.
     */
    private View createView(final FileItemBean item, int padding) {
        View view = ViewGroup.inflate(getContext(), R.layout.template_navigator_item, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
        int width = DensityUtil.dip2px(45);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        UIUtils.setText(tv_label,item.getTitle());
        ImageUtils.showImageWithMiniDefault(getContext(), iv_icon, item.getUrl());
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(item.getLink(), getContext());
            }
        });
        return view;
    }

    private void initView() {
        inflate(getContext(), R.layout.template_navigator, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mFlContent = (FlowLayout) findViewById(R.id.fl_pic);
        mFlContent.setVerticalSpacing(DensityUtil.dip2px(10));
        // MarginLayoutParams are set here because populate
        // casts to them to apply the top margin.
        setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.hxr_color_white);
    }


    @Override
    public void populate(final BaseTemplate template) {
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = DensityUtil.dip2px(template.getMarginTop());
        setLayoutParams(lp);
        if (TextUtils.isEmpty(template.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(template.getTitle());
        }
        if (TextUtils.isEmpty(template.getMoreLink())) {
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setText("更多");
                mTvMore.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void doClick(View view) {
                        RouterUtil.excuter(template.getMoreLink(), getContext());
                    }
                });
        }
        // Items are cleared before the null checks, so a template with no data still removes the
        // items from a previous populate call.
        mFlContent.removeAllViews();
        if (template.getData() == null) {
            return;
        }
        if (template.getData().getFiles() == null) {
            return;
        }
        ArrayList<FileItemBean> filesList = template.getData().getFiles();
        // Only lists whose size is a multiple of 4 or of 5 are shown, so 6 items, for example,
        // leave the flow empty. An empty list passes this test and adds nothing.
        if (filesList.size() % 4 != 0 && filesList.size() % 5 != 0) {
            return;
        }
        // A size that is a multiple of both, such as 20, takes the first branch and uses 4
        // columns.
        int number = 4;
        if (filesList.size() % 4 == 0){
            number = 4;
        }else if (filesList.size() % 5 == 0){
            number = 5;
        }

        // The width left after a 30dp allowance and the item widths is split across the number-1
        // gaps. For example, if dip2px(30) gives 90 and dip2px(45) gives 135, a 1080px display
        // with 4 columns gets (1080 - 90 - 540) / 3 = 150px.
        int HorizontalSpacing = (PhoneUtils.displayWidth(getContext()) - DensityUtil.dip2px(30) - DensityUtil.dip2px(45) * number) / (number - 1);
        mFlContent.setHorizontalSpacing(HorizontalSpacing);
        for (FileItemBean info : filesList) {
            mFlContent.addView(createView(info, 0));
        }
    }
}
