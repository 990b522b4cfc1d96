/*
 * Builds the top bar of a cookbook detail screen from an inflated layout that holds two
 * alternative bars, a transparent one and a white one. Every constructor runs the same setup in
 * the same order: inflate, look up views, pad both bars by the status bar height, hide the six
 * share buttons, then attach a click handler to every button. showIsTrans keeps one bar visible
 * and the other gone, and showTitle writes into the one title view. Share taps are forwarded to
 * onShareListener when it is set, and both back buttons finish the hosting activity.
 */
package com.torsavio.menu.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R

/**
 * The context must be an Activity, because every constructor casts it to Activity to read the
 * status bar height. The back buttons also cast it to FragmentActivity. Any other context throws
 * ClassCastException, either during construction or on the first back tap.
 */
class UserCookbookDetailHeaderView:ConstraintLayout {

    /**
     * Shown by showIsTrans(true). It gets the same top padding as mWhiteLayout, so the contents of
     * either bar start below the status bar.
     */
    private lateinit var mTransLayout : ConstraintLayout
    /**
     * Shown by showIsTrans(false). showIsTrans always gives it the opposite visibility to
     * mTransLayout.
     */
    private lateinit var mWhiteLayout : ConstraintLayout

    /**
     * Looked up once by id in each constructor, and showTitle writes only to this view.
     */
    private lateinit var mTitle : TextView

    /**
     * A null value means share taps do nothing, because every handler calls it through ?. and
     * reads it at tap time. It can therefore be set or replaced at any point after construction.
     */
    var onShareListener : OnHeadClickListener? = null

    /**
     * Each callback is reached from two buttons, a plain id and its _copy id. An implementation
     * cannot tell which of the pair was tapped.
     */
    interface OnHeadClickListener {
        fun shareMore()
        fun shareFriend()
        fun shareCycle()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space. For example, true
     * gives trans VISIBLE and white GONE, and false gives the reverse. Before the first call, both
     * bars keep the visibility set in the layout.
     */
    fun showIsTrans(isTrans : Boolean) {
        mTransLayout.visibility = if (isTrans) View.VISIBLE else View.GONE
        mWhiteLayout.visibility = if (isTrans) View.GONE else View.VISIBLE
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTitle,title)
    }

    constructor(context: Context) : super(context){
        // Inflates into this view itself, so the findViewById calls below search its new children.
        // They only work after this line.
        inflate(getContext(), R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)


        // Throws ClassCastException when the context is not itself an Activity, for example a
        // wrapper around one.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(getContext() as Activity)
        // Sets only the top padding and sets left, right and bottom to 0, replacing any padding
        // from the layout. For example, a status bar of 72 px gives both bars 72 px of top inset.
        mTransLayout.setPadding(0,statusBarHeight,0,0)
        mWhiteLayout.setPadding(0,statusBarHeight,0,0)

        // The share buttons start hidden, but their listeners are still attached below. Making one
        // visible later is enough to route its taps to onShareListener.
        findViewById<View>(R.id.iv_more).visibility = View.GONE
        findViewById<View>(R.id.iv_more_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_friend).visibility = View.GONE
        findViewById<View>(R.id.iv_friend_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle_copy).visibility = View.GONE

        // Each pair of ids (iv_more and iv_more_copy, and likewise friend and cycle) calls the
        // same callback, so the result does not depend on which bar is showing.
        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        // Here context is the constructor parameter. The FragmentActivity cast runs at tap time,
        // so a host that is not a FragmentActivity only fails when back is pressed.
        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })

        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })

    }

    /**
     * Used for XML inflation. attrs go to ConstraintLayout, and the rest matches the one-argument
     * constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)

        val statusBarHeight = ImmersionBar.getStatusBarHeight(getContext() as Activity)
        mTransLayout.setPadding(0,statusBarHeight,0,0)
        mWhiteLayout.setPadding(0,statusBarHeight,0,0)

        findViewById<View>(R.id.iv_more).visibility = View.GONE
        findViewById<View>(R.id.iv_more_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_friend).visibility = View.GONE
        findViewById<View>(R.id.iv_friend_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle_copy).visibility = View.GONE

        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })

        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })
    }

    /**
     * Passes the default style attribute to ConstraintLayout, then repeats the same inflation,
     * padding, hiding and wiring.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_cookbook_detail_header, this)
        mTransLayout = findViewById(R.id.trans_top)
        mWhiteLayout = findViewById(R.id.white_top)
        mTitle = findViewById(R.id.tv_cook_title)

        val statusBarHeight = ImmersionBar.getStatusBarHeight(getContext() as Activity)
        mTransLayout.setPadding(0,statusBarHeight,0,0)
        mWhiteLayout.setPadding(0,statusBarHeight,0,0)

        findViewById<View>(R.id.iv_more).visibility = View.GONE
        findViewById<View>(R.id.iv_more_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_friend).visibility = View.GONE
        findViewById<View>(R.id.iv_friend_copy).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle).visibility = View.GONE
        findViewById<View>(R.id.iv_cycle_copy).visibility = View.GONE

        findViewById<View>(R.id.iv_more).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_more_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareMore()
            }

        })

        findViewById<View>(R.id.iv_friend).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_friend_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareFriend()
            }

        })

        findViewById<View>(R.id.iv_cycle).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        findViewById<View>(R.id.iv_cycle_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                onShareListener?.shareCycle()
            }

        })

        findViewById<View>(R.id.iv_back_copy).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })

        // After this line, every button in the header has a handler, whether or not it is visible.
        findViewById<View>(R.id.iv_back).setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                (context as FragmentActivity).finish()
            }

        })
    }
}
