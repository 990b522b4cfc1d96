package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

open class CommonInstructionsCell : ConstraintLayout, ITangramViewLifeCycle{
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null

    /**
     * Stays null until cellInited runs, and stays null afterwards if the cell or its service
     * manager is null.
     */
    private var mDevice: CommonMarsDevice? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.base_view_common_instructions, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        // Gives 16dp side padding. A width of -1 is MATCH_PARENT, so the row spans its parent's
        // width at a fixed 35dp height.
        setPadding(SizeUtils.dp2px(16F), 0, SizeUtils.dp2px(16F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(35F))
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        }
    }

    override fun postBindView(cell: BaseCell?) {
        mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        mLabelView?.setTextColor(resources.getColor(R.color.color_FB722D))
        UIUtils.setText(mLabelView, "查看电子说明书")
        // A missing service, a service that is not a HashMap, or a missing productType key all
        // give an empty string. A present value goes through toString, so 12 becomes "12".
        val productType = (cell?.serviceManager?.getService(HashMap::class.java) as? HashMap<String, Any>
                )?.get("productType")?: ""
        val params = HashMap<String, String>()
        params["funType"] = "1"
        params["deviceType"] = productType.toString()
        // The listener is replaced on every bind, so a reused view routes with the params from its
        // latest bind only.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", params))
            }
        })
    }

    /**
     * This constructor has the same body as the one-argument constructor, so a change to inflation
     * or sizing has to be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.base_view_common_instructions, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(16F), 0, SizeUtils.dp2px(16F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(35F))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.base_view_common_instructions, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(16F), 0, SizeUtils.dp2px(16F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(35F))
    }

    override fun postUnBindView(cell: BaseCell?) {

    }


}
