/*
 * Shows a three-page pairing guide for Bluetooth devices and a scan status panel inside one
 * inflated layout. The user picks a device type on page one, and that choice decides which hints
 * page two shows. On page two the user must tick a confirmation before the next button passes
 * control to the host's OnGuideClickListener. The host drives the scan panel through the show*
 * methods, which record the state that isUnSearch reports and start or stop a rotating search
 * animation. setClickListener must be called before any button that uses the listener is tapped,
 * or before showView2 runs with the third device type.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

import java.util.regex.Pattern

/**
 * Holds no model of its own: the device type, the confirmation flag and the scan state are plain
 * fields, and every visible change is made by toggling visibility or selection on the child views
 * found here.
 */
class HxrBleSearchViewWithGuide : ConstraintLayout {

    private val mView1: View
    private val mView2: View
    private val mView3: View
    private val mLlIntergratedStove: LinearLayout
    private val mLlWasher: LinearLayout
    private val mLlWaterClean: LinearLayout
    private val mHintImg1: AppCompatImageView
    private val mConnectHintImg1: AppCompatImageView
    private val mEnsure_tv: TextView
    private val mStep2_tv: TextView
    private val mStep2Hint_tv: TextView
    private val mStep2Washer_tv: TextView
    private val mConnectHintTv: TextView
    private val mConnectHintWasherTv: TextView
    private val mEmptyView1: View
    private val mEmptyView2: View
    private val mEmptyView3: View
    private val mHintLayout: LinearLayout
    private val mEnsure_ll: LinearLayoutCompat
    private val mNext1_tv: AppCompatTextView
    private val mNext2_tv: TextView
    private val mLlPreBle: LinearLayout
    private val mImgPreBle: ImageView
    private val mLlScanStart: LinearLayout
    private val mTvSearchHint: TextView
    private val mIvSearchView: ImageView
    private val mTvDeviceRetry: TextView
    private val mTvBlePreHint: TextView

    /**
     * Each of the four constructors repeats the same body because the class has no primary
     * constructor and every val field must be assigned in each one. The layout is inflated into
     * this view first, so that findViewById can resolve the children. The stove entry starts
     * selected to match the default mDevType of 0. initListener runs last because its handlers use
     * the fields assigned above.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_ble_search_with_guide_view, this)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mLlIntergratedStove = findViewById(R.id.ll_intergrated_stove)
        mLlIntergratedStove.isSelected = true
        mLlWasher = findViewById(R.id.ll_washer)
        mLlWaterClean = findViewById(R.id.ll_water)
        mHintImg1 = findViewById(R.id.hint_img1)
        mConnectHintImg1 = findViewById(R.id.connect_hint_img1)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mStep2_tv = findViewById(R.id.tv_step2)
        mStep2Hint_tv = findViewById(R.id.tv_step2_hint)
        mStep2Washer_tv = findViewById(R.id.tv_step2_washer)
        mConnectHintTv = findViewById(R.id.tv_connect_hint)
        mConnectHintWasherTv = findViewById(R.id.tv_connect_hint_washer)
        mEmptyView1 = findViewById(R.id.empty_view1)
        mEmptyView2 = findViewById(R.id.empty_view2)
        mEmptyView3 = findViewById(R.id.empty_view3)
        mHintLayout = findViewById(R.id.ll_layout2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mNext1_tv = findViewById(R.id.next1_tv)
        mNext2_tv = findViewById(R.id.next2_tv)
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mImgPreBle = findViewById(R.id.ble_hint_img)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)
        mNext2_tv.isSelected = false
        initListener()
    }

    /**
     * Same setup as the one-argument constructor; attrs go only to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_ble_search_with_guide_view, this)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mLlIntergratedStove = findViewById(R.id.ll_intergrated_stove)
        mLlIntergratedStove.isSelected = true
        mLlWasher = findViewById(R.id.ll_washer)
        mLlWaterClean = findViewById(R.id.ll_water)
        mHintImg1 = findViewById(R.id.hint_img1)
        mConnectHintImg1 = findViewById(R.id.connect_hint_img1)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mStep2_tv = findViewById(R.id.tv_step2)
        mStep2Hint_tv = findViewById(R.id.tv_step2_hint)
        mStep2Washer_tv = findViewById(R.id.tv_step2_washer)
        mConnectHintTv = findViewById(R.id.tv_connect_hint)
        mConnectHintWasherTv = findViewById(R.id.tv_connect_hint_washer)
        mEmptyView1 = findViewById(R.id.empty_view1)
        mEmptyView2 = findViewById(R.id.empty_view2)
        mEmptyView3 = findViewById(R.id.empty_view3)
        mHintLayout = findViewById(R.id.ll_layout2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mNext1_tv = findViewById(R.id.next1_tv)
        mNext2_tv = findViewById(R.id.next2_tv)
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mImgPreBle = findViewById(R.id.ble_hint_img)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)
        mNext2_tv.isSelected = false
        initListener()
    }

    /**
     * Same setup as the one-argument constructor, with defStyleAttr passed to the superclass.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.view_ble_search_with_guide_view, this)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mLlIntergratedStove = findViewById(R.id.ll_intergrated_stove)
        mLlIntergratedStove.isSelected = true
        mLlWasher = findViewById(R.id.ll_washer)
        mLlWaterClean = findViewById(R.id.ll_water)
        mHintImg1 = findViewById(R.id.hint_img1)
        mConnectHintImg1 = findViewById(R.id.connect_hint_img1)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mStep2_tv = findViewById(R.id.tv_step2)
        mStep2Hint_tv = findViewById(R.id.tv_step2_hint)
        mStep2Washer_tv = findViewById(R.id.tv_step2_washer)
        mConnectHintTv = findViewById(R.id.tv_connect_hint)
        mConnectHintWasherTv = findViewById(R.id.tv_connect_hint_washer)
        mEmptyView1 = findViewById(R.id.empty_view1)
        mEmptyView2 = findViewById(R.id.empty_view2)
        mEmptyView3 = findViewById(R.id.empty_view3)
        mHintLayout = findViewById(R.id.ll_layout2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mNext1_tv = findViewById(R.id.next1_tv)
        mNext2_tv = findViewById(R.id.next2_tv)
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mImgPreBle = findViewById(R.id.ble_hint_img)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)
        mNext2_tv.isSelected = false
        initListener()
    }

    /**
     * Same setup as the one-argument constructor, with both style values passed to the superclass.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_ble_search_with_guide_view, this)
        mView1 = findViewById(R.id.view1)
        mView2 = findViewById(R.id.view2)
        mView3 = findViewById(R.id.view3)
        mLlIntergratedStove = findViewById(R.id.ll_intergrated_stove)
        mLlIntergratedStove.isSelected = true
        mLlWasher = findViewById(R.id.ll_washer)
        mLlWaterClean = findViewById(R.id.ll_water)
        mHintImg1 = findViewById(R.id.hint_img1)
        mConnectHintImg1 = findViewById(R.id.connect_hint_img1)
        mEnsure_tv = findViewById(R.id.ensure_tv)
        mStep2_tv = findViewById(R.id.tv_step2)
        mStep2Hint_tv = findViewById(R.id.tv_step2_hint)
        mStep2Washer_tv = findViewById(R.id.tv_step2_washer)
        mConnectHintTv = findViewById(R.id.tv_connect_hint)
        mConnectHintWasherTv = findViewById(R.id.tv_connect_hint_washer)
        mEmptyView1 = findViewById(R.id.empty_view1)
        mEmptyView2 = findViewById(R.id.empty_view2)
        mEmptyView3 = findViewById(R.id.empty_view3)
        mHintLayout = findViewById(R.id.ll_layout2)
        mEnsure_ll = findViewById(R.id.ll_checkbox)
        mNext1_tv = findViewById(R.id.next1_tv)
        mNext2_tv = findViewById(R.id.next2_tv)
        mLlPreBle = findViewById(R.id.ll_pre_ble)
        mImgPreBle = findViewById(R.id.ble_hint_img)
        mLlScanStart = findViewById(R.id.ll_scan_start)
        mTvSearchHint = findViewById(R.id.tv_scan_hint)
        mIvSearchView = findViewById(R.id.anim_view)
        mTvDeviceRetry = findViewById(R.id.tv_device_retry)
        mTvBlePreHint = findViewById(R.id.tv_ble_pre_hint)
        mNext2_tv.isSelected = false
        initListener()
    }

    /**
     * Scan states stored in mCurrentState; isUnSearch treats 1 and 2 as not searching and 3 and 4
     * as searching.
     */
    companion object {
        /**
         * 还没扫描
         */
        const val STATE_UNPREPARE = 1

        /**
         * 准备好了，可以扫描
         */
        const val STATE_PREPARE = 2

        /**
         * 正在扫描
         */
        const val STATE_SEARCHING = 3

        /**
         * 搜索失败
         */
        const val STATE_SEARCH_FAIL = 4
    }

    /**
     * lateinit with no default: any use before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onClicklistener: OnGuideClickListener
    private var mProductKey: String? = null

    /**
     * Written only by the three device-type click handlers; read by showView2 and by the
     * connect-state click.
     */
    private var mDevType = 0//0:一体灶,1:洗衣柜,2:净水器
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Tracks whether the confirmation on page two is ticked; only setEnsureEnable and
     * setEnsureDisable change it, and the next2 button checks it before going on.
     */
    private var isSelected = false

    //当前的状态：1:还没扫描；2：准备好了，可以扫描；3：正在扫描；4：搜索失败
    private var mCurrentState = 1

    /**
     * Builds styled hint text from a string resource. Characters at indices 7 and 8 get the theme
     * color, so the string must be at least 9 characters long, or setSpan throws. Every ★
     * character is then replaced visually by an ImageSpan showing the drawable resId. With two
     * stars the loop adds two spans, one at each match.
     */
    private fun getSpannableStrBuilder(resId: Int): SpannableStringBuilder {
        val hint = App.getString(R.string.hint_linkguide_withicon2)
        val builder = SpannableStringBuilder(hint)
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.smart_cook_theme_color)),
            7,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val pattern = Pattern.compile("★");
        val matcher = pattern.matcher(hint)
        while (matcher.find()) {
            // 绑定图标
            builder.setSpan(ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder
    }

    /**
     * Wires all fixed click handlers. The three device-type entries act as a radio group: each
     * handler selects itself, deselects the other two and stores the type, so at most one entry
     * shows selected.
     */
    private fun initListener() {
        mLlIntergratedStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mLlIntergratedStove.setSelected(true)
                mLlWaterClean.isSelected = false
                mLlWasher.isSelected = false

                mDevType = 0
            }
        })
        mLlWasher.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mLlIntergratedStove.setSelected(false)
                mLlWaterClean.isSelected = false
                mLlWasher.setSelected(true)
                mDevType = 1
            }
        })
        mLlWaterClean.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mLlIntergratedStove.setSelected(false)
                mLlWasher.isSelected = false
                mLlWaterClean.setSelected(true)
                mDevType = 2
            }
        })
        mNext1_tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                showView2()
            }
        })
        // Toggles the confirmation each tap: ticked becomes unticked and the reverse.
        mEnsure_tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (isSelected) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        })
        // Goes on only when the confirmation is ticked; otherwise it just shows a toast and the
        // page stays put.
        mNext2_tv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (isSelected) {
                    onClicklistener.onEnableClick()
                } else {
                    ToastHelper.toast("请确认图标已在闪烁")
                }
            }
        })
        // Passes the current device type so the listener's dialog can match the chosen device.
        findViewById<TextView>(R.id.tv_device_connect_state).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onClicklistener.showHintDialog(mDevType)
            }
        })
    }

    /**
     * Clears the flag, shows the unticked icon and sets the next button to unselected, so the
     * button's look follows the flag.
     */
    private fun setEnsureDisable() {
        isSelected = false
        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_weixuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
        mNext2_tv.isSelected = false
    }

    /**
     * Sets the flag, shows the ticked icon and marks the next button selected.
     */
    private fun setEnsureEnable() {
        isSelected = true
        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_xuanzhong)
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
        mNext2_tv.isSelected = true
    }

    /**
     * 开始动画
     */
    private fun startSpeedAnimation(spendTime: Long) {
        // On the first call a new animation is built that turns from 0 to 360 degrees about the
        // image center at constant speed, repeating without end. Later calls reuse it: the running
        // animation is cleared and restarted with the new duration. With spendTime 2500, as
        // showSearching passes, one full turn takes 2.5 seconds.
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation!!.interpolator = LinearInterpolator()
            rotateAnimation!!.duration = spendTime
            //保持动画结束后的状态
            rotateAnimation!!.fillAfter = true
            //无限旋转
            rotateAnimation!!.repeatCount = -1
            mIvSearchView.startAnimation(rotateAnimation)
        } else {
            //如果anim非null,直接添加
            mIvSearchView.clearAnimation()
            //设置转动的速度
            rotateAnimation?.duration = spendTime
            mIvSearchView.startAnimation(rotateAnimation)
        }
    }

    /**
     * 动画停止
     */
    private fun stopAnim() {
        // Clears the animation but keeps rotateAnimation, so the next start reuses the same
        // object.
        mIvSearchView.clearAnimation()
    }


    /**
     * Reports the visible page by checking pages 1, 2 and 3 in that order; when none is visible it
     * still returns 1.
     */
    fun getViewType(): Int {
        return if (mView1.visibility == View.VISIBLE) {
            1
        } else if (mView2.visibility == View.VISIBLE) {
            2
        } else if (mView3.visibility == View.VISIBLE) {
            3
        } else {
            1
        }
    }

    /**
     * True for STATE_UNPREPARE and STATE_PREPARE, false while searching or after a failed search.
     */
    fun isUnSearch(): Boolean {
        return mCurrentState != STATE_SEARCHING && mCurrentState != STATE_SEARCH_FAIL
    }

    /**
     * 重置空白布局的高度
     */
    fun refreshEmptyHeight(h: Int) {
        // Each call replaces the whole LayoutParams object with new LinearLayout params, so any
        // margins or weight from the layout file are lost; only the height h changes across the
        // three spacers.
        mEmptyView1.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
        mEmptyView2.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
        mEmptyView3.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
    }

    /**
     * Replaces any earlier listener on the retry text; the view holds only one listener per
     * button.
     */
    fun retrySearch(onClickListener: OnClickListener) {
        mTvDeviceRetry.setOnClickListener(onClickListener)
    }

    /**
     * Stores the listener and at once calls its refreshEmptyHeight, so that callback runs as soon
     * as the listener is attached.
     */
    fun setClickListener(onClicklistener: OnGuideClickListener) {
        this.onClicklistener = onClicklistener
        onClicklistener.refreshEmptyHeight()
    }

    fun setOnOpenPermission(onClickListener: OnMultiClickListener) {
        findViewById<TextView>(R.id.tv_open_ble).setOnClickListener(onClickListener)
    }

    /**
     * Shows the Bluetooth preparation panel in place of the scan panel but records STATE_PREPARE,
     * so isUnSearch stays true.
     */
    fun showBleNotOpen() {
        mCurrentState = STATE_PREPARE
        mLlScanStart.visibility = View.GONE
        mLlPreBle.visibility = View.VISIBLE
        stopAnim()
    }

    /**
     * Same views as showSearchPrepare: the retry button shows and the hint reads that no device
     * was found. Only the recorded state differs, which makes isUnSearch return false here.
     */
    fun showSearchFail() {
        mCurrentState = STATE_SEARCH_FAIL
        mLlScanStart.visibility = View.VISIBLE
        mLlPreBle.visibility = View.GONE
        mTvDeviceRetry.visibility = View.VISIBLE
        mTvSearchHint.text = "未发现设备"
        stopAnim()
    }

    /**
     * 准备好了，可以进行扫描
     */
    fun showSearchPrepare() {
        // Leaves the retry button visible, so the user starts the scan from it.
        mCurrentState = STATE_PREPARE
        mLlScanStart.visibility = View.VISIBLE
        mLlPreBle.visibility = View.GONE
        mTvDeviceRetry.visibility = View.VISIBLE
        mTvSearchHint.text = "未发现设备"
        stopAnim()
    }

    /**
     * 正在扫描
     */
    fun showSearching() {
        // The retry button is hidden while scanning, and the spinner turns once every 2500 ms
        // until a later show* call stops it.
        mCurrentState = STATE_SEARCHING
        mTvSearchHint.text = "正在扫描附近进入联网状态的设备..."
        mLlScanStart.visibility = View.VISIBLE
        mLlPreBle.visibility = View.GONE
        mTvDeviceRetry.visibility = View.GONE
        startSpeedAnimation(2500)
    }

    /**
     * 未准备好，无法扫描
     * @param permissionType 0:蓝牙权限问题；1:地理位置权限问题
     */
    fun showUnPrepare(hint: String, permissionType: Int) {
        // Any permissionType other than 0 or 1 leaves the previous image in place while the hint
        // text is still updated.
        mCurrentState = STATE_UNPREPARE
        mLlScanStart.visibility = View.GONE
        mLlPreBle.visibility = View.VISIBLE
        mTvBlePreHint.text = hint
        when (permissionType) {
            0 -> {
                //蓝牙权限问题
                mImgPreBle.setImageResource(R.mipmap.img_ble_permission_hint)
            }
            1 -> {
                //地理位置权限问题
                mImgPreBle.setImageResource(R.mipmap.img_location_permission_hint)
            }
        }
        stopAnim()
    }

    fun showView1() {
        mView1.visibility = View.VISIBLE
        mView2.visibility = View.GONE
        mView3.visibility = View.GONE
    }

    /**
     * Fills in page two for the chosen type before showing it. Stove and washer each show their
     * own step and connect texts and set both hint images to the same drawable. For the water
     * purifier only the hint layout is made INVISIBLE, which keeps its space, and the other views
     * keep whatever an earlier type set.
     */
    fun showView2() {
        if (mDevType == 0) {
            //一体灶
            mHintLayout.visibility = View.VISIBLE
            mStep2_tv.visibility = View.VISIBLE
            mStep2Washer_tv.visibility = View.GONE
            mConnectHintTv.visibility = View.VISIBLE
            mConnectHintWasherTv.visibility = View.GONE
            mHintImg1.setImageResource(R.mipmap.img_dev_light_hint)
            mConnectHintImg1.setImageResource(R.mipmap.img_dev_light_hint)
            mStep2Hint_tv.visibility = View.VISIBLE
        } else if (mDevType == 1) {
            //洗衣柜
            mHintLayout.visibility = View.VISIBLE
            mStep2_tv.visibility = View.GONE
            mStep2Washer_tv.visibility = View.VISIBLE
            mConnectHintTv.visibility = View.GONE
            mConnectHintWasherTv.visibility = View.VISIBLE
            mHintImg1.setImageResource(R.mipmap.img_dev_washer_power_hint)
            mConnectHintImg1.setImageResource(R.mipmap.img_dev_washer_power_hint)
            mStep2Hint_tv.visibility = View.GONE
        } else if (mDevType == 2) {
            //净水器
            mHintLayout.visibility = View.INVISIBLE
        }
        mView1.visibility = View.GONE
        mView2.visibility = View.VISIBLE
        mView3.visibility = View.GONE
        // The water purifier skips the confirmation step: the listener is called as soon as page
        // two shows, so setClickListener must already have run.
        if (mDevType == 2) {
            onClicklistener.onEnableClick()
        }
    }

    /**
     * Switches to page three only; it does not change the scan state or the animation.
     */
    fun showView3() {
        mView1.visibility = View.GONE
        mView2.visibility = View.GONE
        mView3.visibility = View.VISIBLE
    }

    /**
     * Puts the scan panel in STATE_SEARCHING and starts the spinner; no scan is started here, the
     * caller runs the actual search.
     */
    fun startSearch() {
        showSearching()
    }
}
