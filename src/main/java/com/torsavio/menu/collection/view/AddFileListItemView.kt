/*
 * Draws an "add folder" tile whose height comes from the display width, and on click opens
 * CollectionManager's add-file dialog with the stored CollectionCallback. All three constructors
 * inflate the same layout and apply the same sizing, but only the first receives a callback. In
 * the two attribute-based constructors the click handler returns early, because nothing in this
 * class assigns the callback for them. The host context must be a FragmentActivity, since the
 * click casts it to one.
 */
package com.torsavio.menu.collection.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionCallback
import com.torsavio.menu.collection.CollectionManager
import com.renlano.huofen.util.SizeUtils

class AddFileListItemView : FrameLayout {
    private val mAddLayout: RelativeLayout
    /**
     * Only the first constructor assigns this, so every other path checks isInitialized before
     * reading it.
     */
    private lateinit var collectionCallback: CollectionCallback

    /**
     * The listener reads collectionCallback only when clicked, so assigning it at the end of this
     * constructor still comes before any click.
     */
    constructor(context: Context, collectionCallback: CollectionCallback) : super(context) {
        inflate(context, R.layout.view_cookbook_addfilelistitem, this)
        mAddLayout = findViewById(R.id.add_layout)
        mAddLayout.apply {
            // When the inflated layout has no params, new MATCH_PARENT/WRAP_CONTENT ones are used,
            // and only the height is then overridden.
            var layoutParams = layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 计算方法记录：屏幕的宽度除以4再减去18dp后乘以2，再加上设计稿内的63dp即为结果
            layoutParams.height =
                (PhoneUtils.displayWidth(context) / 4 - DensityUtil.dip2px(18F)) * 2 + SizeUtils.dp2px(
                    63F
                )
            setLayoutParams(layoutParams)
            setOnClickListener {
                CollectionManager.showAddFileDialog(
                    context as FragmentActivity,
                    collectionCallback
                )
            }
        }

        this.collectionCallback = collectionCallback
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_addfilelistitem, this)
        mAddLayout = findViewById(R.id.add_layout)
        mAddLayout.apply {
            var layoutParams = layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 计算方法记录：屏幕的宽度除以4再减去18dp后乘以2，再加上设计稿内的63dp即为结果
            layoutParams.height =
                (PhoneUtils.displayWidth(context) / 4 - DensityUtil.dip2px(18F)) * 2 + SizeUtils.dp2px(
                    63F
                )
            setLayoutParams(layoutParams)
            setOnClickListener {
                // Returns without opening the dialog when no callback was assigned, which holds
                // for every instance built through this constructor.
                if (!this@AddFileListItemView::collectionCallback.isInitialized) return@setOnClickListener
                CollectionManager.showAddFileDialog(
                    context as FragmentActivity,
                    collectionCallback
                )
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_addfilelistitem, this)
        mAddLayout = findViewById(R.id.add_layout)
        mAddLayout.apply {
            var layoutParams = layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 计算方法记录：屏幕的宽度除以4再减去18dp后乘以2，再加上设计稿内的63dp即为结果
            layoutParams.height =
                (PhoneUtils.displayWidth(context) / 4 - DensityUtil.dip2px(18F)) * 2 + SizeUtils.dp2px(
                    63F
                )
            setLayoutParams(layoutParams)
            setOnClickListener {
                // This is the same guard as in the two-argument constructor, and it always returns
                // early for instances built here.
                if (!this@AddFileListItemView::collectionCallback.isInitialized) return@setOnClickListener
                CollectionManager.showAddFileDialog(
                    context as FragmentActivity,
                    collectionCallback
                )
            }
        }
    }
}
