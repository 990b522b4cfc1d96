/*
 * Shows a recipe's cooking steps as a swipeable pager kept in step with a thumbnail strip, under a
 * title and above a bottom bar that offers to start the device or reports that it is running.
 * Callers of the View contract methods set the title, bind one step list to both the pager and the
 * strip, and toggle the bar. initContentView must bind the lateinit views before any of those
 * calls, or they throw UninitializedPropertyAccessException. Taps on the bar go to the presenter's
 * startCook.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.adapter.StepPageAdapter
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.view.StepThumbScrollView
import com.renlano.huofen.util.SizeUtils

class CookPreviewActivity : BizViewExtraActivity<CookPreviewPresenter>(), CookPreviewContract.View {

    private lateinit var mPagerAdapter: StepPageAdapter
    private lateinit var mPager: ViewPager
    private lateinit var mBottomLayout: FrameLayout
    private lateinit var mTvRunState: TextView
    private lateinit var mThumbScroll: StepThumbScrollView

    private fun initListener() {

        // The handler ignores the current label, so it calls startCook in both the running and the
        // idle state.
        mBottomLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                getPresenter().startCook()
            }
        })

    }

    override fun getContentLayoutId(): Int = R.layout.activity_cook_preview
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.setDefaultTitleBarStyle()
        mPager = findViewById(R.id.step_pager)
        mBottomLayout = findViewById(R.id.bottom_layout)
        mTvRunState = findViewById(R.id.tv_run_state)
        mThumbScroll = findViewById(R.id.scroll_steps)

        initListener()
    }

    override fun showButtonState(btnVisible: Boolean, isRun: Boolean) {
        if (btnVisible) {
            mBottomLayout.visibility = View.VISIBLE

            if (isRun) {
                // setCompoundDrawables draws with the drawable's own bounds, so without the 16dp
                // by 16dp setBounds below the animated icon would not show.
                val drawable = resources.getDrawable(R.drawable.cook_running_list_anim) as AnimationDrawable
                drawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                mTvRunState.setCompoundDrawables(drawable, null, null, null)
                // The animation is started only after it is attached to the label.
                drawable.start()
                mTvRunState.text = "\u8bbe\u5907\u8fd0\u884c\u4e2d\uff0c\u524d\u5f80\u67e5\u770b"
            } else {
                mTvRunState.text = "\u542f\u52a8\u84b8\u70e4\u7bb1"
                // Removes the running icon when the state changes from running to idle.
                mTvRunState.setCompoundDrawables(null, null, null, null)
            }
        } else {
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            mBottomLayout.visibility = View.INVISIBLE
        }
    }

    override fun showMenuInfo(info: CookBookDetailMenuEntity) {
        viewExtras.titleBar.changeTitleText(info.name)
    }

    override fun showStepPager(steps: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>) {
        mPagerAdapter = StepPageAdapter(this, steps)
        mPager.adapter = mPagerAdapter
        // Each new adapter starts on the first step.
        mPager.currentItem = 0
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // A swipe moves the highlight in the thumbnail strip to the selected page.
                mThumbScroll.selectItem(position)
            }
        })
    }

    override fun showThumbList(steps: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>) {
        mThumbScroll.setData(steps, object : StepThumbScrollView.OnItemClickListener {
            override fun itemClick(pos: Int, stepData: CookBookDetailMenuEntity.CookStepsDTO) {
                // Moving the pager fires onPageSelected, which calls selectItem with the same
                // position and keeps both widgets aligned.
                mPager.currentItem = pos
            }
        })
    }


    override fun createPresenter(): CookPreviewPresenter {
        return CookPreviewPresenter(this)
    }

}
