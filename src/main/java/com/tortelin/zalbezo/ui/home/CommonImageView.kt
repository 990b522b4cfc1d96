/*
 * A Tangram cell view that shows one rounded image filling its container. `setup` runs from every
 * constructor and adds a `RationRoundImage` as the only child. `postBindView` then reads `imgUrl`,
 * `modelAspectRatio`, `style.cornerRadius` and `link` from the cell extras. It applies the corner
 * radius and the ratio, loads the image, and installs a click handler. On each click the handler
 * records an analytics event and routes to the link. The unbind and init callbacks do nothing.
 */
package com.tortelin.zalbezo.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrImageUtil
import com.tortelin.mylibrary.view.RationRoundImage
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CommonImageView : FrameLayout, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private lateinit var imageView: RationRoundImage

    private fun setup() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView = RationRoundImage(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // `FIT_XY` stretches the bitmap to the view bounds, so the shape on screen comes from the
        // ratio set on the view, not from the image.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(imageView)
    }

    override fun postBindView(cell: BaseCell?) {
        // A null cell or a missing key sends an empty URL to the image loader, which then shows
        // its default image.
        var imgUrl = cell?.extras?.getString("imgUrl") ?: ""
        var modelAspectRatio = cell?.extras?.getFloat("modelAspectRatio") ?: 0f // 获得模块的长宽比，用于展示的长宽比优先展示模块长宽比

        val style = cell?.extras?.getJSONObject("style")
        // With no `style` object the corner radius falls back to 0.
        val cornerRadius = style?.getInteger("cornerRadius") ?: 0
        imageView.setRadius(cornerRadius)

        // Only a positive ratio is applied, which also avoids dividing by zero. For example, 2.0
        // gives `setRatio(0.5)`. Otherwise the view keeps whatever ratio it already had.
        if (modelAspectRatio > 0) {
            imageView.setRatio(1 / modelAspectRatio)
        }
        HxrImageUtil.showImageWithDefault(context, imageView, imgUrl)

        Logger.t("SimpleImageView").d("imgUrl=$imgUrl")
        // From here on the cell must be non-null, because `!!` throws otherwise. A missing link
        // becomes an empty string.
        val url = cell!!.extras.getString("link") ?: ""
        // The listener is replaced on every bind, so a reused view always routes to the link of
        // its latest cell.
        imageView.setOnClickListener {
            var map = HashMap<String, String>()
            map["link"] = url
            // The event name and the map with the single key `link` are sent together with user
            // data through the application context.
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "INTEL_RECOMMAND_CLICK", map)
            RouterUtil.excuter(url, context)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {}
    override fun cellInited(cell: BaseCell?) {}
}
