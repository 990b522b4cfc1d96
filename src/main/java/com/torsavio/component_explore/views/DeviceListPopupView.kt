/*
 * Full-size popup that shows a vertical list of selectable devices and reports the user's choice
 * or dismissal through OnPopupListener. Every constructor runs initView, which inflates the
 * layout, attaches a SelectDeviceListAdapter to the RecyclerView and installs the click handlers.
 * setData then supplies the rows. The listener is read at click time, so it can be set after
 * construction, and clicks do nothing while it is null.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.SelectDeviceListAdapter

class DeviceListPopupView : RelativeLayout {

    interface OnPopupListener {

        fun dismiss()

        fun changeDevice(deviceInfo: SelectDeviceInfoBean)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private var titleView : View? = null
    private var rlLayout : RelativeLayout? = null
    private var rvList : RecyclerView? = null
    /**
     * Assigned in initView, which every constructor calls, so setData always finds it initialised.
     */
    private lateinit var mAdapter: SelectDeviceListAdapter

    var onPopupListener: OnPopupListener? = null

    fun initView() {
        inflate(context, R.layout.view_device_list_popup, this)

        titleView = findViewById(R.id.title_view)
        rlLayout = findViewById(R.id.rl_layout)
        rvList = findViewById(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = SelectDeviceListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onPopupListener?.apply {
                // The row's bean is looked up in the adapter's current data by the clicked
                // position. The popup is not dismissed here, so closing is left to the listener.
                changeDevice(mAdapter.data.get(position))
            }
        }
        rvList?.adapter = mAdapter

        // Tapping either the background area or the title bar asks the owner to dismiss.
        rlLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onPopupListener?.dismiss()
            }
        })

        titleView?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onPopupListener?.dismiss()
            }
        })

    }

    fun setData(list: ArrayList<SelectDeviceInfoBean>){
        mAdapter.setNewData(list)
    }

}
