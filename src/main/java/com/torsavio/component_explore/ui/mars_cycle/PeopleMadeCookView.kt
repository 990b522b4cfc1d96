/*
 * Shows feed entries as PeopleMadeCookListItemView cards in a two-column vertical staggered grid
 * and updates single cards after a like or unlike. setData(list, type) builds a new adapter over
 * the list. Its bound cards open a detail route themselves when tapped and pass like and dislike
 * taps on to the listener set through setClickListener. refreshlike and refreshdislike change the
 * entity's like fields in place, show a toast and rebind one position through setData(position,
 * entity). Because mAdapter is null until setData(list, type) runs, that call must come first.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class PeopleMadeCookView : FrameLayout {
	var rv_list: RecyclerView? = null
	var mAdapter: SimpleAdapter<FeedItemEntity>? = null
	private var mOnClickListener: OnItemClickListener? = null

	constructor(context: Context) : super(context) {
		inflate(getContext(), R.layout.layout_people_made_cook_view, this)
		rv_list = findViewById(R.id.rv_list)
		if (rv_list != null) rv_list!!.layoutManager = StaggeredGridLayoutManager(
			2,
			StaggeredGridLayoutManager.VERTICAL
		)
		// Two spans to match the layout manager, with 10dp of spacing.
		val staggeredItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
		if (rv_list != null) rv_list!!.addItemDecoration(staggeredItemDecoration)
		// Tells RecyclerView that adapter changes do not alter its own size.
		if (rv_list != null) rv_list!!.setHasFixedSize(true)
		// With nested scrolling turned off, an enclosing scrolling parent does not receive
		// nested-scroll events from this list.
		if (rv_list != null) rv_list!!.isNestedScrollingEnabled = false
	}

	fun setClickListener(listener: OnItemClickListener) {
		mOnClickListener = listener
	}

	/**
	 * Marks the entity as liked and adds one to the count, so 4 becomes 5, then redraws that card.
	 */
	fun refreshlike(entity: FeedItemEntity, position: Int) {
		ToastHelper.toast("点赞成功")
		entity.isLike = true
		entity.likeCount = entity.likeCount + 1
		setData(position, entity)
	}

	fun refreshdislike(entity: FeedItemEntity, position: Int) {
		ToastHelper.toast("取消点赞")
		entity.isLike = false
		// The count stays at zero or above, so 3 becomes 2 while 0 stays 0.
		if (entity.likeCount > 0) {
			entity.likeCount = entity.likeCount - 1
		} else {
			entity.likeCount = 0
		}
		setData(position, entity)
	}

	/**
	 * Needs mAdapter to exist and position to be a valid index in datas, otherwise the !! or the
	 * list write throws. notifyItemChanged rebinds only this position.
	 */
	fun setData(position: Int, entity: FeedItemEntity) {
		mAdapter!!.datas[position] = entity
		mAdapter!!.notifyItemChanged(position)
	}

	interface OnItemClickListener {
		fun like(entity: FeedItemEntity, position: Int)
		fun dislike(entity: FeedItemEntity, position: Int)
	}

	fun setData(datas: ArrayList<FeedItemEntity>, type: Int) {
		// Each call replaces the previous adapter, and type is captured here for every bind.
		mAdapter = object : SimpleAdapter<FeedItemEntity>(getContext(), datas) {
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
				// Built in code with the one-argument constructor, so no XML attributes apply to
				// the card.
				val listItemView = PeopleMadeCookListItemView(this@PeopleMadeCookView.getContext())
				return SimpleHolder(listItemView)
			}

			override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
				// A null element is bound as an empty FeedItemEntity.
				val entity = if (datas[position] != null) datas[position] else FeedItemEntity()
				(holder.itemView as PeopleMadeCookListItemView).setData(entity, position, type)
				(holder.itemView as PeopleMadeCookListItemView).setClickListener(object : PeopleMadeCookListItemView.OnItemClickListener {
					override fun onClick(type: Int, entity: FeedItemEntity) {
						val bundle = Bundle()
						// The detail route receives the entity's id, its categoryId and the type
						// the card reported, which comes from setData(list, type).
						bundle.putInt("detailId", entity.id)
						bundle.putInt("categoryId", entity.categoryId)
						bundle.putInt("type", type)

						ARouter.getInstance()
								.build("/publish/productDetail")
								.with(bundle)
								.navigation()
					}

					// Passes the tap on to the outer listener unchanged, and the outer code is
					// expected to follow up with refreshlike.
					override fun like(entity: FeedItemEntity, position: Int) {
						if (mOnClickListener != null) {
							mOnClickListener?.like(entity, position)
						}
					}

					// Passes the tap on like like does, with refreshdislike as the matching
					// follow-up.
					override fun dislike(entity: FeedItemEntity, position: Int) {
						if (mOnClickListener != null) {
							mOnClickListener?.dislike(entity, position)
						}
					}
				})
			}
		}
		rv_list?.adapter = mAdapter
	}

	/**
	 * Repeats the one-argument constructor's setup, so both must change together.
	 */
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(getContext(), R.layout.layout_people_made_cook_view, this)
		rv_list = findViewById(R.id.rv_list)
		if (rv_list != null) rv_list!!.layoutManager = StaggeredGridLayoutManager(
			2,
			StaggeredGridLayoutManager.VERTICAL
		)
		val staggeredItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
		if (rv_list != null) rv_list!!.addItemDecoration(staggeredItemDecoration)
		if (rv_list != null) rv_list!!.setHasFixedSize(true)
		if (rv_list != null) rv_list!!.isNestedScrollingEnabled = false
	}

	/**
	 * Same setup again, for inflation with a default style attribute.
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context, attrs, defStyleAttr
	) {
		inflate(getContext(), R.layout.layout_people_made_cook_view, this)
		rv_list = findViewById(R.id.rv_list)
		if (rv_list != null) rv_list!!.layoutManager = StaggeredGridLayoutManager(
			2,
			StaggeredGridLayoutManager.VERTICAL
		)
		val staggeredItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(10f))
		if (rv_list != null) rv_list!!.addItemDecoration(staggeredItemDecoration)
		if (rv_list != null) rv_list!!.setHasFixedSize(true)
		if (rv_list != null) rv_list!!.isNestedScrollingEnabled = false
	}
}
