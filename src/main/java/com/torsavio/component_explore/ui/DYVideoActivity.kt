/*
 * Runs a vertical, swipeable video feed: the presenter supplies the list, and showVideoList builds
 * the adapter with a copy of the first item appended at the end, so that settling on that last
 * page jumps back to page 0 and the feed seems endless. Each page selection calls startVideo.
 * startVideo releases every player, then waits 200 ms and looks up the page's player through the
 * ViewPager2's internal layout manager to start it. Playback waits behind a cover until the cached
 * "isFirstInDYVideo" flag has been written. Like state and drag visibility reach the page views
 * through EventBus events, and a GIF overlay plays once per like.
 */
package com.torsavio.component_explore.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.views.CustomGsyVideo
import com.torsavio.component_explore.views.DYVideoViewLikeEvent
import com.torsavio.component_explore.views.DYVideoViewVisibleEvent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.greenrobot.eventbus.EventBus

@Route(path = "/explore/dyvideo")
class DYVideoActivity : BizViewExtraActivity<DYVideoPresenter>(), DYVideoContract.View {

    private val TAG = "DYVideoActivity"

    private var lastValue: Int = -1;
    private var lastPosition: Int = -1;
    private lateinit var mAdapter: DYVideoItemAdapter;
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mVP2: ViewPager2

    private lateinit var mBtnAction: Button;
    private lateinit var mTitleView: View;
    private lateinit var mRlTop: RelativeLayout;
    private lateinit var mRlCover: RelativeLayout;
    internal lateinit var mAnimDianzan: ImageView;
    private lateinit var mIvBack: ImageView;

    private var turnUp = 0
    private var mState = 0
    /**
     * Index of the last page on which playback started; it is set only in onPageSelected while the
     * cover flag exists, and it is compared against the last adapter index to trigger the
     * wrap-around jump.
     */
    private var realPosition = 0
    private var virtualPosition = 0
    private var isScrolling = false
    private lateinit var mLlNetworkError:LinearLayout
    override fun getContentLayoutId(): Int {
        return R.layout.explore_activity_dyvideo
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()

        mLlNetworkError = findViewById(R.id.ll_network_error)
        mBtnAction = findViewById(R.id.btn_action)
        // Retry on the network error layout asks the presenter for the list again; a successful
        // load comes back through showVideoList, which builds a new adapter.
        mBtnAction.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View) {
                presenter.getVideoList()
            }
        })

        mAnimDianzan = findViewById(R.id.dianzan_iv)
        mRlCover = findViewById(R.id.rl_cover)
        mRlCover.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Any non-empty value marks the cover as dismissed, because onPageSelected only
                // checks that the stored value is non-empty.
                CacheUtils.APP.put("isFirstInDYVideo", "true")
                mRlCover.setVisibility(View.GONE)
                startVideo(mVP2.currentItem)
            }
        })
        mRlTop = findViewById(R.id.rl_top)
        mIvBack = findViewById<ImageView>(R.id.iv_title_bar_arrow_back_left)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                finish()
            }

        })
        // The status bar is made transparent below, so the top bar is pushed down by the status
        // bar height; the cast requires mRlTop's parent to be a FrameLayout.
        var insect = ImmersionBar.getStatusBarHeight(this)
        var layParams: FrameLayout.LayoutParams = mRlTop.getLayoutParams() as FrameLayout.LayoutParams
        layParams.setMargins(0, insect, 0, 0)
        mRlTop.setLayoutParams(layParams)

        mTitleView = findViewById(R.id.title_view)
        mVP2 = findViewById(R.id.viewPager2)
        // ViewPager2 hosts its pages in a RecyclerView as its first child; that RecyclerView's
        // layout manager is what startVideo and onDestroy use to find the view of a page by
        // adapter position.
        val recyclerView = mVP2.getChildAt(0) as RecyclerView
        mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        mVP2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // State 0 is the idle scroll state. Example: with 3 videos the adapter holds 4
                // items; once the feed settles on index 3, the copy of item 0, it jumps to index 0
                // without animation and shows the same content.
                if (realPosition == mAdapter.getData().size - 1 && state == 0) {
                    mVP2.setCurrentItem(0, false)
                    realPosition = 0;
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.i(
                    TAG,
                    "position --" + position + ':' + mLayoutManager.getChildCount()
                )
                // A missing flag becomes an empty string, so the first visit shows the cover
                // instead of playing.
                var item = CacheUtils.APP.get("isFirstInDYVideo") ?: ""
                if (!TextUtils.isEmpty(item)) {
                    mRlCover.setVisibility(View.GONE)
                    startVideo(position)
                    // The casts and the !! on likeCount throw if an item has another type or a
                    // null count.
                    var isLike = (mAdapter.data[position] as ChosenItemEntity).isLike
                    var likeCount = (mAdapter.data[position] as ChosenItemEntity).likeCount
                    EventBus.getDefault().post(DYVideoViewLikeEvent(isLike, likeCount!!))
                    realPosition = position;
                } else {
                    mRlCover.setVisibility(View.VISIBLE)
                }
            }
        })

        val bar = ImmersionBar.with(this)
            .transparentStatusBar() //透明状态栏
            .navigationBarColorInt(Color.BLACK) //导航栏颜色
        bar.titleBar(mTitleView)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onDestroy() {
        // Teardown is posted 200 ms later to the main looper, so it runs after super.onDestroy has
        // returned; it pauses the current page's player and then releases all players.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val view: View? = mLayoutManager.findViewByPosition(mVP2.currentItem)
            val gsyVideo: CustomGsyVideo? = view?.findViewById<CustomGsyVideo>(R.id.gsyVideo)
            gsyVideo?.setLooping(true)
            gsyVideo?.onVideoPause()
            gsyVideo?.requestFocus()
            GSYVideoManager.releaseAllVideos()
        }, 200)
        super.onDestroy()
    }

    /**
     * Pauses and resumes the shared GSY player together with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
       // The !! throws on a null event. Navigation reacts only to key-up, so a held key moves the
       // feed by one page per release.
       if (event!!.action == KeyEvent.ACTION_UP) {
          val  key = event.keyCode
        if (key == KeyEvent.KEYCODE_BACK){
            finish()
        }else  if (key == KeyEvent.KEYCODE_DPAD_UP){
               // Moving up stops at page 0; it does not wrap to the end.
               if (mVP2.currentItem > 0) {
                   mVP2.setCurrentItem(mVP2.currentItem - 1)
               }
        }else  if (key == KeyEvent.KEYCODE_DPAD_DOWN){
               // The bound compares against the item count, so on the last index this still
               // requests one page further.
               if (mVP2.getCurrentItem() < mAdapter.getItemCount()) {
                   mVP2.setCurrentItem(mVP2.currentItem + 1)
               }
           }
        }

        // 只有确认键和音量相关按键交给系统处理，其余按键在此消费
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
            || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
            || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
            || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
            || event.getKeyCode() == KeyEvent.KEYCODE_MUTE){
            return super.dispatchKeyEvent(event)
        }else {
            // Returning true consumes both the down and the up event of every other key, so back
            // and DPAD presses act only through the branch above.
            return true
        }
    }

    override fun createPresenter(): DYVideoPresenter {
        return DYVideoPresenter(this)
    }

    override fun showVideoList(datas: MutableList<ChosenItemEntity>) {
        mLlNetworkError.visibility = View.GONE
        // Copies the list so that appending the wrap-around page leaves the caller's list
        // unchanged. An empty list has no item 0 to copy, so it gets no wrap-around page.
        var dataList:MutableList<ChosenItemEntity> = ArrayList(datas)
        datas.firstOrNull()?.let { dataList.add(it) }
        // A new adapter is created on every call, so a retry replaces the previous pages and
        // listener.
        mAdapter = DYVideoItemAdapter(dataList)
        mAdapter.setListener(object :OnDYVideoItemListener{
            override fun like(position: Int) {
                presenter.likeArticle(position);
            }

            override fun outSideClick(position: Int) {
                // drainagePath chooses the dialog: 1 opens store booking, 2 and 3 pass drainageId
                // to the device or goods dialog, and any other value does nothing. The lookup uses
                // the caller's list, not dataList.
                if (datas.get(position).drainagePath==1){
                    StoreAppointBottomDialog().showDialog(this@DYVideoActivity)
                }else if (datas.get(position).drainagePath==2){
                    var dialog = FindDeviceBottomDialog()
                    dialog.setData(datas.get(position).drainageId)
                    dialog.showDialog(this@DYVideoActivity)
                }else if (datas.get(position).drainagePath==3){
                    var dialog = FindGoodsBottomDialog()
                    dialog.setData(datas.get(position).drainageId)
                    dialog.showDialog(this@DYVideoActivity)
                }

            }

        })
        mVP2.setAdapter(mAdapter)
        // Opens on the first page whose id matches the presenter's selected item; because the loop
        // breaks on the first match, index 0 wins over its appended copy. With no match, the pager
        // stays on page 0.
        for ((index,item) in dataList.withIndex()){
            if (presenter.mItem.id==item.id){
                mVP2.setCurrentItem(index,false)
                break
            }
        }
    }

    /**
     * Starts playback for one page. It releases every player first so that only one plays, unmutes
     * the manager, and counts a play only for an index inside the adapter data.
     */
    fun startVideo(position: Int) {

        GSYVideoManager.releaseAllVideos()
        GSYVideoManager.instance().needMute = false
        if (position < mAdapter.getData().size) {
            presenter.addVideoPlayCount(mAdapter.getData().get(position).id)
        }
        // 延迟后取当前页的播放器并开始播放
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // After the 200 ms delay the page view should be attached; if findViewByPosition
            // returns null, the safe calls skip everything and nothing plays.
            val view: View? = mLayoutManager.findViewByPosition(position)
            val gsyVideo: CustomGsyVideo? = view?.findViewById<CustomGsyVideo>(R.id.gsyVideo)
            gsyVideo?.setOnLoveClickListener(object : CustomGsyVideo.OnLoveClickListener {
                override fun onDragStart() {
                    EventBus.getDefault().post(DYVideoViewVisibleEvent(false))
                }

                override fun onDragEnd() {
                    EventBus.getDefault().post(DYVideoViewVisibleEvent(true))
                }

                override fun onDoubleClick() {
                    // A double tap likes the video only if it is not already liked. The bound is
                    // checked against the presenter's list, so with 3 videos the appended page at
                    // position 3 fails size > position and is not liked.
                    if (presenter.mVideoDatas != null && presenter.mVideoDatas!!.size > 0) {
                        if (presenter.mVideoDatas!!.size > position
                            && !presenter.mVideoDatas!!.get(position).isLike) {
                            presenter.likeArticle(position);
                        }
                    }
                }

            })
            val url = gsyVideo?.getUrl()
            gsyVideo?.setLooping(true)
            gsyVideo?.startPlayLogic()
            Log.i(TAG, "position == " + position + " la=" + mLayoutManager + ';' + url)
            gsyVideo?.requestFocus()
        }, 200)

    }


    override fun showLike(position: Int, item: ChosenItemEntity) {
        // Sends the updated like flag and count to the page views, which render them.
        EventBus.getDefault().post(DYVideoViewLikeEvent(item.isLike, item.likeCount))
    }

    override fun showLikeAnim() {
        // Both caches are skipped, so every like loads the GIF again and it starts from its first
        // frame.
        val glide = Glide.with(this).asGif()
            .load(R.drawable.videodianzan)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .listener(object : RequestListener<GifDrawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                   if (resource!=null){
                        // A loop count of 1 plays the GIF once; the end callback unregisters
                        // itself and hides the overlay, so callbacks do not pile up across likes.
                        resource!!.setLoopCount(1)
                        resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationStart(drawable: Drawable?) {
                                super.onAnimationStart(drawable)

                            }

                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                resource!!.unregisterAnimationCallback(this)
                                mAnimDianzan?.visibility = View.GONE
                            }
                        })
                        resource!!.start()
                        mAnimDianzan?.visibility = View.VISIBLE
                    }
                    // Returning false lets Glide still put the resource into mAnimDianzan.
                    return false
                }

            })

        glide.into(mAnimDianzan)
    }

    override fun showFailView(failType: Int, message: String?) {
        // A failed load hides the cover and shows the error layout, whose button retries the load.
        mRlCover.setVisibility(View.GONE)
        mLlNetworkError.setVisibility(View.VISIBLE)
    }
}
