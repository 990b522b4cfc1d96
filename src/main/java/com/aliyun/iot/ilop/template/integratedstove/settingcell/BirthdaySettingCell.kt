/*
 * A Tangram cell view that shows one settings row and hides or shows its content according to an
 * ownership flag read from a service map. The constructors only inflate the layout and look up
 * views. `postBindView` then takes the device service, the shared map and the cell's "action"
 * extra. It uses `isOwned` from the map to set `isShared` and the row visibility. It also installs
 * a click listener that routes to the action URL with the map's entries as parameters.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import android.text.TextUtils
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/*设置页面：生日控件*/
class BirthdaySettingCell : ConstraintLayout, ITangramViewLifeCycle {
    private val mTvState: AppCompatTextView
    private val mLayoutContent: ConstraintLayout
    private var iotId: String? = null
    /**
     * Starts as true and is only reassigned when parsing succeeds, so a failed parse keeps the
     * value from the previous bind (or true on the first).
     */
    private var isShared = true

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.template_view_setting_birthday, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.template_view_setting_birthday, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.template_view_setting_birthday, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.template_view_setting_birthday, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
    }

    /**
     * desc   : 控制展示不展示自己
     */
    private fun showWithState(isMyself: Boolean) {
        // Passing true hides the content. For example, `isOwned` "0" gives `isShared` true and the
        // content is GONE, while "1" gives false and it is VISIBLE.
        mLayoutContent.visibility = if (isMyself) View.GONE else View.VISIBLE
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        val service =
            cell.serviceManager?.getService(CommonMarsDevice::class.java)
        val map =
            cell.serviceManager?.getService(HashMap::class.java) as HashMap<String, Any>?

        val url = cell.extras?.getString("action")

        try {
            // A missing `isOwned` counts as 0. A non-numeric value such as "yes" throws
            // `NumberFormatException`, which the empty catch swallows.
            val isOwned = if (map?.get("isOwned") != null) Integer.parseInt(map["isOwned"].toString()) else 0
            isShared = isOwned== 0
        } catch (e: Exception) {
        }
        showWithState(isShared)

        iotId = service?.iotId
        // `rootView` is the top of the view hierarchy that holds this cell when bound, or the cell
        // itself while it is detached.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!TextUtils.isEmpty(url)) {
                    // The map is cast unchecked to String values, so entries pass to
                    // `getUrlWithParams` as stored. A null or empty action makes the click do
                    // nothing.
                    RouterUtil.excuter(URLUtil.getUrlWithParams(url, (map ?: HashMap<String, Any>()) as HashMap<String, String>))
                }
            }
        })
    }

    override fun postUnBindView(cell: BaseCell?) {

    }
}
