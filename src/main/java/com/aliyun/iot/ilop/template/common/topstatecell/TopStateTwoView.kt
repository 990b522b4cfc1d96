/*
 * Shows a full-width top notice bar that collapses into a small icon, which a caller can drag.
 * Closing hides the content row and shows the icon. While the icon is visible, touch tracking
 * reports a drag past a threshold once per gesture. showViewState(true) expands the bar again and
 * records the visibility that reshow later restores. Subclasses fill the text through showContent
 * and showMore and react to taps by overriding clickMore.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.view.MarqueeTextView
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 顶部提示条，点关闭后收起为一个可拖动的小图标
 */
open class TopStateTwoView : ConstraintLayout {
    // 先加载布局，下面的控件字段才能找到
    init {
        View.inflate(getContext(), R.layout.view_top_state_two, this)
        // Width is fixed to the display width in pixels and height wraps the content; these params
        // are set during construction, before the view is attached to any parent.
        layoutParams =
            LinearLayout.LayoutParams(PhoneUtils.displayWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private val mLayoutShow: ConstraintLayout = findViewById(R.id.layout_show)
    private val mIvHide: AppCompatImageView = findViewById(R.id.iv_hide)
    private val mIvClose: AppCompatImageView = findViewById(R.id.iv_close)
    private val mTvContent: MarqueeTextView = findViewById(R.id.tv_content)
    private val mTvMore: AppCompatTextView = findViewById(R.id.tv_more)
    private var isHide = false
    /**
     * Last value passed to showViewState; reshow reads it to restore the bar's visibility.
     */
    private var isVisible = false

    /**
     * Stays null until setBeforeDispatch is called, and the touch code skips the callback while it
     * is null.
     */
    private var mDispatch: OnBeforeDispatch? = null

    /**
     * Collapses the bar: the content row becomes GONE so it takes no space, and the icon appears.
     * While the icon is visible, dispatchTouchEvent tracks drags and getDragView returns the icon.
     */
    private fun hideItem() {
        mLayoutShow.visibility = View.GONE
        mIvHide.visibility = View.VISIBLE
    }


    /**
     * Wires the controls: the close icon only collapses through hideItem, while both the more text
     * and the collapsed icon run clickMore. The other three constructors repeat this wiring, so
     * every construction path behaves alike.
     */
    constructor(context: Context) : super(context) {
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                hideItem()
            }
        })
        mIvHide?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })

        // An empty listener still makes the content row clickable, so taps on it are consumed
        // there instead of falling through to the parent or views beneath it.
        mLayoutShow.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // 禁止点击区域
            }
        })
    }

    /**
     * Only clears isHide; the visibility of the row and the icon is left as it is.
     */
    open fun reset() {
        isHide = false
    }

    /**
     * Fired at most once per touch gesture while the bar is collapsed, when the finger moves past
     * the drag threshold.
     */
    interface OnBeforeDispatch {
        fun dispatch()
    }

    // 收起状态下拖动超过阈值时，先通知一次外部
    var startY: Int = 0
    var startX: Int = 0
    var hasDispatch: Boolean = false
    /**
     * Tracking runs only while the icon is VISIBLE; an INVISIBLE icon, as left by
     * showViewState(true), turns it off. Raw screen coordinates are used, so the distance stays
     * correct even if the view itself moves during the drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (mIvHide.visibility == View.VISIBLE) {
            val action = event?.action
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                // A new DOWN starts a new gesture, so the one-shot flag is cleared here.
                hasDispatch = false
                startY = event!!.rawY.toInt()
                startX = event.rawX.toInt()
            } else if (action != null && action == MotionEvent.ACTION_MOVE) {
                val moveX = event!!.rawX.toInt()
                val moveY = event.rawY.toInt()
                // Movement past 40 px on either axis counts. A DOWN at (100, 200) followed by a
                // MOVE to (130, 245) fires, because 245 - 200 = 45. A MOVE to (135, 235) does not
                // fire, because 35 and 35 both stay within 40.
                if (Math.abs(moveX - startX) > 40 || Math.abs(moveY - startY) > 40) {
                    if (!hasDispatch) {
                        hasDispatch = true
                        mDispatch?.dispatch()
                    }
                }
            }
        }
        // Tracking never consumes the event, so the children still receive every touch.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returns the icon as the drag target while the bar is collapsed, and the whole bar otherwise.
     * The choice is made at call time and is not cached.
     */
    fun getDragView(): View {
        return if (mIvHide.visibility == View.VISIBLE) {
            mIvHide
        } else {
            this
        }
    }

    fun setBeforeDispatch(dispatch: OnBeforeDispatch) {
        mDispatch = dispatch
    }

    fun reshow() {
        // Restores only this view's own visibility from the stored flag. Unlike
        // showViewState(true), it does not expand a collapsed bar. INVISIBLE keeps the bar's space
        // in the layout.
        visibility = if (isVisible == true) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 设置标题
     */
    fun showContent(content: String) {
        UIUtils.setText(mTvContent, content)
    }

    /**
     * 设置more文本
     */
    fun showMore(moreText: String) {
        // Empty text hides the label but keeps its space, because INVISIBLE is used rather than
        // GONE.
        mTvMore.visibility =
            if (TextUtils.isEmpty(moreText)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        UIUtils.setText(mTvMore, moreText)
    }

    /**
     * Empty hooks for subclasses. The more text and the icon call clickMore. The close icon calls
     * hideItem, not closeItem.
     */
    open fun clickMore() {}

    open fun closeItem() {}

    fun toClose() {

    }

    /**
     * Passing true shows the bar and also expands it if it is collapsed: the content row becomes
     * visible and the icon INVISIBLE, which stops drag tracking. Passing false only hides the bar
     * and leaves the collapsed or expanded layout as it was.
     */
    fun showViewState(isVisible: Boolean) {
        this.isVisible = isVisible
        visibility = if (isVisible == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        if (isVisible == true) {
            isHide = false
            mLayoutShow.visibility = View.VISIBLE
            mIvHide.visibility = View.INVISIBLE
        }
    }


    /**
     * Used when the view is inflated from XML; the wiring is the same as in the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                hideItem()
            }
        })
        mIvHide?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })

        mLayoutShow.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // 禁止点击区域
            }
        })
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                hideItem()
            }
        })
        mIvHide?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })

        mLayoutShow.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // 禁止点击区域
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })
        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                hideItem()
            }
        })
        mIvHide?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                clickMore()
            }
        })

        mLayoutShow.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // 禁止点击区域
            }
        })
    }

}
