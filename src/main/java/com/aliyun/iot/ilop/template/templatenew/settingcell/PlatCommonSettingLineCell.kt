/*
 * Displays one settings row as a Tangram cell, built from a label, value, icon and arrow layout.
 * cellInited stores the cell's "params" JSON and may replace the default padding. postBindView
 * then shows the title with an arrow and makes a click route to "linkUrl". postBindView does
 * nothing unless cellInited has first set params.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatCommonSettingLineCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Set from the cell extras in cellInited. While it is null, postBindView leaves the row
     * unstyled and without a click listener.
     */
    private var params: JSONObject? = null
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var cornerRadius = 0

    init {
        inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12f),0,SizeUtils.dp2px(12f),0)
        // Fixed row size: full parent width and 51dp high, with 12dp side padding set just above.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51f))
        setBackgroundResource(com.aliyun.iot.ilop.R.color.hxr_color_white)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            this.params = cell.extras.getJSONObject("params") as JSONObject?

            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // itemStyle margin is only used when the cell style has no "margin" key of its own.
            if (cell.style.extras?.get("margin") == null) {
                // Reads dp values as [top, right, bottom, left], CSS order. A missing itemStyle or
                // margin gives an empty list.
                val margin: ArrayList<Int> = this.params?.getJSONObject("itemStyle")?.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                if (margin.isNotEmpty() && margin.size == 4) {
                    // These are applied as padding, not margin. For example, [8, 12, 8, 12] gives
                    // left 12dp, top 8dp, right 12dp and bottom 8dp.
                    setPadding(SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()), SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat()))
                }
            }

        }
    }

    /**
     * Restyles the label, icon and arrow on every bind, so the row looks the same whatever the
     * earlier state of the views.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let {
                mIcon?.visibility= View.GONE
                mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
                mLabelView?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
                UIUtils.setText(mLabelView,params?.getString("title"))
                mArrow?.visibility = View.VISIBLE
                val linkUrl = params?.getString("linkUrl")
                // Extra URL query values come from a map registered with the service manager. If
                // none is registered, an empty map is used.
                val map = cell.serviceManager?.getService(HashMap::class.java) ?: HashMap<String, String>()

                //防止快速点击
                this.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // With a null or empty linkUrl the row still takes clicks but does
                        // nothing.
                        if (!TextUtils.isEmpty(linkUrl)){
                            RouterUtil.excuter(URLUtil.getUrlWithParams(linkUrl, map as HashMap<String, String>))

                        }
                    }
                })
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
    }

}
