/*
 * Template view for four-grid components, with an optional title and more link above a two-column
 * RecyclerView of images. The adapter shares the mDatas list, so populate only has to refill that
 * list and notify the adapter. populate takes itemW and itemH from the first file, and the adapter
 * reads them as it binds each cell, sizing every image to half the display width at that file's
 * aspect ratio.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.FileItemBean;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class TemplateFourGridView extends ConstraintLayout implements ITemplate {

    /**
     * The same instance the adapter was built with; it is cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    private ArrayList<FileItemBean>mDatas=new ArrayList<>();
    /**
     * Pixel size of the first file, 0 until populate runs; a 0 width leaves cell sizes to the
     * layout.
     */
    private int itemW, itemH;

    private TextView mTvTitle;
    private TextView mTvMore;
    private RecyclerView mRvContent;
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> mAdapter;

    public TemplateFourGridView(Context context) {
        super(context);
        initView();
    }

    public TemplateFourGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateFourGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.template_fourgrid, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMore = findViewById(R.id.tv_more);
        mRvContent = findViewById(R.id.rv_pic);

        // Read once here and captured by the adapter, so each cell width is fixed when the view is
        // created.
        int displayWidth = PhoneUtils.displayWidth(getContext());
        mAdapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.template_grid_single_img, mDatas) {
            @Override
            public void convert(BaseViewHolder helper, FileItemBean item) {
                ImageView img = helper.getView(R.id.iv_img);
                // Skipped while itemW is 0, which also keeps the ratio below from dividing by
                // zero.
                if (itemW != 0) {
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.width = displayWidth / 2;
                    // Integer math on the first file's ratio: with display width 1080, a width of
                    // 540 and a 300 by 200 file give 540*200/300 = 360.
                    params.height = params.width * itemH / itemW;
                    img.setLayoutParams(params);
                }
                ImageUtils.showImageWithDefault(getContext(), img, item.getUrl());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes into mDatas, the same list the adapter shows, to route to that item's
                // link.
                RouterUtil.excuter(mDatas.get(position).getLink(),getContext());
            }
        });
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvContent.setAdapter(mAdapter);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

    }

    @Override
    public void populate(BaseTemplate template) {
        // The cast relies on the MarginLayoutParams set in initView.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(template.getMarginTop());
        setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(template.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(template.getTitle());
        }
        if (TextUtils.isEmpty(template.getMoreLink())){
            mTvMore.setVisibility(GONE);
        }else {
            mTvMore.setVisibility(VISIBLE);
            mTvMore.setText("更多");
            mTvMore.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View v) {
                    RouterUtil.excuter(template.getMoreLink(),getContext());
                }
            });
        }
        // Only a list of exactly four files is shown; any other count, or a missing payload,
        // leaves the previous items in place.
        if (template.getData() != null && template.getData().getFiles() != null && template.getData().getFiles().size() == 4) {
            mDatas.clear();
            ArrayList<FileItemBean> files = template.getData().getFiles();
            if (files.size() > 0) {
                itemW = files.get(0).getWidth();
                itemH = files.get(0).getHeight();
            }
            // Copies the file references into the adapter's list before notifying it.
            mDatas.addAll(files);
            mAdapter.notifyDataSetChanged();
        }

    }




}
