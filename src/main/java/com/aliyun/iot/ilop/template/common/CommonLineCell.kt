/*
 * Renders one row from a Tangram cell's extras: an optional icon from iconStr, a title, a content
 * value, and an arrow shown when showNextImg is "1". Tapping routes to the action URL, with params
 * from a HashMap service on the cell's service manager, but only when the arrow shows and action
 * is non-empty. Styling and the click listener are rebuilt on every bind, so each bind overwrites
 * what a reused view showed before. Constructors inflate base_view_common_line with 12dp side
 * padding and a 51dp full-width height.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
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

open class CommonLineCell : ConstraintLayout, ITangramViewLifeCycle{
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mIcon: ImageView? = null
    private var mArrow: ImageView? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12F), 0, SizeUtils.dp2px(12F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(51F))
    }

    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        val iconStr = cell?.extras?.getString("iconStr")
        // The margin is set in both branches because views are reused. Without the reset in the
        // else branch, a row that once had an icon would keep its 10dp label indent.
        if (TextUtils.isEmpty(iconStr).not()) {
            mIcon?.visibility = View.VISIBLE
            ImageUtils.showImageWithDefault(context, mIcon, iconStr)

            // The !! throws if the layout has no tv_label, and the cast assumes that view's parent
            // is a ConstraintLayout.
            val layoutParams = mLabelView!!.layoutParams as LayoutParams
            layoutParams.setMargins(SizeUtils.dp2px(10f), 0, 0, 0)
            mLabelView!!.layoutParams = layoutParams
        } else {
            mIcon?.visibility = View.GONE

            val layoutParams = mLabelView!!.layoutParams as LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            mLabelView!!.layoutParams = layoutParams
        }

        mLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        mLabelView?.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        UIUtils.setText(mLabelView, cell?.extras?.getString("title"))

        val content = cell?.extras?.getString("content")
        mValueView?.setTextColor(resources.getColor(R.color.hxr_font_color_6))
        UIUtils.setText(mValueView, content)


        // Only the exact string "1" shows the arrow. "true", "01" or a missing key hide it, and
        // that also disables the click.
        val showArrow = "1" == cell?.extras?.getString("showNextImg")
        mArrow?.visibility = if (showArrow) View.VISIBLE else View.GONE

        val action = cell?.extras?.getString("action")
        // This is an unchecked cast. A missing service or one that is not a HashMap falls back to
        // an empty map, so no params are passed to the URL.
        val params = cell?.serviceManager?.getService(
                HashMap::class.java) as? HashMap<String, String> ?: HashMap<String, String>()
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (showArrow && !TextUtils.isEmpty(action)) {
                    // The !! cannot fail here: TextUtils.isEmpty returns true for null, so a null
                    // action never reaches this line.
                    RouterUtil.excuter(URLUtil.getUrlWithParams(action!!, params))
                }
            }
        })
    }

    /**
     * This duplicates the one-argument constructor, so keep all three constructors in step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12F), 0, SizeUtils.dp2px(12F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(51F))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.base_view_common_line, this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mIcon = findViewById(R.id.iv_icon)
        mArrow = findViewById(R.id.iv_arrow)
        setPadding(SizeUtils.dp2px(12F), 0, SizeUtils.dp2px(12F), 0)
        layoutParams = LayoutParams(-1, SizeUtils.dp2px(51F))
    }

    override fun postUnBindView(cell: BaseCell?) {

    }


}
