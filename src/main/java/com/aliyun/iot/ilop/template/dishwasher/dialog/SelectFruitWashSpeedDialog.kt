/*
 * Shows a bottom dialog listing fruit wash modes as tappable items and reports the value of the
 * one picked. showDialog stores the title, modes, current value and listener, then calls
 * commitShow. initContentView wires the close button, sets the title and calls initItems, which
 * builds one FruitWashLevelItemView per mode. Tapping an item dismisses the dialog, stores its
 * value and passes it to the listener.
 */
package com.aliyun.iot.ilop.template.dishwasher.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.washer.D75ProFruitParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.view.FruitWashLevelItemView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils

class SelectFruitWashSpeedDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var ivClose: ImageView
    private lateinit var layoutItems: LinearLayout
    private lateinit var tvTitle: AppCompatTextView
    private var titleText: String = ""
    /**
     * Value of the selected mode; each item receives it through setData, and a tap overwrites it
     * with that item's value.
     */
    private var currentSelect: Int = 0
    private var modes: ArrayList<D75ProFruitParaWashModeEnum> = arrayListOf()
    private var onSelectListener: OnSelectListener? = null
    override fun initContentView(v: View?) {
        ivClose = findViewById(R.id.iv_close)
        layoutItems = findViewById(R.id.layout_items)
        tvTitle = findViewById(R.id.tv_title)
        ivClose.setOnClickListener {
            dismiss()
        }

        UIUtils.setText(tvTitle, titleText)
        initItems()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    /**
     * Fixed height of 275 dp, whatever the number of modes.
     */
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(275f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_fruitwash_level
    }

    fun showDialog(
        activity: FragmentActivity,
        title: String,
        currentSelect: Int,
        modes: ArrayList<D75ProFruitParaWashModeEnum>,
        onSelectListener: OnSelectListener
    ) {
        // Fields are assigned before commitShow because initContentView and initItems read
        // titleText, modes and currentSelect.
        this.titleText = title
        this.modes = modes
        this.currentSelect = currentSelect
        this.onSelectListener = onSelectListener
        commitShow(activity)
    }

    private fun initItems() {
        val _context = context;
        // Without a context nothing is rebuilt and any existing items stay as they were.
        if (_context != null) {
            layoutItems.removeAllViews()
            val _layoutParams = layoutItems.layoutParams
            // Exactly two modes get a 296 dp wide row; any other count, including zero, gets 342
            // dp.
            if (modes.size == 2) {
                _layoutParams.width = SizeUtils.dp2px(296f)
            } else {
                _layoutParams.width = SizeUtils.dp2px(342f)
            }
            modes.forEach { mode ->
                val _view = FruitWashLevelItemView(_context)
                _view.setData(mode, currentSelect)
                // Dismisses first, then records and reports the value; with no listener only the
                // dismissal and the record happen.
                _view.setOnClickListener { dismiss()
                        currentSelect = mode.value
                        onSelectListener?.onSelect(mode.value)
                }
                val _layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Weight 1 with wrap_content lets the items split the row's spare space evenly.
                _layoutParams.weight = 1f
                _layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                _view.layoutParams = _layoutParams
                layoutItems.addView(_view)
            }
        }
    }
    interface OnSelectListener{
        fun onSelect(value:Int)
    }
}
