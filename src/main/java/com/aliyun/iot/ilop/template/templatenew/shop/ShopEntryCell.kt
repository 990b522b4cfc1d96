/*
 * Adapts ShopEntryView as a Tangram cell. cellInited reads the product-config service, the
 * "params" extras and the style extras. It turns an optional four-value margin into padding and
 * loads a fixed banner image. postBindView then fetches the device service only if both params and
 * product info were found.
 */
package com.aliyun.iot.ilop.template.templatenew.shop

import android.content.Context
import android.util.AttributeSet

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class ShopEntryCell: ShopEntryView, ITangramViewLifeCycle {
    private var mDevice: CommonMarsDevice? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null
    private var cornerRadius = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    override fun cellInited(cell: BaseCell?) {
        cell?.run {
            // A null serviceManager leaves mProductInfo null, which later stops postBindView from
            // fetching the device.
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = extras.getJSONObject("params") as JSONObject?
            cornerRadius = style.extras?.getInteger("cornerRadius") ?: 0
            // The params margin is used only when the style carries no margin of its own.
            if (style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.run {
                    val margin = getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                    // Margin order is top, right, bottom, left, and setPadding takes left, top,
                    // right, bottom. So [8,0,8,16] becomes left 16dp, top 8dp, right 0dp, bottom
                    // 8dp, converted to px. Lists of any other length are ignored.
                    if (!margin.isNullOrEmpty() && margin.size == 4) setPadding(SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()), SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat()))
                }
            }
            setImage("https://assets.shop.example/assets/images/banner/control_mall.png")
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // mDevice is set only when both lookups in cellInited succeeded.
            if (params != null && mProductInfo != null) mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {}
}
