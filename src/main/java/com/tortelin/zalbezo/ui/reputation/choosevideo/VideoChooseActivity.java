/*
 * Lists the video files found in a "record" folder under the app's temporary storage in a grid. It
 * returns the path of the chosen video to the caller only when that video is at most 10 seconds
 * long. initView builds one VideoChooseBean per path and hands the list to VideoChooseAdapter, or
 * shows a placeholder image when the folder yields no videos. The adapter keeps the isChoose flags
 * on those same beans, and the click handler scans them to find the selection. getDuration reads
 * each candidate's length from the file's metadata, and the lifecycle overrides only add
 * page-tracing calls around the superclass calls.
 */
package com.tortelin.zalbezo.ui.reputation.choosevideo;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.FileUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.VideoChooseBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择视频
 */
public class VideoChooseActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView title;
    public TextView addressText;
    public GridView videoGrid;
    public ImageView noVideoImage;
    private VideoChooseAdapter mVideoChooseAdapter;
    private List<VideoChooseBean> mData;
    private List<String> mVideoPathList;

    /**
     * Returns the duration metadata as a string of milliseconds, or an empty string when the
     * source cannot be read. The retriever is released in finally on both paths, and a failing
     * release is only printed.
     */
    public String getDuration(String file) {
        String duration = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //使用setDataSource
            retriever.setDataSource(file);

            // extractMetadata returns null when the key is absent, so callers must check for null
            // as well as empty, as the click handler does.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception ex) {
            Log.e("tag", "MediaMetadataRetriever exception " + ex);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    @Override
    public void initView() {

        videoGrid = findViewById(R.id.gv_video);
        noVideoImage = findViewById(R.id.img_no_video);

        toolbar = findViewById(R.id.toolbar);
        addressText = findViewById(R.id.add_address);
        title = findViewById(R.id.title);
        ToolbarHelper.setToolBarRight(this, "选择视频", "完成");

        // throttledClicks comes from the base class, and each click it lets through on addressText
        // runs this check.
        throttledClicks(addressText).subscribe(o -> {
            // mData is only non-empty when the adapter was created below, so this check also keeps
            // mVideoChooseAdapter from being read while still null.
            if (mData != null && mData.size() != 0) {
                List<VideoChooseBean> data = mVideoChooseAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChoose) {
                        String time = getDuration(data.get(i).path);
                        if (time != null && !time.isEmpty()) {
                            // The limit is in milliseconds. A 9500 ms clip is returned with
                            // RESULT_OK and the screen finishes, while a 12000 ms clip only shows
                            // a toast and keeps the screen open. A null or empty duration falls
                            // through without any message.
                            if (Integer.valueOf(time) <= 10000) {
                                String path = data.get(i).path;
                                Intent intent = new Intent();
                                intent.putExtra("path", path);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.show("请选择时长小于10s的视屏");
                            }
                        }
                    }
                }

            }
        });
        mData = new ArrayList<>();
        // mkdirs creates the record folder before it is scanned. An empty scan result shows
        // noVideoImage and leaves the grid without an adapter.
        String path = CacheUtils.STORAGE_INTERNAL.getTempPath() + File.separator + "record";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        mVideoPathList = FileUtil.GetVideoFileName(path);
        if (mVideoPathList.size() != 0) {
            for (int i = 0; i < mVideoPathList.size(); i++) {
                Log.e("tag", "--------" + mVideoPathList.get(i));
                VideoChooseBean bean = new VideoChooseBean();
                bean.path = mVideoPathList.get(i);
                mData.add(bean);
            }
            mVideoChooseAdapter = new VideoChooseAdapter(this, mData);
            videoGrid.setAdapter(mVideoChooseAdapter);
        } else {
            noVideoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the superclass call as in the other lifecycle methods, with
        // begin before and end after.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    /**
     * All view setup and click wiring for this screen is done in initView.
     */
    @Override
    public void initEvent() {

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
