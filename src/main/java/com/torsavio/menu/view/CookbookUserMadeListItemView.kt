/*
 * Binds one user-made menu entry into a card with a square thumbnail, a round avatar, the author's
 * nickname, the menu name and a like toggle with its count. setData stores the entity and its list
 * position and fills in the views. The click handlers set up in the constructors read those stored
 * values later. The caller must register an OnItemClickListener through setClickListener before
 * card taps and like toggles reach anything.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.UserMadeMenuItemEntity
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

class CookbookUserMadeListItemView : ConstraintLayout {
    /**
     * Child views looked up after inflation in each constructor; each stays null if the layout
     * lacks its id.
     */
    private var cl_layout: ConstraintLayout? = null
    private var iv_thumb: SquareImageView? = null
    private var iv_avater: SquareImageView? = null
    private var tv_name:TextView?=null
    private var tv_content:TextView?=null
    private var rb_like: CheckBox? = null

    /**
     * Set by setData; until then, card and like taps pass a freshly built UserMadeMenuItemEntity
     * and position 0.
     */
    private var mEntity: UserMadeMenuItemEntity? = null
    private var mPosition = 0

    private var mOnClickListener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_user_made_cook, this)

        cl_layout = findViewById(R.id.cl_layout)
        iv_thumb = findViewById(R.id.iv_thumb)
        iv_avater = findViewById(R.id.iv_avater)
        tv_name = findViewById(R.id.tv_name)
        tv_content = findViewById(R.id.tv_content)
        rb_like = findViewById(R.id.rb_like)

        // Card taps report only the entity, without its position.
        cl_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity ?: UserMadeMenuItemEntity())
                }
            }

        })

        // A CheckBox toggles itself before its click listener runs, so isChecked here is the new
        // state: checked reports like and unchecked reports dislike. The box keeps its toggled
        // state even when no listener is set.
        rb_like?.setOnClickListener { _ ->
            if (mOnClickListener != null) {
                if (rb_like!!.isChecked) {
                    mOnClickListener?.like(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                } else {
                    mOnClickListener?.dislike(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                }
            }
        }
    }

    /**
     * Same setup as the one-argument constructor, used for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_user_made_cook, this)

        cl_layout = findViewById(R.id.cl_layout)
        iv_thumb = findViewById(R.id.iv_thumb)
        iv_avater = findViewById(R.id.iv_avater)
        tv_name = findViewById(R.id.tv_name)
        tv_content = findViewById(R.id.tv_content)
        rb_like = findViewById(R.id.rb_like)

        cl_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity ?: UserMadeMenuItemEntity())
                }
            }

        })

        rb_like?.setOnClickListener { _ ->
            if (mOnClickListener != null) {
                if (rb_like!!.isChecked) {
                    mOnClickListener?.like(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                } else {
                    mOnClickListener?.dislike(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                }
            }
        }
    }

    /**
     * Same setup again, passing defStyleAttr on to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_item_user_made_cook, this)

        cl_layout = findViewById(R.id.cl_layout)
        iv_thumb = findViewById(R.id.iv_thumb)
        iv_avater = findViewById(R.id.iv_avater)
        tv_name = findViewById(R.id.tv_name)
        tv_content = findViewById(R.id.tv_content)
        rb_like = findViewById(R.id.rb_like)

        cl_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity ?: UserMadeMenuItemEntity())
                }
            }

        })

        rb_like?.setOnClickListener { _ ->
            if (mOnClickListener != null) {
                if (rb_like!!.isChecked) {
                    mOnClickListener?.like(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                } else {
                    mOnClickListener?.dislike(mEntity ?: UserMadeMenuItemEntity(), mPosition)
                }
            }
        }
    }

    fun setClickListener(l: OnItemClickListener) {
        mOnClickListener = l
    }

    /**
     * Call this on every bind, since it replaces the stored entity and position that the click
     * handlers use.
     */
    fun setData(entity: UserMadeMenuItemEntity, position: Int) {
        mEntity = entity
        mPosition = position

        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Two columns share the screen width after 38 dp is taken off. Example: on a 1080 px
        // screen where 38 dp is 114 px, (1080 - 114) / 2 = 483, so the thumbnail is 483 by 483 px.
        val width = (screenWidth - SizeUtils.dp2px(38f)) / 2

        iv_thumb!!.layoutParams = ConstraintLayout.LayoutParams(width, width)
        ImageUtils.showImageWithDefault(context, iv_thumb, entity.menuUrl)

        // Falls back to the gray avatar drawable when no avatar image is shown.
        ImageUtils.showImageWithCycle(context, iv_avater, entity.avatar, R.drawable.base_icon_avater_gray)

        tv_name?.text = entity.nickname
        tv_content?.text = entity.name

        // A count of zero or less shows no number beside the like icon.
        if (entity.likeCount > 0) {
            rb_like?.text = entity.likeCount.toString()
        } else {
            rb_like?.text = ""
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 20 dp square
        // first; without bounds the drawable would have zero size.
        val drawable = context.getDrawable(R.drawable.anim_icon_like_selector)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
        rb_like?.setCompoundDrawables(drawable, null, null, null)

        // Set after the listener is attached; changing isChecked in code does not fire the click
        // listener, so binding never reports a like or dislike.
        rb_like?.isChecked = entity.isLike
    }

    /**
     * Receives card taps and like toggles; like and dislike also get the position that was passed
     * to setData.
     */
    interface OnItemClickListener {
        fun onClick(entity: UserMadeMenuItemEntity)
        fun like(entity: UserMadeMenuItemEntity, position: Int)
        fun dislike(entity: UserMadeMenuItemEntity, position: Int)
    }
}
