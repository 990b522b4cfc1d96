/*
 * Shows one temperature-controlled cooking list entry as a name and a temperature in ℃, and
 * reports clicks on its container with the entity last given to setData. The listener and the
 * entity are set separately, so a click before setData passes null and a click before
 * setClickListener is ignored.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class TempControlCookListItemNewView : LinearLayout {

    private var cl_layout: LinearLayout? = null
    private var tv_name: TextView? = null
    private var tv_temp: TextView? = null
    private var mEntity: TempControlCookListEntity? = null
    private var mOnClickListener: OnItemClickListener? = null
    private var mPosition = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        inflate(getContext(), R.layout.view_item_temp_control_cooklist_new_item, this)
        cl_layout = findViewById<LinearLayout>(R.id.layout_container)
        tv_name = findViewById<TextView>(R.id.tv_name)
        tv_temp = findViewById<TextView>(R.id.tv_temp)

        // Reads mEntity at click time, so a reused item reports whatever setData stored last.
        cl_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (null != mOnClickListener) {
                    mOnClickListener?.onClick(mEntity)
                }
            }
        })
    }

    fun setClickListener(listener: OnItemClickListener) {
        mOnClickListener = listener
    }

    fun setData(entity: TempControlCookListEntity, mPosition: Int) {
        mEntity = entity
        this.mPosition = mPosition
        tv_name?.text = entity.name
        // For example, a temp of 180 is shown as 180℃.
        tv_temp?.text = "${entity.temp}℃"
    }


    fun setItemSelected(isSelected: Boolean) {
        // Only the container's selected flag changes; the texts are left as they are.
        cl_layout?.isSelected = isSelected
    }

    interface OnItemClickListener {
        fun onClick(entity: TempControlCookListEntity?)
    }

}
