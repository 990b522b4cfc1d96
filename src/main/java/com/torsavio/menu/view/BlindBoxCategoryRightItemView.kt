/*
 * Shows one category title above a four-column grid of its sub-categories, and marks the cell
 * whose parent id and id match the selected pair. setData stores that pair and replaces the grid
 * data. setSelectListener must be called before any cell is tapped, because the listener is
 * lateinit and reading it unset throws UninitializedPropertyAccessException.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.dialog.BlindBoxSceneDialog

/**
 * 右侧分类数据展示外层承载view
 */
class BlindBoxCategoryRightItemView : FrameLayout {
    private val mLLLayout: LinearLayout
    private val mTvName: TextView
    private val mRvCategory: RecyclerView
    private var mAdapter: BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>
    /**
     * This is the selected parent id and sub-category id, with both defaulting to 0 until setData
     * is called.
     */
    private var selectPid : Int = 0
    private var selectId : Int = 0

    private lateinit var mOnClickListener : BlindBoxSceneDialog.SelectSceneListener

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_cookbook_blindbox_scene_item, this)
        mLLLayout = findViewById(R.id.ll_layout)
        mTvName = findViewById(R.id.tv_scene_item_title)
        mRvCategory = findViewById(R.id.rv_category)
        mRvCategory.layoutManager = GridLayoutManager(getContext(), 4)
        mAdapter = object : BaseQuickAdapter<CookBookClassifyEntity.SubListDTO, BaseViewHolder>(
            R.layout.item_blindbox_classify_detail, emptyList()
        ) {
            override fun convert(helper: BaseViewHolder, item: CookBookClassifyEntity.SubListDTO?) {
                item?.apply {
                    helper.getView<TextView>(R.id.tv_name)?.text = name ?: ""
                    helper.getView<LinearLayout>(R.id.content)?.setOnClickListener {
                        // The bound sub-category item itself is handed to the listener, so the
                        // receiver gets its ids, name and url.
                        mOnClickListener.showItem(item)
                    }

                    ImageUtils.showImageWithPlaceholder(
                        context,
                        helper.getView<ImageView>(R.id.iv_scene),
                        url,
                        R.drawable.hxr_img_placeholder_common
                    )

                    val image = helper.getView<ImageView>(R.id.iv_select_item)
                    // For example, with selectPid 3 and selectId 12, only a cell whose parentId
                    // converts to 3 and whose id converts to 12 shows the check image. A null
                    // parentId or id yields null, which never equals an Int, so that cell stays
                    // hidden.
                    if (selectPid == this@apply.parentId?.toInt() && selectId == this@apply.id?.toInt()){
                        image?.visibility = View.VISIBLE
                    }else{
                        image?.visibility = View.GONE
                    }
                }
            }
        }
        mRvCategory.setAdapter(mAdapter)
    }

    fun setData(root: CookBookClassifyEntity, selectPid : Int, selectId : Int) {
        // The selection is stored before setNewData so that the rebinding it triggers compares
        // against the new values.
        this.selectPid = selectPid
        this.selectId = selectId
        mTvName.text = root.name
        mAdapter.setNewData(root.subList)
    }

    fun setSelectListener(onClick: BlindBoxSceneDialog.SelectSceneListener) {
        mOnClickListener = onClick
    }
}
