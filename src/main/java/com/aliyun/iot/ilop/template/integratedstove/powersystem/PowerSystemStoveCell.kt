/*
 * A Tangram card view for the integrated stove's power switch. Every constructor runs initView,
 * which inflates the same layout into this LinearLayout, caches its status text and switch views,
 * and adds a default foreground. The Tangram lifecycle callbacks have empty bodies, so nothing is
 * bound from the cell at present.
 */
package com.aliyun.iot.ilop.template.integratedstove.powersystem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PowerSystemStoveCell : LinearLayout, ITangramViewLifeCycle {
    private var mStatusProperty: StatusPropertyImpl? = null
    private var sysPowerImpl: SysPowerImpl? = null
    /**
     * These lateinit views are assigned in initView, which every constructor calls, so they are
     * set before any lifecycle callback runs.
     */
    private lateinit var mStateView: TextView
    private lateinit var mStateSwitch: Switch
    private var powerState = false
    constructor(context: Context?) : super(context) {
        initView()

    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }
    /**
     * Passing this as the root attaches the inflated layout as children, so the findViewById calls
     * right after can find dev_power_tv and switch_btn.
     */
    fun initView() {

        // 1, inflate
        View.inflate(context, R.layout.power_switch_two_view, this)
        // 2, find children views
        mStateView = findViewById<TextView>(R.id.dev_power_tv)
        mStateSwitch = findViewById<Switch>(R.id.switch_btn)
        // 3, add default foreground
        setForeground(context.resources.getDrawable(R.drawable.template_cell_foreground))
    }
    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {

    }

    override fun postUnBindView(cell: BaseCell?) {

    }
}
