/*
 * Shows one hot-sale product's big image in a fragment. initContentView hides the default title
 * bar and finds the image view, and onViewCreated loads the image from the entity held by
 * SingleProductShowPresenter.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.ImageUtils

open class SingleProductShowFragment : BizViewExtraFragment<SingleProductShowPresenter>(), SingleProductShowContract.View {

    private var mIvImg: ImageView? = null
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_single_product_show
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mIvImg = findViewById(R.id.iv_img)
        initListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mData is lateinit, so the presenter's onCreate must have assigned it before this runs,
        // or the access throws.
        val mData = presenter.mData
        ImageUtils.showImageWithDefault(context, mIvImg, mData.bigImage)
    }

    override fun createPresenter(): SingleProductShowPresenter {
        return SingleProductShowPresenter(this)
    }

    fun initListener() {

    }
}
