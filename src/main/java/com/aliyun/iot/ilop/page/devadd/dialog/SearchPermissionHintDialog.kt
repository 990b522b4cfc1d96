/*
 * Builds a full-screen popup from a shared black dialog layout that asks the user to go and enable
 * a permission, with fixed cancel and enable labels. The constructor inflates the layout and
 * creates the PopupWindow once. Callers then fill the title, text and button handlers through
 * setData, show the popup over an anchor view with showDialog, and close it with dismiss or
 * hideEnsureDialog. The popup never closes itself: both buttons run only the caller's listeners,
 * so the caller decides when to dismiss. Dimming the activity window is left to the caller through
 * backgroundAlpha, and hideEnsureDialog restores full opacity before dismissing.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.ScreenUtils

/**
 * @description:即将要开启xxx权限提示
 *
 */
class SearchPermissionHintDialog(activity: Context) {
    private var mContent: TextView? = null
    private var mContent2: TextView? = null
    private var mCheckHintContent: TextView? = null
    private var mPopWindow: PopupWindow? = null
    private var mTitle: TextView? = null
    private var mLeft: TextView? = null
    private var mRight: TextView? = null
    private var mTopImage: ImageView? = null
    private var mHint: TextView? = null

    private var mLlBottom: LinearLayout? = null

    init {
        build(activity)
    }

    fun build(activity: Context) {

        // The layout is inflated with no parent, so its root layout params are dropped and the
        // PopupWindow's own width and height decide the size.
        val dialogFullScreen =
            LayoutInflater.from(activity).inflate(R.layout.hxr_dialog_common_black_popwindow, null)
        // The null check keeps one PopupWindow per dialog. It is created focusable, but showDialog
        // turns focus off before each show.
        if (mPopWindow == null)
            mPopWindow = PopupWindow(
                dialogFullScreen,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(
                    activity
                ),
                true
            )
        setFullScreen(activity)
        // The empty handler consumes taps on the out_view area, so tapping the backdrop does
        // nothing.
        dialogFullScreen.findViewById<View>(R.id.out_view).setOnClickListener(object :
            OnMultiClickListener() {

            override fun doClick(v: View?) {

            }
        })
        mLlBottom = dialogFullScreen.findViewById(R.id.ll_bottom)
        mTitle = dialogFullScreen.findViewById(R.id.tv_title)
        mContent = dialogFullScreen.findViewById(R.id.tv_content)
        mContent2 = dialogFullScreen.findViewById(R.id.tv_content2)
        mLeft = dialogFullScreen.findViewById(R.id.tv_left)
        mRight = dialogFullScreen.findViewById(R.id.tv_right)
        mLine = dialogFullScreen.findViewById(R.id.view_line)
        mTopImage = dialogFullScreen.findViewById<ImageView>(R.id.iv_top_img)
        mCheckHintContent = dialogFullScreen.findViewById(R.id.ensure_tv)
        mHint = dialogFullScreen.findViewById(R.id.hint_tv)
        mLeft?.text = "取消"
        mRight?.text = "去开启"
        mRight?.setTextColor(activity.resources.getColor(R.color.color_4397FD))

    }

    private var mLine: View? = null
    fun showDialog(view: View?) {
        // Focus and outside touch are turned off before showing, so outside touches do not dismiss
        // the popup. These settings apply from the next show.
        mPopWindow!!.isFocusable = false
        mPopWindow!!.isOutsideTouchable = false
        if (!mPopWindow!!.isShowing) {
            try {
                // A null anchor makes this a no-op. The anchor only supplies the window token, and
                // Gravity.CENTER with zero offsets centres the popup on screen.
                view?.let {
                    mPopWindow!!.showAtLocation(view, Gravity.CENTER, 0, 0)
                }
            } catch (e: Exception) {
                Log.d("MarsChoiseDialog", " e = $e")
            }
        }
    }

    /**
     * Can be called again to replace the text and handlers. The buttons keep the labels set in
     * build.
     */
    fun setData(
        title: String,
        content: String,
        leftClick: OnMultiClickListener,
        rightClick: OnMultiClickListener,
    ) {
        mTitle?.text = title
        mContent?.text = content
        mLeft?.setOnClickListener(leftClick)
        mRight?.setOnClickListener(rightClick)
    }

    /*
       设置全屏 状态栏沉浸
     */
    fun setFullScreen(activity: Context) {
        // From API 22 on, clipping is disabled so the popup can extend under the status bar. On
        // older versions the height is set to the screen height instead.
        if (Build.VERSION.SDK_INT > 21) {
            mPopWindow?.isClippingEnabled = false
        } else {
            mPopWindow?.height = ScreenUtils.getScreenHeight(activity)
        }
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        // Alpha runs from 0.0 (transparent) to 1.0 (opaque); for example, 0.5 makes the activity
        // half transparent. Writing the attributes back is what applies the change.
        val lp: WindowManager.LayoutParams = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun hideEnsureDialog(mActivity: Activity) {
        if (mPopWindow != null) {
            // Alpha is reset before dismissing so that a window dimmed through backgroundAlpha
            // returns to full opacity.
            backgroundAlpha(mActivity, 1f)
            mPopWindow!!.dismiss()
        }
    }

    val isShowing: Boolean
        get() = if (mPopWindow != null) {
            mPopWindow!!.isShowing
        } else {
            false
        }

    fun dismiss() {
        // Unlike hideEnsureDialog, this leaves the activity window alpha unchanged.
        mPopWindow?.dismiss()
    }

    companion object {
    }

}
