/*
 * Displays a settings row with a white label, a trailing arrow and a hidden icon, driven by
 * Tangram's cell lifecycle. cellInited runs first and copies the cell's params object into a
 * field, applying any item margin as padding. postBindView then reads the title and linkUrl from
 * those stored params and installs a RouteClickListener. Because postBindView depends on the
 * params saved by cellInited, a cell without params keeps the layout's defaults and gets no new
 * click handler.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class PlatCommonSettingLineBlackCell : LinearLayout, ITangramViewLifeCycle {

    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mArrow: ImageView? = null
    private var mIcon: ImageView? = null
    private var params: JSONObject? = null
    private var cornerRadius = 0
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    override fun cellInited(cell: BaseCell?) {
        cell?.let { bc ->
            mProductInfo = bc.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = bc.extras.getJSONObject("params") as JSONObject?
            cornerRadius = bc.style.extras?.getInteger("cornerRadius") ?: 0
            // The item margin inside params is used only when the cell style itself has no margin
            // entry.
            if (bc.style.extras?.get("margin") == null) {
                val itemStyle: JSONObject? = params?.getJSONObject("itemStyle")
                itemStyle?.let {
                    var marginArray = it.getObject<ArrayList<Int>>("margin", ItemMarginTypeReference())
                    // A null result becomes an empty list, which the size check below then skips.
                    if (marginArray.isNullOrEmpty())
                        marginArray = ArrayList()
                    // margin is given as [top, right, bottom, left]
                    if (marginArray.isNotEmpty() && marginArray.size == 4) {
                        // setPadding takes left, top, right, bottom, so [8, 16, 4, 12] gives 12dp
                        // left, 8dp top, 16dp right and 4dp bottom. Lists of any other length
                        // leave the padding unchanged.
                        setPadding(
                            SizeUtils.dp2px(marginArray[3].toFloat()),
                            SizeUtils.dp2px(marginArray[0].toFloat()),
                            SizeUtils.dp2px(marginArray[1].toFloat()),
                            SizeUtils.dp2px(marginArray[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let { bc ->
            params?.let { cellParams ->
                mIcon?.visibility = GONE
                // Text size and colour are set on every bind, replacing whatever the layout
                // declared.
                mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                mLabelView?.setTextColor(resources.getColor(R.color.white))
                UIUtils.setText(mLabelView, cellParams.getString("title"))
                mArrow?.visibility = VISIBLE
                val link = cellParams.getString("linkUrl")
                // This local params shadows the field and holds the route query values: the
                // HashMap service from the cell's service manager, or an empty map when none is
                // registered.
                val params = bc.serviceManager?.getService(HashMap::class.java) ?: HashMap<Any, Any>()
                setOnClickListener(RouteClickListener(link, params))

            }
        }
    }

    /**
     * Nothing is cleared here, so the click listener from the last bind stays attached.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }

    /**
     * Each constructor inflates the same layout and caches its four child views; the bind methods
     * never write to the value view.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.base_view_common_line_black, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
    }

}
