/*
 * Shows a fixed layout as a Tangram cell that, when tapped, routes to a URL built from the cell's
 * "action" extra. postBindView reads the action string and a HashMap service from the cell's
 * service manager and installs a click listener holding both. The URL is only assembled at click
 * time, with the map passed as parameters to URLUtil.getUrlWithParams.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class InstructionBookCell : LinearLayoutCompat, ITangramViewLifeCycle {

    constructor(context: Context) : super(context) {
        ViewGroup.inflate(getContext(), R.layout.device_view_instruction_book_cell, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(), R.layout.device_view_instruction_book_cell, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(getContext(), R.layout.device_view_instruction_book_cell, this)
    }

    override fun postBindView(cell: BaseCell?) {
        val extra = cell?.extras
        // Null when the cell or its extras are missing, and doClick below then does nothing
        // because it skips null or empty actions.
        val actionValue = if (cell == null || extra == null) null else extra.getString("action")

        // Falls back to an empty map when no HashMap service is registered, so the URL gets no
        // extra parameters.
        val map = cell?.serviceManager?.getService(HashMap::class.java) ?: HashMap<Any, Any>()
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {

                if (!actionValue.isNullOrEmpty()) {
                    val url = URLUtil.getUrlWithParams(actionValue, map as HashMap<String, String>)
                    RouterUtil.excuter(url)
                }
            }
        })
    }

    override fun postUnBindView(cell: BaseCell?) {

    }

    override fun cellInited(cell: BaseCell?) {
    }
}
