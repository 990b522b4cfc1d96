/*
 * Renders one tappable settings-style row for a cooking temperature curve entry inside a
 * Tangram-style list, and opens a web page for that curve when tapped. The constructors inflate a
 * shared row layout and size it, and postBindView fills the row from the cell's extras and the
 * device service. postBindView also stores the device's productKey, iotId and curve-switch
 * property in fields, and the click listener reads them only when the row is tapped. A tap records
 * an analytics event, then builds a URL with those values plus the Wi-Fi MAC and passes it to the
 * router.
 */
package com.aliyun.iot.ilop.template.integratedstove.cooktempcurve

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookingCurveSwitchImpl
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

class CookTempCurveCell : ConstraintLayout, ITangramViewLifeCycle {

    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null

    /**
     * All three constructors repeat the same inflate, lookup, padding and 51dp full-width sizing,
     * so a change to the row setup must be made in each one.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
        setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51f)))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
        setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51f)))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
        setLayoutParams(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51f)))

    }


    /**
     * These are empty or null until postBindView runs, and each bind overwrites them, so a tap
     * uses the values from the most recent bind.
     */
    var productKey = ""
    var iotId = ""
    var curveSwitchImpl: CookingCurveSwitchImpl? = null

    /**
     * Nothing is prepared at init time, because the device and extras are only read when the cell
     * is bound.
     */
    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {

        // If the cell, its service manager or the device service is missing, device is null and
        // the fields fall back to "" and null.
        val device: CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        productKey = device?.productKey ?: ""
        iotId = device?.iotId ?: ""
        // The safe cast leaves curveSwitchImpl null when the property is absent or has another
        // type, and the URL then sends 0.
        curveSwitchImpl = device?.getParamImpl("CookingCurveSwitch") as? CookingCurveSwitchImpl
        val imgStr = (cell?.extras?.getString("iconStr"))
        // The 10dp left margin on the label is applied only when an icon is shown, giving a gap
        // after it; otherwise it is reset, as the row may be recycled.
        if (!TextUtils.isEmpty(imgStr)) {
            mIcon?.visibility = View.VISIBLE
            ImageUtils.showImageWithDefault(getContext(), mIcon, imgStr)
            val layoutParams = mLabelView!!.layoutParams as LayoutParams
            layoutParams.setMargins(SizeUtils.dp2px(10f), 0, 0, 0)
            mLabelView!!.layoutParams = layoutParams
        } else {
            mIcon?.visibility = View.GONE

            val layoutParams = mLabelView!!.layoutParams as LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            mLabelView!!.layoutParams = layoutParams
        }
        mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        mLabelView?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        UIUtils.setText(mLabelView, cell?.extras?.getString("title"))

        UIUtils.setText(mValueView, cell?.extras?.getString("content"))
        mValueView?.setTextColor(resources.getColor(R.color.color_B2B2B2))
        // A missing extra gives null, and null.equals("1") is false in Kotlin, so the arrow stays
        // hidden unless the value is exactly "1".
        val arrow = (cell?.extras?.getString("showNextImg")).equals("1")
        mArrow?.visibility = if (arrow) View.VISIBLE else View.GONE
        val action = cell?.extras?.getString("action")
        val serviceParams = if (cell?.serviceManager != null) {
            cell.serviceManager!!.getService(HashMap::class.java)
        } else {
            null
        }
        val params = serviceParams ?: HashMap<String,String>()
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The MAC is read at tap time rather than bind time, so it reflects the device's
                // current property; it becomes "" when unavailable.
                val wifiMac = device?.getParamImpl("WifiMac") as? WifiMacImpl
                var mac = wifiMac?.state ?: ""

                val objectHashMap: HashMap<String, String> = hashMapOf()
                val productKey = device?.productKey
                // A null product key is passed as "" so the lookup always receives a string.
                objectHashMap.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(productKey ?: ""))
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_COOKING_CURVE_ENTER", objectHashMap)
                var url = "https://club.cookhub.example/web/pages/E70/cookingCurve.html?wifimac=${mac}&iotId=${iotId}&productKey=${this@CookTempCurveCell.productKey}"
                // The switch state's value is appended as-is; for example, a null impl or state
                // yields "&CookingCurveSwitch=0".
                url += "&CookingCurveSwitch=${curveSwitchImpl?.state?.value ?: 0}"
                RouterUtil.excuter(url)
            }
        })
    }

    /**
     * Nothing is released on unbind, because the next postBindView overwrites the fields, the
     * row's views and the click listener.
     */
    override fun postUnBindView(cell: BaseCell?) {
    }
}
