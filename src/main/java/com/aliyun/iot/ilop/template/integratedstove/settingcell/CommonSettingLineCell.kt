/*
 * A generic Tangram settings row built from cell extras: an optional icon, a title label, a value
 * text and an optional arrow. Every constructor inflates the same layout, binds the four child
 * views, and fixes the row at full width and 51dp height with 12dp side padding. `postBindView`
 * rewrites icon visibility, label margin, text styles, texts and arrow on each call, so nothing
 * depends on a previous bind. The click listener routes to the "action" URL with the service map
 * as parameters, but only when the arrow is shown.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CommonSettingLineCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * These are filled by every constructor from the inflated layout. `postBindView` dereferences
     * `mLabelView` with !!, so the layout must contain `tv_label`.
     */
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null


    constructor(context: Context) : super(
        context
    ) {
        ViewGroup.inflate(context, R.layout.base_view_common_line, this)

        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)

        // The fixed 51dp height and full width are set here, before any parent adds the view.
        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51.0f))
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        ViewGroup.inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)

        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51.0f))
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)

        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51.0f))
    }

    constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        ViewGroup.inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)

        setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(51.0f))
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        val iconStr = cell?.extras?.getString("iconStr")
        // Both branches write the label margin, so a rebind without an icon clears a 10dp margin
        // left by an earlier bind with one.
        if (TextUtils.isEmpty(iconStr).not()) {
            mIcon?.visibility = View.VISIBLE
            ImageUtils.showImageWithDefault(context, mIcon, iconStr)
            // A 10dp left margin separates the label from the icon; without an icon it is 0.
            val params = mLabelView!!.layoutParams as LayoutParams
            params.setMargins(SizeUtils.dp2px(10f), 0, 0, 0);//4个参数按顺序分别是左上右下
            mLabelView!!.layoutParams = params
        } else {
            mIcon?.visibility = View.GONE
            val params = mLabelView!!.layoutParams as LayoutParams
            params.setMargins(0, 0, 0, 0)
            mLabelView!!.layoutParams = params
        }

        // DIP units keep the label at 15dp regardless of the user's font scale, unlike SP.
        mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        mLabelView?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        val title = cell?.extras?.getString("title")
        UIUtils.setText(mLabelView, title)


        val content = cell?.extras?.getString("content")
        mValueView?.setTextColor(resources.getColor(R.color.hxr_font_color_6))
        UIUtils.setText(mValueView, content)

        val showNextImg = cell?.extras?.getString("showNextImg")
        // Only the exact string "1" shows the arrow. "true", "0" or a missing key hide it, and
        // that also disables navigation below.
        val showArrow = "1" == showNextImg
        mArrow?.visibility = if (showArrow) View.VISIBLE else View.GONE

        //跳转
        val url = cell?.extras?.getString("action")
        // A missing service falls back to an empty map. The cast to String values is unchecked, so
        // non-String entries are not converted here.
        val map = (cell?.serviceManager?.getService(HashMap::class.java)
            ?: hashMapOf<String, String>()) as HashMap<String, String>
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Showing the arrow is the gate for navigation. For example, showNextImg "0" with
                // a non-empty action gives no routing on click, and showNextImg "1" with an empty
                // action also does nothing.
                if (showArrow && !TextUtils.isEmpty(url)) {
                    RouterUtil.excuter(URLUtil.getUrlWithParams(url, map))
                }
            }
        })


    }

    /**
     * Unbinding clears nothing. The click listener and texts stay until the next `postBindView`
     * replaces them.
     */
    override fun postUnBindView(cell: BaseCell?) {
    }
}
