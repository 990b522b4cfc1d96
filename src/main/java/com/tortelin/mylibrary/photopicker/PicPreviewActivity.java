/*
 * Full-screen viewer for a list of image URIs passed in the starting Intent. After the default
 * title bar is hidden, initData reads the start index and the list from the extras. initView then
 * builds a zoomable ImagePagerAdapter, jumps to the start page and shows a 1-based "current/total"
 * indicator. onPageSelected keeps the indicator up to date. Tapping an image or the delete icon
 * closes the activity, and the list itself is not changed.
 */
package com.tortelin.mylibrary.photopicker;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;

import java.util.ArrayList;

/**
 * 查看原图的Activity
 */
public class PicPreviewActivity extends BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>> implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public MyViewPager pager;
    public TextView indicatorView;
    public int pendingPosition = -1;
    public ImagePagerAdapter pagerAdapter;
    public ImageView deleteView;
    private FrameLayout mBottomToolbar;
    private FrameLayout mTopToolbar;
    private boolean mIsToolbarHide = false;
    private int mCurrentPosition = 0;
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.base_activity_pic_preview; // own copy: the menu part's screen of the same layout name uses its own MyViewPager
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        // initData must run before initView, because the adapter and the indicator read urlList
        // and mCurrentPosition.
        getViewExtras().getTitleBar().hideDefaultTitleBar();
        initData();
        initView();
    }

    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key yields 0, so the viewer opens at the first image.
            mCurrentPosition = extras.getInt("current_position");
            ArrayList<String> picList = (ArrayList<String>) extras.getSerializable("piclist");
            if (picList != null) {
                // If "piclist" is absent, urlList stays the empty list it was created with.
                urlList = picList;
            }
        }
    }

    public void initView() {
        deleteView = (ImageView) findViewById(R.id.del_iv);
        deleteView.setOnClickListener(PicPreviewActivity.this);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);
        pager = (MyViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        // The true argument selects full-fill mode, where pages keep their aspect and can be
        // zoomed. A tap on any page finishes the activity.
        pagerAdapter = new ImagePagerAdapter(this, true, urlList, new ImagePagerAdapter.OnImagePagerClickLitener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        pager.setAdapter(pagerAdapter);

        mBottomToolbar = (FrameLayout) findViewById(R.id.bottom_toolbar);
        mTopToolbar = (FrameLayout) findViewById(R.id.top_toolbar);
        // The indicator is 1-based: a start position of 2 with 5 images shows "3/5".
        indicatorView.setText((mCurrentPosition + 1) + "/" + this.urlList.size());
        // The jump happens after setAdapter, because the pager has no pages to select before that.
        pager.setCurrentItem(mCurrentPosition);
    }

    public void onClick(View view) {
        // The delete icon only closes the screen; urlList is left as it was.
        if (view.getId() == R.id.del_iv) {
            finish();
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        indicatorView.setText((position + 1) + "/" + this.urlList.size());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPresenter<>(this);
    }
}
