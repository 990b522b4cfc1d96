/*
 * Hosts a ViewPager2 that shows banner pages with side padding so neighbours peek in, chains page
 * transformers, and plays pages forward on a main-thread handler. Setters only record options;
 * create copies the loop flag and data into the adapter, applies padding and transformers, picks
 * the start page and starts playback. Touch, lifecycle events and detaching stop or restart the
 * play chain, and page callbacks are translated to item indexes before they reach the listener.
 */
package com.torsavio.menu.view.bannerViewPager.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

/**
 * A page banner on ViewPager2: neighbouring pages peek in by the reveal width, pages keep a margin,
 * and it can loop and play on its own (paused while touched and with its lifecycle). Set it up,
 * then call create(list) with the data; create may be called again with new data.
 */
class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mViewPager = ViewPager2(context)
    private var mAdapter: BaseBannerAdapter<T, *>? = null
    private var isAutoPlay = false
    private var isCanLoop = false
    private var isCanShowIndicator = true
    private var mInterval = 3000L
    private var mRevealWidth = 0
    private var mPageMargin = 0
    private var mTransformer: ViewPager2.PageTransformer? = null
    private var mPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * All play ticks are posted here, so removeCallbacks in stopLoop can cancel the pending one.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Advances one page and re-posts itself; wrapping to 0 at itemCount means that with looping on
     * 500 pages must pass first, while without looping three items go 0, 1, 2 and then back to 0.
     * With one item it stops re-posting.
     */
    private val mPlayRunnable = object : Runnable {
        override fun run() {
            val adapter = mAdapter ?: return
            if (adapter.getListSize() > 1) {
                val next = mViewPager.currentItem + 1
                mViewPager.setCurrentItem(if (next >= adapter.itemCount) 0 else next, true)
                mHandler.postDelayed(this, mInterval)
            }
        }
    }

    init {
        addView(mViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Forwards page events with positions mapped to item indexes, so a listener sees 0..size-1
        // even on the long looping run.
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mPageChangeCallback?.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mPageChangeCallback?.onPageSelected(realPosition(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                mPageChangeCallback?.onPageScrollStateChanged(state)
            }
        })
    }

    private fun realPosition(position: Int): Int = mAdapter?.getRealPosition(position) ?: position

    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T> {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> startLoop()
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> stopLoop()
                else -> {
                }
            }
        })
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): BannerViewPager<T> {
        isAutoPlay = autoPlay
        // Turning play on does not start it; that waits for create, a touch lift, a resume or
        // startLoop.
        if (!autoPlay) stopLoop()
        return this
    }

    /**
     * Takes effect only at the next create, which copies it into the adapter.
     */
    fun setCanLoop(canLoop: Boolean): BannerViewPager<T> {
        isCanLoop = canLoop
        return this
    }

    /**
     * Time between two pages when playing on its own, in milliseconds.
     */
    fun setInterval(interval: Int): BannerViewPager<T> {
        mInterval = interval.toLong()
        return this
    }

    /**
     * How far (dp) the neighbouring pages show at each side.
     */
    fun setRevealWidth(revealWidth: Int): BannerViewPager<T> {
        mRevealWidth = dp2px(revealWidth)
        return this
    }

    /**
     * Gap (dp) between two pages.
     */
    fun setPageMargin(pageMargin: Int): BannerViewPager<T> {
        mPageMargin = dp2px(pageMargin)
        return this
    }

    fun setPageTransformer(transformer: ViewPager2.PageTransformer?): BannerViewPager<T> {
        mTransformer = transformer
        return this
    }

    fun setCanShowIndicator(show: Boolean): BannerViewPager<T> {
        isCanShowIndicator = show
        return this
    }

    fun setAdapter(adapter: BaseBannerAdapter<T, *>): BannerViewPager<T> {
        mAdapter = adapter
        return this
    }

    fun setOnBannerPageChangeListener(callback: ViewPager2.OnPageChangeCallback): BannerViewPager<T> {
        mPageChangeCallback = callback
        return this
    }

    /**
     * Shows [list]; the first item is selected.
     */
    fun create(list: List<T>?) {
        val adapter = mAdapter ?: throw IllegalStateException("setAdapter must be called before create")
        // Stops a pending tick before the data changes so it cannot move the old pages.
        stopLoop()
        adapter.isCanLoop = isCanLoop
        adapter.setData(list)
        val recyclerView = mViewPager.getChildAt(0) as RecyclerView
        // ViewPager2's first child is its RecyclerView; padding it by reveal plus margin on each
        // side and turning off clipping lets neighbouring pages draw into that space: 20dp reveal
        // and 10dp margin at density 2 give 60 px per side.
        val padding = mRevealWidth + mPageMargin
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false
        val transformer = CompositePageTransformer()
        if (mPageMargin > 0) transformer.addTransformer(MarginPageTransformer(mPageMargin))
        mTransformer?.let { transformer.addTransformer(it) }
        mViewPager.setPageTransformer(transformer)
        // Keeps one page built on each side so the peeking neighbours are laid out.
        mViewPager.offscreenPageLimit = 1
        // A second create with the same adapter only notifies the change instead of setting it
        // again.
        if (mViewPager.adapter !== adapter) {
            mViewPager.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
        mViewPager.setCurrentItem(startPosition(adapter), false)
        startLoop()
    }

    /**
     * Starts near the middle of the looping run on a page that maps to item 0, so the user can
     * scroll back as far as forward: a run of 500 and 3 items give 250 - 250 % 3 = 249.
     */
    private fun startPosition(adapter: BaseBannerAdapter<T, *>): Int {
        val size = adapter.getListSize()
        if (!isCanLoop || size <= 1) return 0
        val middle = BaseBannerAdapter.LOOP_COUNT / 2
        return middle - middle % size
    }

    fun getCurrentItem(): Int = realPosition(mViewPager.currentItem)

    /**
     * Selects item [item]; with [smoothScroll] false it jumps there.
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val adapter = mAdapter
        if (adapter == null || adapter.getListSize() == 0) return
        val size = adapter.getListSize()
        // Keeps the current cycle of the run and moves within it: current page 250 with 3 items is
        // item 1, so item 2 targets 250 - 1 + 2 = 251. Out-of-range items are clamped.
        val target = if (isCanLoop && size > 1) {
            val current = mViewPager.currentItem
            current - adapter.getRealPosition(current) + item.coerceIn(0, size - 1)
        } else {
            item.coerceIn(0, size - 1)
        }
        mViewPager.setCurrentItem(target, smoothScroll)
    }

    fun startLoop() {
        // Clears any pending tick first so repeated calls leave a single chain running.
        stopLoop()
        if (isAutoPlay && (mAdapter?.getListSize() ?: 0) > 1) {
            mHandler.postDelayed(mPlayRunnable, mInterval)
        }
    }

    fun stopLoop() {
        mHandler.removeCallbacks(mPlayRunnable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Holds playback while a finger is down and restarts it on lift or cancel; startLoop still
        // checks autoplay and the item count.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> stopLoop()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startLoop()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 28 px.
     */
    private fun dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
}
