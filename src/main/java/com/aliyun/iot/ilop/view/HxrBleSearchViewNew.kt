/*
 * Shows the Bluetooth device-search panel and moves it among four states kept in mCurrentState:
 * waiting for Bluetooth, ready, searching and search failed. Every constructor inflates the same
 * layout, binds the child views, enters the ready state and wires the help link, so each public
 * show method can assume the views exist. Only showSearching starts the spinning icon, through
 * startSpeedAnimation, and the other show methods stop it. Callers drive the flow: they call
 * startSearch or showSearching to begin, showSearchFail when nothing is found, and use the
 * listener given to retrySearch to start again; isUnSearch tells them whether a search has begun.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HxrBleSearchViewNew : ConstraintLayout{

    private val mIvSearchView: ImageView
    private val mTvDeviceRetry: TextView
    private val mTvBlePreHint: TextView
    private val mTvSearchHint: TextView
    private val mLlScanStart: LinearLayout
    private val mLlPreBle: LinearLayout
    /**
     * Starts at STATE_UNPREPARE, but every constructor moves it straight to STATE_PREPARE through
     * showSearchPrepare; isUnSearch is the only reader.
     */
    private var mCurrentState = 1
    companion object{
        //蓝牙未打开
        const val STATE_UNPREPARE = 1
        //准备就绪
        const val STATE_PREPARE = 2
        //搜索中
        const val STATE_SEARCHING = 3
        //搜索失败
        const val STATE_SEARCH_FAIL = 4
    }
    /**
     * All four constructors repeat the same setup, so a change to the layout ids or to the help
     * link has to be made in each of them.
     */
    constructor(context: Context) : super(context){
        inflate(getContext(), R.layout.view_ble_search_view, this);
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)

        // Must run after the six views are bound, because it writes their visibility and clears
        // the icon's animation; the view therefore always opens in the ready state, not the
        // Bluetooth-off one.
        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_connect_state)
            .setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    // Records the help click as an analytics event, then routes to a help page
                    // built by appending a fixed path to the current server host, so the page
                    // follows whatever host ServerUrlManager returns.
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                    RouterUtil.excuter(ServerUrlManager.getHost()+"web/pages/ipd/connectHelp.html")
                }
            })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_ble_search_view, this);
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)

        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_connect_state)
            .setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                    RouterUtil.excuter(ServerUrlManager.getHost()+"web/pages/ipd/connectHelp.html")
                }
            })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_ble_search_view, this);
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)

        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_connect_state)
            .setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                    RouterUtil.excuter(ServerUrlManager.getHost()+"web/pages/ipd/connectHelp.html")
                }
            })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        inflate(getContext(), R.layout.view_ble_search_view, this);
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)

        showSearchPrepare()
        findViewById<TextView>(R.id.tv_device_connect_state)
            .setOnClickListener(object : OnMultiClickListener(){
                override fun doClick(v: View?) {
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_HELP_CLICK")
                    RouterUtil.excuter(ServerUrlManager.getHost()+"web/pages/ipd/connectHelp.html")
                }
            })
    }


    /**
     * Stays null until the first search, then the same instance is reused for every later search.
     */
    private var rotateAnimation: RotateAnimation? =null;
    /**
     * mDuration is the time in milliseconds for one full turn; showSearching passes 1000, so the
     * icon turns once per second.
     */
    private fun startSpeedAnimation(mDuration:Long) {
        if (rotateAnimation == null) {
            // 如果是第一次启动，初始化，之后复用。
            rotateAnimation =
                RotateAnimation(
                    0f,
                    360f,
                    1,
                    0.5f,
                    1,
                    0.5f
                );
            rotateAnimation!!.interpolator =
                LinearInterpolator();
            rotateAnimation!!.duration =
                mDuration;
            // With a linear interpolator and infinite repeats the spin is steady and never ends by
            // itself; fillAfter keeps the last transform, and only clearAnimation in stopAnim or
            // the restart below stops it.
            rotateAnimation!!.fillAfter =
                true;
            rotateAnimation!!.repeatCount =
                Animation.INFINITE;
            mIvSearchView.startAnimation(
                rotateAnimation
            );
        } else {
            // Clearing first restarts the reused animation from zero so that the new duration
            // takes effect.
            mIvSearchView.clearAnimation();
            rotateAnimation?.duration = mDuration;
            mIvSearchView.startAnimation(
                rotateAnimation
            );

        }
    }

    private fun stopAnim() {
        mIvSearchView.clearAnimation();
    }

    fun startSearch(){
        showSearching()
    }

    //未搜索到设备
    fun showSearchFail(){
        // Keeps the scan panel visible but shows the retry text and the no-device hint, and stops
        // the icon.
        mCurrentState = STATE_SEARCH_FAIL
        mLlScanStart.visibility = View.VISIBLE
        mLlPreBle.visibility = View.GONE
        mTvDeviceRetry.visibility = View.VISIBLE
        mTvSearchHint.text="未发现设备"
        stopAnim()
    }

    //准备就绪
    fun showSearchPrepare() {
        // Hides the scan panel and shows the Bluetooth panel without touching its hint text, so
        // whatever showUnPrepare or the layout last put there stays.
        mCurrentState = STATE_PREPARE
        mLlScanStart.visibility = View.GONE
        mLlPreBle.visibility = View.VISIBLE
        stopAnim()
    }

    //搜索中
    fun showSearching() {
        // Resets the hint and hides the retry text, which showSearchFail may have shown, before
        // spinning the icon.
        mCurrentState = STATE_SEARCHING
        mTvSearchHint.text="正在扫描附近进入联网状态的设备..."
        mLlScanStart.visibility = View.VISIBLE
        mLlPreBle.visibility = View.GONE
        mTvDeviceRetry.visibility = View.GONE
        startSpeedAnimation(1000);
    }

    //手机未开启蓝牙
    fun showUnPrepare(hint:String) {
        // Uses the same panel layout as the ready state, but replaces the Bluetooth panel text
        // with the given hint.
        mCurrentState = STATE_UNPREPARE
        mLlScanStart.visibility = View.GONE
        mLlPreBle.visibility = View.VISIBLE
        mTvBlePreHint.text=hint
        stopAnim()
    }

    fun isUnSearch():Boolean{
        // True only in STATE_UNPREPARE or STATE_PREPARE; a failed search still counts as searched.
        return mCurrentState!= STATE_SEARCHING && mCurrentState!= STATE_SEARCH_FAIL
    }

    fun retrySearch(listener:OnClickListener){
        // Only attaches the listener; whether the retry text is visible is decided by
        // showSearchFail and showSearching.
        mTvDeviceRetry.setOnClickListener(listener)
    }

    fun setOnOpenPermission(multiClickListener: OnMultiClickListener){
        // Attaches the listener to the tv_open_ble text; nothing here checks or changes the
        // Bluetooth state itself.
        findViewById<TextView>(R.id.tv_open_ble).setOnClickListener(multiClickListener)
    }
}
