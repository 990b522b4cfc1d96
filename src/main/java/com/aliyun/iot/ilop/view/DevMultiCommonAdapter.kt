/*
 * An abstract list adapter that shows the steps of a multi-stage cooking recipe, one row per step,
 * with a delete button. Subclasses only supply getModeName, which turns a mode code into display
 * text. The backing list can be swapped with setData, which refreshes the list. Delete clicks
 * report the row position to the registered OnResultLitener, and the adapter leaves any removal to
 * that listener.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp

import java.util.ArrayList

/**
 * 多段烹饪食谱
 */
abstract class DevMultiCommonAdapter(context: Context,
                                     mDataList: ArrayList<MultiStageContentSimpleProp>) : BaseAdapter() {

    interface OnResultLitener {
        fun onDelete(position: Int)
    }

    /**
     * These hold the views of the most recently built row only; getView overwrites them on every
     * call.
     */
    private lateinit var mStep_no_tv: TextView
    private lateinit var mStep_mode_tv: TextView
    private lateinit var mStep_temp_tv: TextView
    private lateinit var mStep_time_tv: TextView
    private lateinit var mDel_iv: ImageView


    private var mDataList: ArrayList<MultiStageContentSimpleProp> = mDataList
    private val inflater: LayoutInflater
    private val context: Context
    private var onResultLitener: OnResultLitener? = null

    init {
        this.context = context
        inflater = LayoutInflater.from(context)
    }

    fun setData(mDataList: ArrayList<MultiStageContentSimpleProp>) {
        this.mDataList = mDataList
        notifyDataSetChanged()
    }

    fun setResultLitener(onResultLitener: OnResultLitener?) {
        this.onResultLitener = onResultLitener
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): MultiStageContentSimpleProp {
        return mDataList.get(position)
    }

    /**
     * Item ids are just positions, so they change when steps are removed or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show only after
     * notifyDataSetChanged.
     */
    fun getData(): ArrayList<MultiStageContentSimpleProp> {
        return mDataList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is never reused. Fields left unset
        // therefore keep the layout's default text rather than stale text from another step.
        val view = inflater.inflate(R.layout.item_multi_step, null)
        mStep_no_tv = view.findViewById(R.id.cookbook_step_no_tv)
        mStep_mode_tv = view.findViewById(R.id.cookbook_step_mode_tv)
        mStep_temp_tv = view.findViewById(R.id.cookbook_step_temp_tv)
        mStep_time_tv = view.findViewById(R.id.cookbook_step_time_tv)
        mDel_iv = view.findViewById(R.id.del_iv)
        if (mDataList.size > 0) {
            val prop = mDataList[position]
            mStep_no_tv.setText(getStepNo(position))
            // A zero mode, temperature or timer counts as not set, and its text view is left
            // untouched.
            if (prop.getMode() != 0) {
                mStep_mode_tv.setText(getModeName(prop.getMode()!!))
            }
            if (prop.getTemp() != 0) {
                mStep_temp_tv.setText(prop.getTemp().toString() + "℃")
            }
            if (prop.getTimer() != 0) {
                // The timer value is passed as the format argument of the no_minites string
                // resource.
                mStep_time_tv.setText(context.getString(R.string.no_minites, prop.getTimer()))
            }
        }
        // The lambda captures this row's position, so the listener learns which step to delete.
        // With no listener the click does nothing.
        mDel_iv.setOnClickListener(View.OnClickListener { v ->
            if (onResultLitener != null) {
                onResultLitener!!.onDelete(position)
            }
        })
        return view
    }

    abstract fun getModeName(mode: Int): String

    /**
     * Only positions 0 to 2 have a label; any later step gets an empty string.
     */
    private fun getStepNo(index: Int): String {
        when (index) {
            0 -> return "第一步"
            1 -> return "第二步"
            2 -> return "第三步"
            else -> return ""
        }
    }
}
