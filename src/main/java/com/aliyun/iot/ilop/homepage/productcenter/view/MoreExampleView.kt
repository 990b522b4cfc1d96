/*
 * Shows a two-column grid of example images, each sized by its entity's height-to-width ratio. A
 * tap on any grid item or on the surrounding ll_more_example container does the same thing: it
 * records the PRODUCT_CENTER_MORE_EXAMPLE_CLICK event and then opens a WeChat mini program page
 * through goToMiniApp. The list is configured once in init, and callers fill it later through
 * setData.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.RectImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MoreExampleView : LinearLayout {
    private var mLlMoreExample: LinearLayout
    var mRvList: RecyclerView
    private var mAdapter: BaseQuickAdapter<MoreExampleEntity, BaseViewHolder>? = null

    constructor(context: Context) : super(context) {}

    /**
     * Runs in each of the four constructors after the super call, so every way of building the
     * view inflates the layout and wires the list identically.
     */
    init {
        inflate(getContext(), R.layout.view_more_example, this)
        mLlMoreExample = findViewById(R.id.ll_more_example)
        mRvList = findViewById(R.id.rv_list)

        // The first argument matches the grid's two spans set below.
        val item = DividerGridItemDecorationNoTop(2, 11f)

        mRvList.layoutManager = GridLayoutManager(getContext(), 2)
        mRvList.addItemDecoration(item)
        mRvList.setHasFixedSize(true)
        mRvList.isNestedScrollingEnabled = false
        mAdapter = object : BaseQuickAdapter<MoreExampleEntity, BaseViewHolder>(R.layout.view_item_more_example) {
            override fun convert(helper: BaseViewHolder, entity: MoreExampleEntity?) {
                val iv_img = helper.getView<RectImageView>(R.id.iv_img)
                // Two images share a row, so the margin is subtracted and the rest halved; a 1080
                // px screen with dip2px(43f) giving 129 yields (1080 - 129) / 2 = 475 px by
                // integer division.
                val imageWidth = (PhoneUtils.displayWidth(mContext) - DensityUtil.dip2px(43f)) / 2
                // Height over width, e.g. 600 / 400 gives 1.5; a null entity or height gives 0,
                // and a null width falls back to a divisor of 1.
                iv_img.scale = (entity?.height?.toFloat() ?: 0f) / (entity?.width?.toFloat() ?: 1f)
                iv_img.setImageLayout(imageWidth)
                ImageUtils.showImageWithDefault(mContext, iv_img, entity?.image)
            }
        }
        mRvList.adapter = mAdapter
        // The position is ignored, so every item opens the same mini program page.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val map = HashMap<String, String>()
            // The event carries an empty parameter map.
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_MORE_EXAMPLE_CLICK", map)

            goToMiniApp()
        }
        mLlMoreExample.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_MORE_EXAMPLE_CLICK", map)
                goToMiniApp()
            }

        })
    }

    fun goToMiniApp() {
        // A new API instance is created on each call; the request names the mini program, a page
        // path with a type=effect query, and the release build type.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"
        req.path = "/pages/discover/index?type=effect"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /**
     * Replaces the adapter's whole list with data rather than appending to it.
     */
    fun setData(data: ArrayList<MoreExampleEntity>) {
        mAdapter?.setNewData(data)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}
}
