/*
 * A header for the recipe detail screen that holds two top bars, trans_top and white_top, only one
 * of which is shown at a time. Each constructor inflates the layout, pads both bars by the status
 * bar height, and wires the back, more, friend and cycle buttons along with their _copy
 * counterparts. A button and its _copy counterpart call the same OnHeadClickListener method, so
 * the host writes one handler per action. The back buttons close the hosting activity, so the view
 * must be built with an Activity context, and a FragmentActivity for back to work.
 */
package com.torsavio.menu.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R

class CookbookDetailHeaderView : ConstraintLayout {

    /**
     * These lateinit fields are set in every constructor just after inflate; showIsTrans and
     * showTitle depend on that having happened.
     */
    private lateinit var mTransLayout: ConstraintLayout
    private lateinit var mWhiteLayout: ConstraintLayout
    private lateinit var mTitle: TextView

    /**
     * For example, showIsTrans(true) makes trans_top VISIBLE and white_top GONE, and false does
     * the reverse; GONE rather than INVISIBLE means the hidden bar takes up no layout space.
     */
    fun showIsTrans(isTrans: Boolean) {
        mTransLayout.visibility = if (isTrans) View.VISIBLE else View.GONE
        mWhiteLayout.visibility = if (isTrans) View.GONE else View.VISIBLE
    }

    /**
     * This is read at click time, so share taps before it is assigned, or after it is set to null,
     * do nothing.
     */
    var onShareListener: OnHeadClickListener? = null

    /**
     * Writes only to the tv_cook_title view found at construction, so this must be called on a
     * constructed view.
     */
    fun showTitle(title: String) {
        UIUtils.setText(mTitle, title)
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)
        // The cast throws ClassCastException when the context is not itself an Activity, for
        // example a plain application context, so the view cannot be created from such a context.
        val statusHeight = ImmersionBar.getStatusBarHeight(context as Activity)
        // setPadding sets all four sides, so any left, right or bottom padding from the XML is
        // replaced by 0 and only the top keeps the status bar height. Both bars are padded because
        // either one may be made visible later.
        mTransLayout.setPadding(0, statusHeight, 0, 0)
        mWhiteLayout.setPadding(0, statusHeight, 0, 0)
        /**
         * 分享
         */
        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })
        // The _copy button fires the same callback as iv_more, so the host cannot tell which of
        // the two was tapped.
        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        /**
         * 返回键
         */
        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener() {
            // This cast is narrower than the Activity cast used for the status bar. A plain
            // Activity is enough for construction but throws here on the first back tap.
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
    }

    /**
     * This repeats the first constructor line for line; a new button or a change in wiring has to
     * be copied into all three constructors or it will behave differently depending on how the
     * view was created.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)
        val statusHeight = ImmersionBar.getStatusBarHeight(context as Activity)
        mTransLayout.setPadding(0, statusHeight, 0, 0)
        mWhiteLayout.setPadding(0, statusHeight, 0, 0)
        /**
         * 分享
         */
        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })
        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        /**
         * 返回键
         */
        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
    }

    /**
     * This third constructor, which also takes a default style attribute, runs the same setup
     * again; the style only reaches ConstraintLayout through super, and the inflated children keep
     * their own XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)
        val statusHeight = ImmersionBar.getStatusBarHeight(context as Activity)
        mTransLayout.setPadding(0, statusHeight, 0, 0)
        mWhiteLayout.setPadding(0, statusHeight, 0, 0)
        /**
         * 分享
         */
        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })
        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }
        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }
        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }
        })

        /**
         * 返回键
         */
        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }
        })
    }

    /**
     * The host implements all three methods. shareMore is triggered by the iv_more pair,
     * shareFriend by the iv_friend pair and shareCycle by the iv_cycle pair, and no method
     * receives the tapped view.
     */
    interface OnHeadClickListener {
        fun shareMore()
        fun shareFriend()
        fun shareCycle()
    }
}
