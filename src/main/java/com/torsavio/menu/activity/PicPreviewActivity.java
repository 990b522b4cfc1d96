/*
 * Full-screen picture preview that reads a start index and a URL list from the launching intent,
 * feeds the list to a pager adapter, and keeps an "n/total" indicator in step with swipes.
 * initData must run before initView, because the adapter and the first indicator text read urlList
 * and mCurrentPosition. Tapping a page or the delete icon closes the screen.
 */
package com.torsavio.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavio.menu.R;
import com.torsavio.menu.adapter.ImagePagerAdapter;
import com.torsavio.menu.view.MyViewPager;

import java.util.ArrayList;

@Route(path = "/sm/picview")
public class PicPreviewActivity extends SMBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    protected MyViewPager viewPager;
    protected TextView indicatorText;
    protected ImageView deleteImageView;
    protected int selectedPosition = -1;
    protected ImagePagerAdapter adapter;
    private FrameLayout mTopToolbar, mBottomToolbar;
    private boolean mIsToolbarHide = false;
    private int mCurrentPosition = 0;
    /**
     * Starts empty so the adapter and indicator still work when no list arrives; the indicator
     * then reads "1/0".
     */
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    public void refreshUIToOnline() {

    }

    @Override
    public void refreshUIToOfflineMode(int secondsDown) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        initData();
        initView();
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 for a missing key, so the preview then opens on the first page.
            mCurrentPosition = bundle.getInt("current_position");
            // The caller must put an ArrayList of strings under "piclist"; another serializable
            // type fails this cast.
            ArrayList<String> picList = (ArrayList<String>) bundle.getSerializable("piclist");
            if (picList != null) {
                urlList = picList;
            }
        }

    }

    public void initView() {

        deleteImageView = findViewById(R.id.del_iv);
        deleteImageView.setOnClickListener(this);

        indicatorText = findViewById(R.id.tv_indicator);
        viewPager = findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);

        adapter = new ImagePagerAdapter(this, urlList);
        viewPager.setAdapter(adapter);
        adapter.setOnItemClickLitener(new ImagePagerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });

        mBottomToolbar = findViewById(R.id.bottom_toolbar);
        mTopToolbar = findViewById(R.id.top_toolbar);
        // Positions are zero-based, so a start index of 2 in a list of 5 shows "3/5". This text is
        // set directly because the page-change callback is not relied on for the starting page.
        indicatorText.setText((mCurrentPosition + 1) + "/" + urlList.size());
        viewPager.setCurrentItem(mCurrentPosition);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.del_iv) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same one-based conversion as in initView, e.g. page 0 of 4 shows "1/4".
        indicatorText.setText((position + 1) + "/" + urlList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
