/*
 * Shows a full-screen pager over a list of uploaded-file beans passed in the launching intent,
 * with a "current/total" counter. enterBigPicShow packs the list and start index into the intent.
 * initEvent binds the views and reads both extras back, then closes the screen when the list is
 * missing or empty. Otherwise it installs a PhotoVpAdapter and jumps to the start index.
 * currentIndex is shared by the page-change callback and setIndexTitle, so each page change
 * refreshes the counter, and the lifecycle overrides wrap each superclass call in page-tracing
 * calls.
 */
package com.tortelin.zalbezo.ui.reputation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.reputation.adp.PhotoVpAdapter;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.FileuploadBean;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情中图片的查看
 * 数据模型: 使用ArrayList<FileuploadBean> mList数据
 */
public class DetailsPhotoMagnifyAct extends BaseActivity implements ViewPager.OnPageChangeListener {

    public final static String DATA = "DATA";
    public final static String CURRENT_INDEX = "CURRENT_INDEX";
    public Toolbar toolbar;
    public TextView title;
    public TextView addressText;
    public TextView numberText;
    public ViewPager viewPager;
    private ArrayList<FileuploadBean> mList;
    private List<String> productInstruction;

    private int currentIndex = 0;

    /**
     * initEvent reads the list and index back under these same "data" and "current_index" keys, so
     * the two places must change together.
     */
    public static void enterBigPicShow(Context context, ArrayList<FileuploadBean> list, int currentIndex) {
        Intent intent = new Intent(context, DetailsPhotoMagnifyAct.class);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("current_index", currentIndex);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.details_photo_magnify;
    }

    /**
     * 添加标题的当前索引//
     * 如果mList不为null的时候
     */
    private void setIndexTitle() {
        if (mList != null) {
            // Shows the one-based position: currentIndex 2 with five photos reads "3/5".
            numberText.setText((currentIndex + 1) + "/" + mList.size());
        }
    }

    @Override
    public void initEvent() {
        numberText = findViewById(R.id.tv_num);
        addressText = findViewById(R.id.add_address);
        title = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vp_photo);
        toolbar.setNavigationIcon(R.mipmap.white_arrow_left);
        toolbar.setBackgroundResource(R.color.black);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mList = getIntent().getParcelableArrayListExtra("data");
        // Stores 0 as the position and, since mList is already read, shows "1/n" before the
        // intent's index overwrites currentIndex on the next line.
        onPageSelected(0);
        currentIndex = getIntent().getIntExtra("current_index", 0);

        // A missing or empty list finishes the activity and returns before any adapter is set, so
        // the pager never gets an empty adapter.
        if (mList == null || mList.size() == 0) {
            finish();
            return;
        }
        setIndexTitle();

        PhotoVpAdapter adapter = new PhotoVpAdapter(this, mList);
        viewPager.setAdapter(adapter);
        // The listener is registered before setCurrentItem, so moving to a non-zero start page
        // also reports through onPageSelected and keeps the counter in step.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page-tracing begin call runs before super.onCreate and the end call after it, so the
        // traced span covers the superclass's setup. The other lifecycle overrides follow the same
        // bracket pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager calls this on each page change, and initEvent calls it once directly. It
        // stores the position first because setIndexTitle reads currentIndex.
        currentIndex = position;
        setIndexTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace for resume runs after the superclass call and passes false, unlike the
        // other launch-trace calls here.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
