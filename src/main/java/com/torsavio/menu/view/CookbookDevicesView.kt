/*
 * Shows a horizontal, single-choice strip of cooking devices inside an inflated layout and reports
 * which one is chosen. A caller passes a list to setData, which records the last preselected
 * index, hands the list to a BaseQuickAdapter and scrolls to that entry. The adapter's convert
 * styles each row from supportIntellect, isBind and hasSelect. A row click flips the check flags
 * on the entities themselves, so the list given to setData is the shared selection state that
 * selectDevice reads later. lastSelectIndex tracks which row to redraw when the selection moves,
 * and selectDeviceListener is told of each change.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookDetailDeviceEntity
import com.renlano.huofen.util.SizeUtils

class CookbookDevicesView : ConstraintLayout {
    /**
     * Declared val with no primary constructor, so each of the three constructors below must
     * assign it, and mAdapter too.
     */
    private val mRvList: RecyclerView

    /**
     * The same list object that was given to setData, so the adapter and this view see the same
     * entities. It is null until the first non-empty setData and is kept when a later call passes
     * an empty list.
     */
    private var currentDevices: ArrayList<CookDetailDeviceEntity>? = null

    private val mAdapter: BaseQuickAdapter<CookDetailDeviceEntity, BaseViewHolder>

    /**
     * Row index of the checked entity, or -1 when none is checked; setData derives it from the
     * data and a row click updates it.
     */
    private var lastSelectIndex = -1

    /**
     * Scans currentDevices in order and returns the first entity whose hasSelect() is true; null
     * when no list was set or nothing is checked.
     */
    val selectDevice: CookDetailDeviceEntity?
        get() {
            currentDevices?.forEach {
                if (it.hasSelect()) {
                    return it
                }
            }

            return null
        }

    /**
     * Called only when a click moves the selection to a different row, with the newly checked
     * entity and its adapter position.
     */
    interface OnSelectDeviceListener {
        fun onSelect(entity: CookDetailDeviceEntity, position: Int)
    }

    var selectDeviceListener: OnSelectDeviceListener? = null


    /**
     * Inflates the layout, builds the adapter and click handling, then wires up the RecyclerView;
     * the two other constructors repeat these same steps.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_devices, this)

        mRvList = findViewById(R.id.rv_list)

        // Row binding: entities whose supportIntellect is 1 get the offline selector background
        // and blue text, and show the state label only when isBind() is true; any other value gets
        // the other selector, orange text and a hidden state label.
        mAdapter = object : BaseQuickAdapter<CookDetailDeviceEntity, BaseViewHolder>(R.layout.view_cookbook_detail_device_item) {
            override fun convert(helper: BaseViewHolder, item: CookDetailDeviceEntity?) {
                val layoutItem: ConstraintLayout? = helper.getView(R.id.layout_item)
                val typeName: TextView? = helper.getView(R.id.tv_type_name)
                val tips: TextView? = helper.getView(R.id.tv_tips)
                val state: TextView? = helper.getView(R.id.tv_state)

                item?.apply {
                    if (supportIntellect == 1) {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_offline_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))

                        val isBind = isBind()

                        if (isBind) {
                            state?.visibility = View.VISIBLE
                        } else {
                            state?.visibility = View.GONE
                        }
                    } else {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))

                        state?.visibility = View.GONE
                    }

                    // Drives the selected state of the background selector, so a checked entity
                    // draws as selected every time its row is bound.
                    layoutItem?.isSelected = hasSelect()

                    // productModel fills the type name and text fills the tip line.
                    UIUtils.setText(typeName, productModel)
                    UIUtils.setText(tips, text)
                }
            }
        }

        // Clicking a row that is already checked does nothing, so a click can move the selection
        // but never clear it. Example: entries 0 to 3 with entry 2 checked give lastSelectIndex 2;
        // clicking entry 0 unchecks entry 2 and redraws row 2, checks entry 0, sets
        // lastSelectIndex to 0, redraws row 0 and calls onSelect with entry 0 and position 0.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (item != null && !item.hasSelect()) {
                selectDevice?.let {
                    // With no earlier selection, lastSelectIndex is -1 and only the clicked row
                    // gets checked.
                    if (lastSelectIndex >= 0) {
                        it.setCheck(false)
                        // Puts the unchecked entity back at its old index so the adapter redraws
                        // that row without its selected background.
                        mAdapter.setData(lastSelectIndex, it)
                    }
                }

                item.setCheck(true)
                lastSelectIndex = position

                // Redraws the clicked row so that convert applies the selected state.
                mAdapter.setData(position, item)

                // Runs after both rows are updated, so selectDevice already returns this item
                // inside onSelect.
                selectDeviceListener?.onSelect(item, position)
            }
        }

        // Lays rows out left to right and separates them with a 10 dp transparent gap, with no
        // bottom line.
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvList.adapter = mAdapter
        val decoration = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(10f).toInt(), R.color.transparent)
        decoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(decoration)
    }

    /**
     * An empty list is ignored, leaving the previous devices and selection on screen. The loop
     * does not stop at the first match, so if several entries are checked, lastSelectIndex ends at
     * the last one; if none is checked it stays at -1.
     */
    fun setData(devices: ArrayList<CookDetailDeviceEntity>) {
        if (devices.isNotEmpty()) {
            currentDevices = devices

            lastSelectIndex = -1
            for (i in devices.indices) {
                if (devices[i].hasSelect()) {
                    lastSelectIndex = i
                }
            }

            // The adapter works on this same list, so later clicks change the entities the caller
            // still holds.
            mAdapter.setNewData(devices)

            // Skips the scroll when no entry is preselected (index -1).
            if (lastSelectIndex in devices.indices) {
                mRvList.smoothScrollToPosition(lastSelectIndex)
            }
        }
    }

    /**
     * Constructor used for inflation from XML; it sets up the view in the same way as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_devices, this)

        mRvList = findViewById(R.id.rv_list)

        mAdapter = object : BaseQuickAdapter<CookDetailDeviceEntity, BaseViewHolder>(R.layout.view_cookbook_detail_device_item) {
            override fun convert(helper: BaseViewHolder, item: CookDetailDeviceEntity?) {
                val layoutItem: ConstraintLayout? = helper.getView(R.id.layout_item)
                val typeName: TextView? = helper.getView(R.id.tv_type_name)
                val tips: TextView? = helper.getView(R.id.tv_tips)
                val state: TextView? = helper.getView(R.id.tv_state)

                item?.apply {
                    if (supportIntellect == 1) {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_offline_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))

                        val isBind = isBind()

                        if (isBind) {
                            state?.visibility = View.VISIBLE
                        } else {
                            state?.visibility = View.GONE
                        }
                    } else {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))

                        state?.visibility = View.GONE
                    }

                    layoutItem?.isSelected = hasSelect()

                    UIUtils.setText(typeName, productModel)
                    UIUtils.setText(tips, text)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (item != null && !item.hasSelect()) {
                selectDevice?.let {
                    if (lastSelectIndex >= 0) {
                        it.setCheck(false)
                        mAdapter.setData(lastSelectIndex, it)
                    }
                }

                item.setCheck(true)
                lastSelectIndex = position

                mAdapter.setData(position, item)

                selectDeviceListener?.onSelect(item, position)
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvList.adapter = mAdapter
        val decoration = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(10f).toInt(), R.color.transparent)
        decoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(decoration)
    }

    /**
     * Styled constructor; it forwards defStyleAttr to ConstraintLayout and repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cookbook_devices, this)

        mRvList = findViewById(R.id.rv_list)

        mAdapter = object : BaseQuickAdapter<CookDetailDeviceEntity, BaseViewHolder>(R.layout.view_cookbook_detail_device_item) {
            override fun convert(helper: BaseViewHolder, item: CookDetailDeviceEntity?) {
                val layoutItem: ConstraintLayout? = helper.getView(R.id.layout_item)
                val typeName: TextView? = helper.getView(R.id.tv_type_name)
                val tips: TextView? = helper.getView(R.id.tv_tips)
                val state: TextView? = helper.getView(R.id.tv_state)

                item?.apply {
                    if (supportIntellect == 1) {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_offline_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_4178F5))

                        val isBind = isBind()

                        if (isBind) {
                            state?.visibility = View.VISIBLE
                        } else {
                            state?.visibility = View.GONE
                        }
                    } else {
                        layoutItem?.setBackgroundResource(R.drawable.cookbook_bg_device_item_selector)

                        typeName?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))
                        tips?.setTextColor(context.resources.getColor(R.color.cookbook_color_F06101))

                        state?.visibility = View.GONE
                    }

                    layoutItem?.isSelected = hasSelect()

                    UIUtils.setText(typeName, productModel)
                    UIUtils.setText(tips, text)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (item != null && !item.hasSelect()) {
                selectDevice?.let {
                    if (lastSelectIndex >= 0) {
                        it.setCheck(false)
                        mAdapter.setData(lastSelectIndex, it)
                    }
                }

                item.setCheck(true)
                lastSelectIndex = position

                mAdapter.setData(position, item)

                selectDeviceListener?.onSelect(item, position)
            }
        }

        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvList.adapter = mAdapter
        val decoration = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(10f).toInt(), R.color.transparent)
        decoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(decoration)
    }
}
