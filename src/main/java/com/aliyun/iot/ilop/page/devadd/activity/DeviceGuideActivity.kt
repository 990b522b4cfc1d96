/*
 * Shows a non-looping banner of guide images and swaps a skip button for a start button on the
 * final page. The presenter made in createPresenter gets this activity as its view and sends image
 * URLs back through showPics. Both buttons call the same presenter method. initContentView must
 * run before showPics, because showPics uses the lateinit banner and buttons it binds. Each
 * lifecycle override brackets or precedes its super call with PageManger or LaunchManager traces.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.aliyun.iot.ilop.R
import com.bigkoo.convenientbanner.ConvenientBanner
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

class DeviceGuideActivity : BizViewExtraActivity<DeviceGuidePresenter>(), DeviceGuideContract.View {

    private lateinit var mBanner: ConvenientBanner<String>
    lateinit var mBtnJump: AppCompatButton
    lateinit var mBtnStart: AppCompatButton

    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_guide
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The !! throws if viewExtras is null, so the base class must have set it by the time
        // super.initContentView returns.
        viewExtras!!.titleBar.hideDefaultTitleBar()

        mBanner = findViewById(R.id.banner)
        mBtnJump = findViewById(R.id.btn_jump)
        mBtnStart = findViewById(R.id.btn_start)

        // Start and skip lead to the same presenter call; they differ only in which one is visible
        // on the last page.
        mBtnStart.setOnClickListener(View.OnClickListener {
            presenter.gotoContorl()
        })

        mBtnJump.setOnClickListener(View.OnClickListener {
            presenter.gotoContorl()
        })
    }

    override fun showPics(pics: java.util.ArrayList<String>) {

        // Looping is turned off, so paging stops at the final image instead of wrapping back to
        // the first.
        mBanner.setCanLoop(false)
        mBanner.setPages({ GuideViewholder() }, pics)
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Only the last page shows the start button instead of the skip button
                override fun onPageSelected(position: Int) {
                    // Example: with 3 pics, selecting position 2 shows start and hides skip, while
                    // positions 0 and 1 do the reverse; an empty list gives -1, which no page
                    // matches.
                    if (position == pics.size - 1) {
                        mBtnJump.visibility = View.GONE
                        mBtnStart.visibility = View.VISIBLE
                    } else {
                        mBtnJump.visibility = View.VISIBLE
                        mBtnStart.visibility = View.GONE
                    }
                }

            })
    }

    override fun createPresenter(): DeviceGuidePresenter {
        return DeviceGuidePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        // Begin is logged before super and end after it, so the traced span covers the
        // superclass's own onCreate work; onPause, onResume and onStart follow the same order.
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true);
        // The LaunchManager trace comes last here, after the PageManger end, and is the only one
        // passed false.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
