/*
 * Shows a product-specific welcome carousel of image resources, picked by the "productKey" extra,
 * and closes with RESULT_OK once the user taps past the last page or when the key has no images.
 * onCreate builds the banner with one touch listener from initOnTouch, and that listener passes
 * each tap's release X to handleClick, which moves with next/last or finishes. Lifecycle callbacks
 * report page timing to the tracing SDKs. onDestroy posts a ShareFinishEventEvent on the default
 * EventBus.
 */
package com.aliyun.iot.ilop.template.page.welcome

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.ShareFinishEventEvent
import com.bigkoo.convenientbanner.ConvenientBanner
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.notification.NotificationUtil
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus

/**
 * 品类设备欢迎页
 */
class CommonDeviceWelcomeActivity : AppCompatActivity() {
    private var mOnTouchListener: View.OnTouchListener? = null;
    var startx: Float = 0f;
    var startY: Float = 0f;
    var activityWelcome: RelativeLayout? = null

    var welcomeConvenient: ConvenientBanner<Int>? = null
    var mTitle: View? = null

    private var mImgList: List<Int>? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_common_welcome)
        mTitle = findViewById(R.id.view_title)
        activityWelcome = findViewById(R.id.activity_welcome);
        welcomeConvenient = findViewById(R.id.welcome_convenient)
        ImmersionBar.with(this).transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(mTitle).fitsSystemWindows(true).init()
        // A missing extra becomes an empty string, so the lookup still runs; a null result or an
        // empty image list closes the page at once.
        val productKey = intent.getStringExtra("productKey") ?: "";
        val deviceWelcomeEnum = DeviceWelcomeEnum.getEnumByProductKey(productKey);
        if (deviceWelcomeEnum == null || deviceWelcomeEnum.imgs.isEmpty()) {
            finishWelcome()
        } else {
            // mImgList is only set on this path, which is also the only path that creates the
            // listener, so handleClick and next can use it with !!.
            mImgList = deviceWelcomeEnum.imgs;
            // This must run before setPages so that holders built by the factory get a non-null
            // listener.
            initOnTouch()
            // With looping off, the last index is a real end, so reaching size - 1 can mean
            // "finish" instead of wrapping to page 0.
            welcomeConvenient!!.setCanLoop(false)
            welcomeConvenient!!.setPages({ WelcomeDeviceHolderView(this, mOnTouchListener) }, mImgList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            checkNotification()
        }
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private fun checkNotification() {
        NotificationUtil.checkNotification(this);
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        HxrPermissionDialogUtil.dismissPermissionHintDialog()
        EventBus.getDefault().post(ShareFinishEventEvent())
    }


    private fun initOnTouch() {
        mOnTouchListener = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startx = event.x
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    handleClick(event.x);
                }
            }
            // Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP coming to this
            // listener.
            true
        }
    }

    private fun handleClick(currentXFloat: Float) {
        val currentX = currentXFloat.toDouble()
        val width = PhoneUtils.displayWidth(this)
        val index = welcomeConvenient!!.currentItem
        val size = mImgList!!.size - 1
        // Taps in the right 55% of the display width move forward; for a 1080 px wide display the
        // split is at 486, so a tap at x = 600 goes forward.
        if (currentX > width * 0.45) {
            Logger.d("WelcomeHolderView 点击右侧区域")
            when {
                // The first and middle branches do the same thing, and next itself finishes on the
                // last page.
                index == 0 -> {
                    next(index)
                }
                index == size -> {
                    finishWelcome()
                }
                else -> {
                    next(index)
                }
            }
        } else {
            Logger.d("WelcomeHolderView 点击左侧区域")
            // On the first page a left tap still moves forward. With a single image, size is 0, so
            // index 0 matches here and next finishes.
            when (index) {
                0 -> {
                    next(index);
                }
                size -> {
                    last(index);
                }
                else -> {
                    last(index);
                }
            }
        }
    }

    private fun last(index: Int) {
        if (index > 0) {
            welcomeConvenient!!.setcurrentitem(index - 1);
        }
    }

    private fun next(index: Int) {
        // Indexes outside 0..size-1 fall through both checks and do nothing.
        if (index < mImgList!!.size - 1 && index >= 0) {
            welcomeConvenient!!.setcurrentitem(index + 1);
        } else if (index == mImgList!!.size - 1) {
            finishWelcome();
        }
    }

    private fun finishWelcome() {
        // The caller always gets RESULT_OK, whether the pages were viewed or skipped.
        // overridePendingTransition(0, 0) after finish turns off the exit animation.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, 0)
    }


}
