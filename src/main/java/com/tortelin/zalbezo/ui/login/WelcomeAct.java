/*
 * Shows a full-screen, non-looping banner of five welcome images and turns taps on it into page
 * moves. One touch listener is built in initOnTouch before the banner pages exist, and each page
 * holder receives it through getOnTouchListener. When the finger lifts, the listener passes the x
 * position through dispatchClick to handleClick, which compares it with half the display width and
 * calls next or last. Leaving the last page calls finishWelcome, which records a flag in the app
 * cache, opens the main screen and closes this one. Each lifecycle method wraps its super call in
 * launch and page trace calls.
 */
package com.tortelin.zalbezo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.notification.NotificationUtil;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

public class WelcomeAct extends AppCompatActivity {
    public ConvenientBanner banner;
    public TextView privacyText;
    public View titleView;
    public RelativeLayout rootLayout;
    /**
     * Its size sets the last page index that handleClick and next compare against, so adding or
     * removing an image here moves where the welcome flow ends.
     */
    private List<Integer> mImgList; //欢迎页图片资源ID
    /**
     * downX and downY are overwritten on every ACTION_DOWN; handleClick works only from the x
     * position of the lift.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Null until initOnTouch runs, so any holder created before that call would get no listener.
     */
    private View.OnTouchListener mOnTouchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both trace calls come before super.onCreate so that the framework's own setup falls
        // inside the traced span, which ends at the last line of this method.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        titleView = findViewById(R.id.view_title);
        privacyText = findViewById(R.id.tv_privacy);
        rootLayout = findViewById(R.id.activity_welcome);
        banner = findViewById(R.id.welcome_convenient);
        // Makes the screen full screen with transparent bars and a hidden navigation bar, and
        // hands titleView to the library as the title bar.
        ImmersionBar.with(this)
                .transparentStatusBar()               //透明状态栏
                .transparentNavigationBar()           //透明导航栏
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(titleView)
                .fitsSystemWindows(true)
                .init();
        mImgList = new ArrayList<>();
        mImgList.add(R.drawable.welcome1);
        mImgList.add(R.drawable.welcome2);
        mImgList.add(R.drawable.welcome3);
        mImgList.add(R.drawable.welcome4);
        mImgList.add(R.drawable.welcome5);

        // Must stay before setPages, because createHolder reads mOnTouchListener through
        // getOnTouchListener.
        initOnTouch();

        // With looping off, index 0 and index size-1 are real ends, which the first-page and
        // last-page branches in handleClick depend on.
        banner.setCanLoop(false);
        banner.setPages(new CBViewHolderCreator<WelcomeHolderView>() {
                            @Override
                            public WelcomeHolderView createHolder() {
                                return new WelcomeHolderView(WelcomeAct.this, getOnTouchListener(WelcomeAct.this));
                            }
                        }, mImgList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The privacy link is made visible and clickable only for one analytics channel value; for
        // any other channel, tv_privacy keeps whatever the layout gives it.
        String channel = AnalyticsConfig.getChannel(this);
        if ("tencent".equals(channel)) {
            privacyText.setVisibility(View.VISIBLE);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentWebviewAct.startAct(WelcomeAct.this, "隐私协议", "https://www.app.example/assets/html/privacy.html");
                }
            });
        }
        checkNotification();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * Static accessor that the anonymous holder creator uses to read the private listener field of
     * the given activity.
     */
    public static View.OnTouchListener getOnTouchListener(WelcomeAct activity) {
        return activity.mOnTouchListener;
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HxrPermissionDialogUtil.dismissPermissionHintDialog();
    }

    private void checkNotification() {
        NotificationUtil.INSTANCE.checkNotification(this);
    }

    public static void dispatchClick(WelcomeAct telescopeActivity, float x) {
        telescopeActivity.handleClick(x);
    }

    /**
     * Right-half taps move forward, and on the last page they finish. Left-half taps move back,
     * except on page 0, where they move forward. Example: display width 1080 gives a split at 540,
     * and a tap at x=600 on page 2 of 0..4 goes to page 3.
     */
    private void handleClick(float event) {
        int operateWidth = PhoneUtils.displayWidth(this);
        int currentPagePosition = banner.getCurrentItem();
        int lastPagePosition = mImgList.size() - 1;
        // operateWidth / 2 is integer division, so for width 1081 the split is at 540 and x=540.5
        // counts as the right side.
        if (event > operateWidth / 2) {//点击右侧区域
            Logger.d("WelcomeHolderView 点击右侧区域");
            if (currentPagePosition == 0) {
                next(currentPagePosition);
            } else if (currentPagePosition == lastPagePosition) {
                finishWelcome();
            } else {
                next(currentPagePosition);
            }
        } else {
            Logger.d("WelcomeHolderView 点击左侧区域");
            if (currentPagePosition == 0) {
                next(currentPagePosition);
            } else if (currentPagePosition == lastPagePosition) {
                last(currentPagePosition);
            } else {
                last(currentPagePosition);
            }
        }
    }

    private void initOnTouch() {
        mOnTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        dispatchClick(WelcomeAct.this, event.getX());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    default:
                        break;
                }
                // Returning true for every action consumes the gesture, so the view keeps getting
                // the events after ACTION_DOWN, including the ACTION_UP that triggers the click.
                return true;
            }

        };
    }

    /**
     * The guard stops the index from going below 0. On page 0 this does nothing, but handleClick
     * never calls it there.
     */
    private void last(int currentPagePosition) {
        if (currentPagePosition > 0) {
            banner.setcurrentitem(currentPagePosition - 1);
        }
    }

    /**
     * From any page before the last, this advances one page. On the last page it finishes the
     * welcome flow. For a negative index it does nothing.
     */
    private void next(int currentPagePosition) {
        if (currentPagePosition < mImgList.size() - 1 && currentPagePosition >= 0) {
            banner.setcurrentitem(currentPagePosition + 1);
        } else if (currentPagePosition == mImgList.size() - 1) {
            finishWelcome();
        }
    }

    /**
     * Stores "true" under the hasShowWelcome cache key before starting MainActivityRefactor. The
     * overridePendingTransition(0, 0) call after finish removes the transition animation.
     */
    private void finishWelcome() {
        CacheUtils.APP.put("hasShowWelcome", "true");
        startActivity(new Intent(this, MainActivityRefactor.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
