/*
 * Shows the same swipeable picture gallery as the plain big-picture screen, with a dark status
 * bar, no default title bar and a close icon. The current and total counts sit in two separate
 * TextViews. enterBigPicShow passes the list and the starting position through the Intent.
 * initContentView sets up the bars and the close button, then either builds the PhotoVpAdapter or,
 * if the list is empty, finishes. From then on, onPageSelected keeps the two counters in step with
 * the pager.
 */
package com.tortelin.mylibrary.page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.adapter.BigpicEntity
import com.tortelin.mylibrary.page.adapter.PhotoVpAdapter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

class CommonBigPicBlackActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), ViewPager.OnPageChangeListener {

    private lateinit var mCurrentIndexTv: TextView

    private lateinit var mTotalIndexTv: TextView

    private lateinit var mViewpager: ViewPager

    /**
     * Starts empty, then initContentView replaces it with the list from the "datas" extra, so the
     * counter's total always comes from that list.
     */
    private var mDatas = ArrayList<BigpicEntity>()

    private lateinit var mIvClose: ImageView

    /**
     * Splits the counter across two views; for position 3 of 10 the first shows "3" and the second
     * shows "/10".
     */
    private fun showIndex(index: Int, total: Int) {
        mCurrentIndexTv.setText("$index")
        mTotalIndexTv.setText("/$total")
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


    }

    override fun onPageSelected(position: Int) {
        // Converts the pager's 0-based position, so position 0 in a list of 4 shows "1" and "/4".
        showIndex(position + 1, mDatas.size)

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.base_activity_commonbigpic_black
    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        // With the default title bar hidden, the close icon is the on-screen way out of this
        // screen.
        viewExtras.getTitleBar().hideDefaultTitleBar()
        // Gives the status bar a dark color with light text, and the navigation bar white.
        // fitsSystemWindows keeps the layout from drawing under these bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_0B0C0F).statusBarDarkFont(false, 1.0f)
                .navigationBarColorInt(Color.WHITE).fitsSystemWindows(true).init()
        mIvClose = findViewById(R.id.iv_close)
        mViewpager = findViewById(R.id.vp_photo)
        mTotalIndexTv = findViewById(R.id.tv_num)
        mCurrentIndexTv = findViewById(R.id.tv_current_num)
        // Any click that reaches doClick closes the screen.
        mIvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })
        // Reads the key written by enterBigPicShow, and the cast expects that extra to be present.
        mDatas = intent.getParcelableArrayListExtra<BigpicEntity>("datas") as ArrayList<BigpicEntity>
        val index = intent.getIntExtra("index", 0)
        // Only a non-empty list gets an adapter; an empty one finishes right away, so no page is
        // shown.
        if (mDatas.isNotEmpty()) {
            // Sets the counter directly, because with a starting index of 0 the pager stays on its
            // first page and no onPageSelected call is made.
            showIndex(index + 1, mDatas.size)
            val vpAdapter = PhotoVpAdapter(this, mDatas)
            mViewpager.adapter = vpAdapter
            mViewpager.setOnPageChangeListener(this)
            mViewpager.currentItem = index
        } else {
            finish()
            return
        }

    }

    companion object {
        /**
         * @param picList 需要展示的图片列表
         * @param index   当前需要展示的图片位置
         */
        fun enterBigPicShow(
            context: Context,
            picList: ArrayList<BigpicEntity>,
            index: Int
        ) {
            // The "datas" and "index" keys must match the ones initContentView reads.
            val intent = Intent(context, CommonBigPicBlackActivity::class.java)
            intent.putParcelableArrayListExtra("datas", picList)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
