/*
 * A Tangram cell view that draws one dark settings row with a title and an arrow, and on tap opens
 * a web page built from a configured link plus token and modelName parameters. cellInited reads
 * the cell's "params" object and, when the style has no margin, turns itemStyle.margin into
 * padding. postBindView looks up the device, styles the row from params and installs the click
 * handler. Because postBindView does nothing without params, it depends on cellInited having run
 * first. postUnBindView is empty, so each bind simply replaces the previous click listener.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunmiCommonSettingLineBlackCell : LinearLayout, ITangramViewLifeCycle  {
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null
    private var mDevice: MimemexDevice? = null

    /**
     * JSON taken from the cell extras under "params"; the code reads "title", "linkUrl" and
     * "itemStyle" from it.
     */
    private var params: JSONObject? = null
    private var iotId: String? = null
    /**
     * Taken from the style extras' "cornerRadius", defaulting to 0 when the extras or the key are
     * missing.
     */
    private var cornerRadius: Int = 0

    constructor(context: Context) : super(context) {
        inflate(context, com.tortelin.mylibrary.R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(com.tortelin.mylibrary.R.id.tv_label)
        mValueView = findViewById(com.tortelin.mylibrary.R.id.tv_value)
        mIcon = findViewById(com.tortelin.mylibrary.R.id.iv_icon)
        mArrow = findViewById(com.tortelin.mylibrary.R.id.iv_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, com.tortelin.mylibrary.R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(com.tortelin.mylibrary.R.id.tv_label)
        mValueView = findViewById(com.tortelin.mylibrary.R.id.tv_value)
        mIcon = findViewById(com.tortelin.mylibrary.R.id.iv_icon)
        mArrow = findViewById(com.tortelin.mylibrary.R.id.iv_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, com.tortelin.mylibrary.R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(com.tortelin.mylibrary.R.id.tv_label)
        mValueView = findViewById(com.tortelin.mylibrary.R.id.tv_value)
        mIcon = findViewById(com.tortelin.mylibrary.R.id.iv_icon)
        mArrow = findViewById(com.tortelin.mylibrary.R.id.iv_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, com.tortelin.mylibrary.R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(com.tortelin.mylibrary.R.id.tv_label)
        mValueView = findViewById(com.tortelin.mylibrary.R.id.tv_value)
        mIcon = findViewById(com.tortelin.mylibrary.R.id.iv_icon)
        mArrow = findViewById(com.tortelin.mylibrary.R.id.iv_arrow)
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell == null) return
        // The value is null when the cell has no "params" entry, which later makes postBindView
        // skip all styling.
        params = cell.extras.getJSONObject("params") as JSONObject?
        cornerRadius = cell.style.extras?.getInteger("cornerRadius")?: 0

        //样式中未配置 margin 时，用 itemStyle 的 margin（上、右、下、左）作为内边距
        if (cell.style.extras?.get("margin") == null) {
            var itemStyle = params?.getJSONObject("itemStyle")
            if (itemStyle != null) {
                // Parsed as a list of integers in dp; a missing key yields null.
                var value = itemStyle.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                if (value == null) {
                    // An empty list takes the place of null so that the size check below simply
                    // skips the padding.
                    value = arrayListOf()
                }
                // Only a list of exactly four values is applied; any other length leaves the
                // current padding unchanged.
                if (!(value as ArrayList<Int>).isEmpty() && (value as ArrayList<Int>).size == 4) {
                    // The list order top, right, bottom, left is remapped to setPadding's left,
                    // top, right, bottom; for example, [10,20,30,40] gives left 40dp, top 10dp,
                    // right 20dp and bottom 30dp.
                    setPadding(SizeUtils.dp2px(value!![3].toFloat()), SizeUtils.dp2px(value[0].toFloat()), SizeUtils.dp2px(value!![1].toFloat()), SizeUtils.dp2px(value!![2].toFloat()))
                }
            }
        }
    }

    /**
     * There are no registrations or resources to release here.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val serviceManager = cell.serviceManager
            mDevice = serviceManager?.getService(MimemexDevice::class.java)
            iotId = mDevice?.iotId

            // Without params the row keeps its layout defaults and gets no click listener.
            if (params != null) {
                mIcon?.visibility = View.GONE

                // The size and color are fixed here and are not read from params.
                mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                mLabelView?.setTextColor(resources.getColor(R.color.white))

                val title = params!!.getString("title")
                UIUtils.setText(mLabelView, title)

                mArrow?.setVisibility(View.VISIBLE)

                // Captured once per bind; a null or empty link makes taps do nothing.
                val detailUrl = params!!.getString("linkUrl")
                // Stays empty when no device service is bound, in which case the URL gets no token
                // or modelName parameters.
                val valueMap: MutableMap<String, String> = HashMap()
                mDevice?.let {
                    // Every "." in the product key becomes "mars"; for example, "a.b" becomes
                    // "amarsb".
                    val modelStr = it.productKey.replace(".", "mars")
                    // The share-info access token is preferred, then the manager's user token, and
                    // an empty string is used if both are null.
                    val yunMiToken = it.mimemexShareDeviceInfo?.yunMiAccessToken
                        ?: MimemexManager.getInstance().userAccessToken
                    valueMap["token"] = yunMiToken ?: ""
                    valueMap["modelName"] = modelStr
                }

                setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        if (!TextUtils.isEmpty(detailUrl)) {
                            // The cast holds because valueMap was created as a HashMap.
                            val url = com.tortelin.mylibrary.protocol.util.URLUtil.getUrlWithParams(detailUrl, valueMap as HashMap<String, String>)
                            // Opens the built URL with the DARK web display style.
                            RouterUtil.excuter(WebShowStyleEnum.DARK.style, url)

                        }
                    }
                })
            }
        }

    }
}
