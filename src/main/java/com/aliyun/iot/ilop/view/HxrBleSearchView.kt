/*
 * Shows one of four panels for a device search (not ready, ready to search, searching, search
 * failed) inside a single inflated layout. Each show method writes mCurrentState and makes its own
 * panel VISIBLE and the other three GONE. It then starts or clears the icon's rotation, so the
 * last call decides what the user sees. Every constructor inflates the same layout, binds the
 * views, enters the prepare state and wires the help and connection-detail links, each of which
 * routes to a page on ServerUrlManager's host. Callers attach the retry, open-BLE and start-search
 * actions through the setters afterwards, and startSearch replays the start-search click in code.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * The state lives only in mCurrentState; the visible panel is kept in step by the show methods
 * rather than derived from that field.
 */
class HxrBleSearchView : ConstraintLayout {
    /**
     * State codes stored in mCurrentState; only equality matters, since isUnSearch compares
     * against SEARCHING and SEARCH_FAIL.
     */
    companion object {
        const val STATE_UNPREPARE = 1
        const val STATE_PREPARE = 2
        const val STATE_SEARCHING = 3
        const val STATE_SEARCH_FAIL = 4
    }

    /**
     * One panel per state; after any show call exactly one of these four is VISIBLE.
     */
    private val mSearching: ConstraintLayout
    private val mSearchPrepare: ConstraintLayout
    private val mSearchFail: ConstraintLayout
    private val mSearchUnPrepare: ConstraintLayout
    private val mTvSearch: TextView
    private val mUnPrepareText: TextView
    /**
     * Icon that spins while searching; both startSpeedAnimation and stopanim act on it.
     */
    private val mIvSearchView: ImageView
    /**
     * Built on the first search and reused afterwards, so later searches only change its duration.
     */
    private var rotateAnimation: RotateAnimation? = null

    /**
     * Spins mIvSearchView one full turn every speed milliseconds around its own centre (pivot 0.5,
     * 0.5 relative to itself). With showSearching's 1000L that is one revolution per second.
     */
    private fun startSpeedAnimation(speed: Long) {
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                    0f,
                    360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f)
            rotateAnimation!!.interpolator = LinearInterpolator()
            rotateAnimation!!.duration = speed
            rotateAnimation!!.fillAfter = true
            // -1 is Animation.INFINITE, so the spin keeps going until stopanim clears it.
            rotateAnimation!!.repeatCount = -1
            mIvSearchView.startAnimation(rotateAnimation)
        } else {
            mIvSearchView.clearAnimation()
            rotateAnimation?.duration = speed
            mIvSearchView.startAnimation(rotateAnimation)
        }
    }

    /**
     * Starts as UNPREPARE, but every constructor moves it to PREPARE at once through
     * showSearchPrepare.
     */
    private var mCurrentState = STATE_UNPREPARE

    /**
     * True in the UNPREPARE and PREPARE states and false otherwise. For example, after
     * showSearchFail it reads false until showSearchPrepare or showUnPrepare runs.
     */
    val isUnSearch
        get() = mCurrentState != STATE_SEARCHING && mCurrentState != STATE_SEARCH_FAIL

    /**
     * findViewById must follow inflate, and showSearchPrepare must follow the bindings because it
     * touches all four panels and the icon.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_choose_device_search_ble, this)
        mTvSearch = findViewById(R.id.tv_search)
        mSearchPrepare = findViewById(R.id.layout_prepare_search)
        mSearching = findViewById(R.id.layout_searching)
        mSearchFail = findViewById(R.id.layout_fail)
        mSearchUnPrepare = findViewById(R.id.layout_un_prepare)
        mIvSearchView = findViewById(R.id.iv_icon_1)
        mUnPrepareText = findViewById(R.id.tv_open_ble)
        showSearchPrepare()
        // The help link records a tracking event before routing to the help page on the current
        // host; OnMultiClickListener delivers the click through doClick.
        findViewById<TextView>(R.id.tv_device_fail_help).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectHelp.html")

            }

        })
        // The first connection-state link records its own event and then opens the connection
        // detail page.
        findViewById<TextView>(R.id.tv_device_connect_state).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_BIND_STATE_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })
        // The second connection-state link opens the same detail page but records no event.
        findViewById<TextView>(R.id.tv_device_connect_state2).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })
    }

    /**
     * Same setup as the one-argument constructor, with attrs passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_choose_device_search_ble, this)
        mTvSearch = findViewById(R.id.tv_search)
        mSearchPrepare = findViewById(R.id.layout_prepare_search)
        mSearching = findViewById(R.id.layout_searching)
        mSearchFail = findViewById(R.id.layout_fail)
        mSearchUnPrepare = findViewById(R.id.layout_un_prepare)
        mIvSearchView = findViewById(R.id.iv_icon_1)
        mUnPrepareText = findViewById(R.id.tv_open_ble)
        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_fail_help).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectHelp.html")

            }

        })
        findViewById<TextView>(R.id.tv_device_connect_state).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_BIND_STATE_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })
        findViewById<TextView>(R.id.tv_device_connect_state2).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })

    }

    /**
     * Same setup again, with attrs and defStyle passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_choose_device_search_ble, this)
        mTvSearch = findViewById(R.id.tv_search)
        mSearchPrepare = findViewById(R.id.layout_prepare_search)
        mSearching = findViewById(R.id.layout_searching)
        mSearchFail = findViewById(R.id.layout_fail)
        mSearchUnPrepare = findViewById(R.id.layout_un_prepare)
        mIvSearchView = findViewById(R.id.iv_icon_1)
        mUnPrepareText = findViewById(R.id.tv_open_ble)
        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_fail_help).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectHelp.html")

            }

        })
        findViewById<TextView>(R.id.tv_device_connect_state).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_BIND_STATE_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })
        findViewById<TextView>(R.id.tv_device_connect_state2).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }

        })
    }

    /**
     * Same setup again, with both style arguments passed on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyle2: Int) : super(context, attrs, defStyle, defStyle2) {
        View.inflate(context, R.layout.view_choose_device_search_ble, this)
        mTvSearch = findViewById(R.id.tv_search)
        mSearchPrepare = findViewById(R.id.layout_prepare_search)
        mSearching = findViewById(R.id.layout_searching)
        mSearchFail = findViewById(R.id.layout_fail)
        mSearchUnPrepare = findViewById(R.id.layout_un_prepare)
        mIvSearchView = findViewById(R.id.iv_icon_1)
        mUnPrepareText = findViewById(R.id.tv_open_ble)
        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_fail_help).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectHelp.html")

            }

        })
        findViewById<TextView>(R.id.tv_device_connect_state).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_BIND_STATE_CLICK")
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")

            }
        })
        findViewById<TextView>(R.id.tv_device_connect_state2).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(ServerUrlManager.getHost() +"web/pages/ipd/connectDetail.html")
            }
        })
    }

    /**
     * Replaces any earlier listener on the retry text in the failure panel. The view changes no
     * state here, so the listener has to call a show method if the panel should switch.
     */
    fun retrySearch(listener: OnClickListener) {
        findViewById<TextView>(R.id.tv_device_retry).setOnClickListener(listener)
    }

    /**
     * Binds the same text view held in mUnPrepareText, so the message shown by showUnPrepare is
     * also the clickable open-BLE control.
     */
    fun setOnOpenBle(listener: OnMultiClickListener) {
        findViewById<TextView>(R.id.tv_open_ble).setOnClickListener(listener)
    }

    /**
     * startSearch fires this listener too, so it serves both taps and calls from code.
     */
    fun setOnStartSearchListener(listener: OnClickListener) {
        mTvSearch.setOnClickListener(listener)
    }

    /**
     * Failure panel; stopanim halts the spin so the icon does not keep turning behind a hidden
     * panel.
     */
    fun showSearchFail() {
        mCurrentState = STATE_SEARCH_FAIL
        mSearchPrepare.visibility = View.GONE
        mSearching.visibility = View.GONE
        mSearchFail.visibility = View.VISIBLE
        mSearchUnPrepare.visibility = View.GONE
        stopanim()
    }

    /**
     * Also the initial state set by every constructor; the spin is cleared, so the panel works as
     * a reset from searching.
     */
    fun showSearchPrepare() {
        mCurrentState = STATE_PREPARE
        mSearchPrepare.visibility = View.VISIBLE
        mSearching.visibility = View.GONE
        mSearchFail.visibility = View.GONE
        mSearchUnPrepare.visibility = View.GONE
        stopanim()
    }

    /**
     * Each call restarts the spin. Repeated calls reuse the existing animation instead of building
     * another one.
     */
    fun showSearching() {
        mCurrentState = STATE_SEARCHING
        mSearchPrepare.visibility = View.GONE
        mSearching.visibility = View.VISIBLE
        mSearchFail.visibility = View.GONE
        mSearchUnPrepare.visibility = View.GONE
        startSpeedAnimation(1000L)
    }

    /**
     * clearAnimation stops the spin but keeps rotateAnimation, so the next showSearching reuses
     * it.
     */
    private fun stopanim() {
        mIvSearchView.clearAnimation()
    }

    /**
     * showText is written through UIUtils.setText into the open-BLE text, replacing whatever
     * message was there before.
     */
    fun showUnPrepare(showText: String) {
        mCurrentState = STATE_UNPREPARE
        mSearchUnPrepare.visibility = View.VISIBLE
        mSearchPrepare.visibility = View.GONE
        mSearching.visibility = View.GONE
        mSearchFail.visibility = View.GONE
        UIUtils.setText(mUnPrepareText, showText)
        stopanim()
    }

    /**
     * performClick runs the listener given to setOnStartSearchListener; it does not switch to the
     * searching panel by itself.
     */
    fun startSearch() {
        mTvSearch.performClick()
    }
}
