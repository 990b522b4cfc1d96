/*
 * Shows one image inside a Tangram cell and turns a tap on it into a tracking event plus a
 * MainShowTypeEvent(2) post on the default EventBus. cellInited copies imgUrl, link and
 * modelAspectRatio from the cell extras into fields. postBindView then reads those fields to size
 * the image, load it and attach the click handler, so cellInited must run first. Every constructor
 * inflates the same layout and looks up iv_img.
 */
package com.tortelin.zalbezo.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.MainShowTypeEvent
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import org.greenrobot.eventbus.EventBus

class HomeHotProductCell : FrameLayout, ITangramViewLifeCycle {
    override fun postUnBindView(cell: BaseCell?) {

    }

    private val mImg: RatioImageView
    /**
     * Fallback width-to-height ratio. It is kept by cellInited only when the cell or its extras
     * are null.
     */
    private var modelAspectRatio: Float = 2f
    private var imgUrl = ""
    private var link = ""

    override fun cellInited(cell: BaseCell?) {
        imgUrl = cell?.extras?.getString("imgUrl") ?: ""
        link = cell?.extras?.getString("link") ?: ""
        modelAspectRatio = cell?.extras?.getFloat("modelAspectRatio") ?: 2f
    }

    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.view_home_template_hot_product, this)
        mImg = findViewById(R.id.iv_img)
    }

    override fun postBindView(cell: BaseCell?) {
        // The ratio is inverted before it is passed on: the default 2f gives 0.5, and 4f gives
        // 0.25.
        mImg.setRatio(1 / modelAspectRatio)
        ImageUtils.showImageWithDefault(context, mImg, imgUrl)
        // A new listener is set on each bind and replaces the previous one, so rebinding does not
        // stack click handlers.
        mImg.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                // The map stays empty, so only the event name is supplied with the call.
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "HOME_HOT_SALES_PRODUCT_CLICK", map )
                EventBus.getDefault().post(MainShowTypeEvent(2))
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.view_home_template_hot_product, this)
        mImg = findViewById(R.id.iv_img)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(context, R.layout.view_home_template_hot_product, this)
        mImg = findViewById(R.id.iv_img)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        FrameLayout.inflate(context, R.layout.view_home_template_hot_product, this)
        mImg = findViewById(R.id.iv_img)
    }

}
