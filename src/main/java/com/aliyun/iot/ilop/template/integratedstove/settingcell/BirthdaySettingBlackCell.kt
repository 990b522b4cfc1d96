/*
 * Shows a settings row whose content block is hidden for shared devices and shown for owned ones,
 * and that routes to the cell's action URL when tapped. postBindView reads the device, a HashMap
 * service and the action string from the bound cell. The map supplies both the isOwned flag and
 * the query parameters added to the action.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class BirthdaySettingBlackCell : LinearLayout, ITangramViewLifeCycle {
    private val mTvState: AppCompatTextView
    private val mLayoutContent: ConstraintLayout
    private var iotId: String? = null
    /**
     * Starts true, so the content stays hidden if isOwned never parses.
     */
    private var isShared = true

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.template_view_setting_birthday_black, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.template_view_setting_birthday_black, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.template_view_setting_birthday_black, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.template_view_setting_birthday_black, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    private fun showWithState(isShow: Boolean) {
        // True hides the content layout; postBindView passes isShared, so shared devices get a
        // hidden block.
        mLayoutContent.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun postBindView(baseCell: BaseCell?) {
        baseCell?.let {
            val device = it.serviceManager?.getService(CommonMarsDevice::class.java)
            val header: HashMap<*, *>? = it.serviceManager?.getService(HashMap::class.java)
            val action = it.extras?.getString("action")
            // For example, isOwned "1" gives false and shows the block. A non-numeric value throws
            // in toInt and leaves isShared at its previous value.
            try {
                // 未取到 isOwned 时按共享处理
                isShared = (header?.get("isOwned")?.toString()?.toInt() ?: 0) == 0
            } catch (e: Exception) {
            }
            showWithState(isShared)
            iotId = device?.iotId
            // rootView is View.getRootView(): this cell while it has no parent, otherwise the top
            // view of the tree it is attached to. Each bind replaces the listener.
            rootView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // A null or empty action makes taps do nothing. A null or non-HashMap header
                    // is replaced by an empty map, and the unchecked cast lets any HashMap
                    // through.
                    if (!TextUtils.isEmpty(action)) {
                        @Suppress("UNCHECKED_CAST")
                        RouterUtil.excuter(URLUtil.getUrlWithParams(action, header as? HashMap<String, String> ?: HashMap()))
                    }
                }
            })
        }
    }

    override fun postUnBindView(baseCell: BaseCell?) {

    }

    override fun cellInited(baseCell: BaseCell?) {

    }

}
