/*
 * Shows a vertical list of SelectDeviceInfoBean items through SelectDeviceListAdapterRefactor
 * inside an inflated popup layout and reports user actions to an OnPopupListener. Tapping a row
 * passes that row's item to changeDevice, and tapping either the rl_layout view or the title view
 * calls dismiss. Callers fill the list with setData and must assign onPopupListener themselves;
 * while it is null, these taps reach no one.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R

import java.util.ArrayList

class DeviceListPopupViewRefactor : RelativeLayout {
    private var titleView: View? = null
    private var rlLayout: RelativeLayout? = null
    private var rvList: RecyclerView? = null
    /**
     * Assigned in initView, which init runs during construction, so setData can use it.
     */
    private lateinit var mAdapter: SelectDeviceListAdapterRefactor
    var onPopupListener: OnPopupListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no primary constructor, this block runs inside each secondary constructor right after
     * its super call.
     */
    init {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.view_device_list_popup_refactor, this)
        titleView = findViewById(R.id.title_view)
        rlLayout = findViewById(R.id.rl_layout)
        rvList = findViewById(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = SelectDeviceListAdapterRefactor()
        // The position indexes the adapter's data, and the cast expects each item to be a
        // SelectDeviceInfoBean.
        mAdapter.setOnItemClickListener { _, _, position ->
            onPopupListener?.changeDevice(mAdapter.data[position] as SelectDeviceInfoBean)
        }
        rvList?.adapter = mAdapter

        rlLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onPopupListener?.dismiss()
            }
        })

        titleView?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                onPopupListener?.dismiss()
            }
        })
    }

    /**
     * The list goes straight to the adapter, so its indexes are the positions the row click reads.
     */
    fun setData(list: ArrayList<SelectDeviceInfoBean>) {
        mAdapter.setNewData(list)
    }

    interface OnPopupListener {
        fun changeDevice(device: SelectDeviceInfoBean)

        fun dismiss()
    }
}
