/*
 * A device picker panel that lists scene entries in a RecyclerView, one row per entry, and
 * highlights the row whose device title equals the selected string. Every constructor runs
 * initView, so the adapter exists before setData can be called. setData stores the selected title
 * and replaces the list. A tap forwards the tapped item and its index to
 * onPopupListener.changeDevice.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class SceneDeviceSelectPopWindow : RelativeLayout {

    private var rvList: RecyclerView? = null
    private lateinit var mAdapter: BaseQuickAdapter<SmartSceneEntityNew, BaseViewHolder>

    /**
     * When this is null, taps on rows are ignored.
     */
    var onPopupListener: OnPopupListener? = null

    /**
     * Compared with each row's deviceTitle while binding; it stays null until setData runs, so no
     * row is highlighted before then.
     */
    private var select: String? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.refactor_scene_device_pop, this)

        rvList = findViewById(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter =
            object :
                BaseQuickAdapter<SmartSceneEntityNew, BaseViewHolder>(R.layout.refactor_scene_device_pop_item) {
                override fun convert(holder: BaseViewHolder, item: SmartSceneEntityNew) {
                    val textView = holder.getView<TextView>(R.id.tv_device_name)
                    // The label is the device title followed by a fixed suffix.
                    UIUtils.setText(
                        textView,
                        item.deviceTitle + "的场景"
                    )

                    // Highlight the currently selected device
                    if (select == item.deviceTitle) {
                        // Both branches set a background because row holders are recycled; without
                        // the reset, a reused row would keep an earlier highlight.
                        textView.setBackgroundResource(R.drawable.refactor_bg_radius_f2ebe7_5)
                    } else {
                        textView.setBackgroundResource(R.color.transparent)
                    }
                }
            }

        // The position indexes mAdapter.data, which is the list last passed to setData.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                onPopupListener?.apply {
                    changeDevice(mAdapter.data[position], position)
                }
            }
        }

        rvList?.adapter = mAdapter
    }

    fun setData(selectDevice: String, list: ArrayList<SmartSceneEntityNew>) {
        // Stored before setNewData so that the rows bound by the refresh already compare against
        // the new selection.
        select = selectDevice
        mAdapter.setNewData(list)
    }

    interface OnPopupListener {

        fun changeDevice(item: SmartSceneEntityNew, position: Int)

        fun dismiss()
    }
}
