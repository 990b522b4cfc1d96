/*
 * Renders one feed entry as a grid card with a square thumbnail, an avatar, a name, the content
 * text and a like checkbox. Every constructor inflates the same layout, looks up the child views
 * and attaches two tap handlers. Those handlers read mEntity, mType and mPosition when the tap
 * happens, so they report whatever the most recent setData stored. A tap on the card goes to
 * onClick, and a tap on the checkbox goes to like or dislike. All of these go to the one listener
 * given to setClickListener, and with no listener a tap does nothing.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

class PeopleMadeCookListItemView : ConstraintLayout {
    private var cl_layout: ConstraintLayout? = null
	private var iv_thumb: SquareImageView? = null
	private var iv_avater: SquareImageView? = null
	private var tv_name: TextView? = null
	private var tv_content: TextView? = null
	private var rb_like: CheckBox? = null
	/**
	 * Stays null until setData runs, so the handlers pass a fresh FeedItemEntity in its place and
	 * the listener never receives null.
	 */
	private var mEntity: FeedItemEntity? = null
	/**
	 * The position and type from the last setData call, passed back unchanged in the listener
	 * callbacks.
	 */
	private var mPosition = 0
	private var mType = 0
	private var mOnClickListener: OnItemClickListener? = null

	constructor(context: Context) : super(context) {
		inflate(getContext(), R.layout.view_item_people_made_cook, this)
		cl_layout = findViewById(R.id.cl_layout)
		iv_thumb = findViewById(R.id.iv_thumb)
		iv_avater = findViewById(R.id.iv_avater)
		tv_name = findViewById(R.id.tv_name)
		tv_content = findViewById(R.id.tv_content)
		rb_like = findViewById(R.id.rb_like)
		// A card tap reports the stored type and entity, and the receiver decides what to open.
		cl_layout?.setOnClickListener(object : OnMultiClickListener() {
			override fun doClick(v: View) {
				if (mOnClickListener != null) {
					mOnClickListener?.onClick(mType, mEntity ?: FeedItemEntity())
				}
			}
		})
		rb_like?.setOnClickListener(
			View.OnClickListener {
				if (mOnClickListener != null) {
					// CompoundButton toggles its checked state before it calls the click listener,
					// so a checked box means the user has just liked and an unchecked one means
					// the user has just unliked.
					if (rb_like!!.isChecked) {
						mOnClickListener?.like(mEntity ?: FeedItemEntity(), mPosition)
					} else {
						mOnClickListener?.dislike(mEntity ?: FeedItemEntity(), mPosition)
					}
				}
			})
	}

	fun setClickListener(listener: OnItemClickListener) {
		mOnClickListener = listener
	}

	/**
	 * Stores the binding values first so later taps report this entity, then sizes the thumbnail
	 * and fills every child view from entity.
	 */
	fun setData(entity: FeedItemEntity, position: Int, type: Int) {
		mType = type
		mEntity = entity
		mPosition = position
		// Half of the screen width after 38dp is taken off, and integer division truncates. For
		// example, on a 1080px screen where dp2px(38f) gives 114, the result is (1080 - 114) / 2 =
		// 483px, which is used for both width and height.
		var width = (ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(38f)) / 2
		// Replaces the thumbnail's layout params with a plain width by height pair that has no
		// constraints set on it.
		var iv_thumb_params = ConstraintLayout.LayoutParams(width,width)
		iv_thumb!!.layoutParams = iv_thumb_params
		ImageUtils.showImageWithDefault(getContext(), iv_thumb, entity.image)
		ImageUtils.showImageWithCycle(
			getContext(),
			iv_avater,
			if (entity.user != null && entity.user.avatar != null) entity.user.avatar else "",
			R.drawable.base_icon_avater_gray
		)
		if (tv_name != null) tv_name!!.text =
			if (entity.user != null && entity.user.nickname != null) entity.user.nickname else ""
		if (tv_content != null) tv_content!!.text = entity.content
		// A count of zero or less shows no text, while a count of 12 shows "12".
		if (entity.likeCount > 0) {
			if (rb_like != null) rb_like!!.text = entity.likeCount.toString() + ""
		} else {
			if (rb_like != null) rb_like!!.text = ""
		}
		// Setting isChecked in code does not call the click listener, so rebinding a card never
		// fires like or dislike.
		if (rb_like != null) rb_like!!.isChecked = entity.isLike
	}

	/**
	 * Implemented by the parent list for each bound card, which receives taps together with the
	 * entity and position stored at bind time.
	 */
	interface OnItemClickListener {
		fun onClick(type: Int, entity: FeedItemEntity)
		fun like(entity: FeedItemEntity, position: Int)
		fun dislike(entity: FeedItemEntity, position: Int)
	}

	/**
	 * Runs the same setup as the one-argument constructor, so any change to that setup has to be
	 * repeated in all three constructors.
	 */
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(getContext(), R.layout.view_item_people_made_cook, this)
		cl_layout = findViewById(R.id.cl_layout)
		iv_thumb = findViewById(R.id.iv_thumb)
		iv_avater = findViewById(R.id.iv_avater)
		tv_name = findViewById(R.id.tv_name)
		tv_content = findViewById(R.id.tv_content)
		rb_like = findViewById(R.id.rb_like)
		cl_layout?.setOnClickListener(object : OnMultiClickListener() {
			override fun doClick(v: View) {
				if (mOnClickListener != null) {
					mOnClickListener?.onClick(mType, mEntity ?: FeedItemEntity())
				}
			}
		})
		rb_like?.setOnClickListener(
			View.OnClickListener {
				if (mOnClickListener != null) {
					if (rb_like!!.isChecked) {
						mOnClickListener?.like(mEntity ?: FeedItemEntity(), mPosition)
					} else {
						mOnClickListener?.dislike(mEntity ?: FeedItemEntity(), mPosition)
					}
				}
			})
	}

	/**
	 * Same setup again, for inflation with a default style attribute.
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context, attrs, defStyleAttr
	) {
		inflate(getContext(), R.layout.view_item_people_made_cook, this)
		cl_layout = findViewById(R.id.cl_layout)
		iv_thumb = findViewById(R.id.iv_thumb)
		iv_avater = findViewById(R.id.iv_avater)
		tv_name = findViewById(R.id.tv_name)
		tv_content = findViewById(R.id.tv_content)
		rb_like = findViewById(R.id.rb_like)
		cl_layout?.setOnClickListener(object : OnMultiClickListener() {
			override fun doClick(v: View) {
				if (mOnClickListener != null) {
					mOnClickListener?.onClick(mType, mEntity ?: FeedItemEntity())
				}
			}
		})
		rb_like?.setOnClickListener(
			View.OnClickListener {
				if (mOnClickListener != null) {
					if (rb_like!!.isChecked) {
						mOnClickListener?.like(mEntity ?: FeedItemEntity(), mPosition)
					} else {
						mOnClickListener?.dislike(mEntity ?: FeedItemEntity(), mPosition)
					}
				}
			})
	}
}
