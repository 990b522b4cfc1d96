/*
 * Shows a bottom sheet of hood speed levels, built in code as icon-and-title items with one item
 * per HxrHoodListEntity, and reports the one the user taps. showDialog stores the list and the
 * current speed code before commitShow, and initContentView then builds the items from the stored
 * list. Each item keeps its entity as its view tag. A tap reads that tag, saves it in
 * selectItemEntity, passes it to onEnsureListener and closes the dialog. The back icon only closes
 * the dialog.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class SelectHoodStoveAutoDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var mTvTips: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mIvBack: AppCompatImageView? = null
    private var mLinearLayout: LinearLayoutCompat? = null
    /**
     * Code of the speed that is currently active; the item whose entity code equals it shows
     * iconSelect instead of iconDefault. It stays 0 until showDialog sets it.
     */
    private var selectHoodSpeed: Int = 0
    var onEnsureListener: OnEnsureListener? = null
    private var data: ArrayList<HxrHoodListEntity>? = null
    var selectItemEntity: HxrHoodListEntity? = null;
    override fun initContentView(view: View?) {
        mIvBack = findViewById<AppCompatImageView>(R.id.iv_back)
        mLinearLayout = findViewById<LinearLayoutCompat>(R.id.layout_levels)
        mTvTips = findViewById<TextView>(R.id.tv_tips)
        mTvEnsure = findViewById<TextView>(R.id.tv_ensure)
        // No items are built if showDialog was never called, because data then stays null.
        data?.let {
            showData(it)
        }
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * One listener shared by all items. It relies on each item's tag holding its
     * HxrHoodListEntity, which createItem sets.
     */
    private val selectClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            selectItemEntity = v?.tag as HxrHoodListEntity
            onEnsureListener?.onEnsure(selectItemEntity)
            dismiss()
        }
    }

    /**
     * Removes any earlier items first so a rebuild does not duplicate them. It then adds one item
     * per entity in list order and skips the null returned when no context is attached.
     */
    private fun showData(data: java.util.ArrayList<HxrHoodListEntity>) {
        if ((mLinearLayout?.childCount ?: 0) > 0) {
            mLinearLayout?.removeAllViews()
        }
        data.forEachIndexed { index, levelEntity ->
            val item = createItem(index, levelEntity)
            if (null != item) {
                mLinearLayout?.addView(item)
            }
        }
    }

    /**
     * Returns null when the dialog has no context. Every item after the first gets 38 dp of left
     * padding to space it from the previous one, so index 0 has none while indexes 1 and 2 have 38
     * dp each. The icon is 35 dp square, with the title 10 dp below it.
     */
    private fun createItem(index: Int, levelEntity: HxrHoodListEntity): LinearLayoutCompat? {
        context?.let { con ->
            val linyear = LinearLayoutCompat(con)
            linyear.orientation = LinearLayoutCompat.VERTICAL
            linyear.gravity = Gravity.CENTER
            linyear.tag = levelEntity
            if (index > 0) {
                linyear.setPadding(DensityUtil.dip2px(38f), 0, 0, 0)
            }
            val imageView = ImageView(context)
            if (selectHoodSpeed == levelEntity.code) {
                ImageUtils.showImageWithDefault(
                    context,
                    imageView,
                    levelEntity.iconSelect
                )
            } else {
                ImageUtils.showImageWithDefault(
                    context,
                    imageView,
                    levelEntity.iconDefault
                )
            }
            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                DensityUtil.dip2px(35f), DensityUtil.dip2px(35f)
            )
            imageView.layoutParams = params
            linyear.addView(imageView)

            val tv_title = TextView(context)
            tv_title.textSize = 15f
            tv_title.gravity = Gravity.CENTER
            tv_title.text = levelEntity.title
            tv_title.setPadding(0, DensityUtil.dip2px(10f), 0, 0)
            tv_title.setTextColor(con.resources.getColor(R.color.color_333333))
            linyear.addView(tv_title)
            // Clicks go to the shared selectClickListener, which finds the entity through the tag
            // set above.
            linyear.setOnClickListener(selectClickListener)
            return linyear
        }
        return null
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_hood_stove_auto_select
    }


    interface OnEnsureListener {
        fun onEnsure(selectHoodStoveAuto: HxrHoodListEntity?)
    }


    /**
     * Stores the entities and the current speed before commitShow, because initContentView reads
     * both when it builds the items.
     */
    fun showDialog(activity: FragmentActivity, subInfo: ArrayList<HxrHoodListEntity>, selectHoodSpeed: Int) {
        data = subInfo
        this.selectHoodSpeed = selectHoodSpeed
        commitShow(activity)
    }

    /**
     * The sheet is sized to its content instead of to a fixed share of the screen.
     */
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
