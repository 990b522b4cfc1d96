/*
 * Shows a swipeable, full-screen gallery of BigpicEntity pictures with a "current/total" counter
 * above it. Callers open it through enterBigPicShow, which puts the list and the starting position
 * into the Intent. initContentView reads them back, closes the screen if the list is empty, and
 * hands the list to a PhotoVpAdapter inside the ViewPager. After that, each page change reaches
 * onPageSelected, which refreshes the counter.
 */
package com.tortelin.mylibrary.page

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.adapter.BigpicEntity
import com.tortelin.mylibrary.page.adapter.PhotoVpAdapter

import java.util.ArrayList

class CommonBigPicActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), ViewPager.OnPageChangeListener {


    private lateinit var mViewpager: ViewPager
    private lateinit var mIndexTv: TextView

    /**
     * Filled from the "datas" extra in initContentView, and its size is the total the counter
     * shows.
     */
    private lateinit var mDatas: ArrayList<BigpicEntity>


    /**
     * Takes a position that already counts from 1, so 3 of 10 pictures shows "3/10".
     */
    private fun showIndex(index: Int, total: Int) {
        mIndexTv.text = "$index/$total"
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


    }

    override fun onPageSelected(position: Int) {
        // ViewPager positions count from 0, so position 2 in a list of 5 shows "3/5".
        showIndex(position + 1, mDatas.size)

    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.base_activity_commonbigpic
    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        viewExtras.getTitleBar().setDefaultTitleBarStyle()
        mViewpager = findViewById(R.id.vp_photo)
        mIndexTv = findViewById(R.id.tv_num)
        // Reads the key that enterBigPicShow writes, and the cast expects that extra to be
        // present.
        mDatas = intent.getParcelableArrayListExtra<BigpicEntity>("datas") as ArrayList<BigpicEntity>
        val index = intent.getIntExtra("index", 0)
        // An empty list closes the screen before the adapter or listener is set, so the counter
        // never reads a size of zero.
        if (mDatas.isEmpty()) {
            finish()
            return
        }
        // Sets the counter directly, because a starting index of 0 leaves the pager on its first
        // page, and then no onPageSelected reports it.
        showIndex(index + 1, mDatas.size)
        val vpAdapter = PhotoVpAdapter(this, mDatas)
        mViewpager.adapter = vpAdapter
        mViewpager.setOnPageChangeListener(this)
        mViewpager.currentItem = index
    }

    companion object {
        /**
         * @param picList 需要展示的图片列表
         * @param index   当前需要展示的图片位置
         */
        fun enterBigPicShow(context: Context, picList: ArrayList<BigpicEntity>, index: Int) {
            // The "datas" and "index" keys must match the ones initContentView reads.
            val intent = Intent(context, CommonBigPicActivity::class.java)
            intent.putParcelableArrayListExtra("datas", picList)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
