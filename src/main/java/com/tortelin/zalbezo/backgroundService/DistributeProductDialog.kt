/*
 * Shows a product that another user shared: the sharer's avatar and nickname, the title, an
 * optional price tag, the price and a thumbnail. It has one button that opens the product detail
 * route and one that closes the dialog. showDialog stores the entity and an identifier before
 * commitShow, and initContentView binds every view from those two fields. When productData is
 * null, nothing is filled in and the examine button gets no listener, so only close does anything.
 */
package com.tortelin.zalbezo.backgroundService

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PriceUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.SquareImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.zalbezo.component_mall.utils.TextShapeUtil

/**
 * 代言商品 dialog
 */
class DistributeProductDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mPartnerAvater: ImageView
    private lateinit var mProductThumb: SquareImageView
    private lateinit var mPartnerTv: AppCompatTextView
    private lateinit var mProductTitleTv: AppCompatTextView
    private lateinit var mPriceTagTv: AppCompatTextView
    private lateinit var mPriceTv: AppCompatTextView
    private lateinit var mCloseTv: AppCompatTextView
    private lateinit var mExamineTv: AppCompatTextView

    /**
     * Both fields are set by showDialog and read in initContentView and in the examine click.
     */
    private var productData: DistributeProductEntity? = null
    private var identifier: Long? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_distribute_product

    override fun initContentView(view: View?) {
        mPartnerAvater = findViewById(R.id.iv_partner_avater)
        mProductThumb = findViewById(R.id.iv_product_thumb)
        mPartnerTv = findViewById(R.id.tv_partner_text)
        mProductTitleTv = findViewById(R.id.tv_product_title)
        mPriceTagTv = findViewById(R.id.tv_price_tag)
        mPriceTv = findViewById(R.id.tv_price)
        mCloseTv = findViewById(R.id.tv_close)
        mExamineTv = findViewById(R.id.tv_examine)
        // Inside this block, it is the entity. The examine listener captures it, so the route uses
        // the id from the data at bind time.
        productData?.let {
            UIUtils.setText(mPartnerTv, "${it.nickname}给你分享了宝贝")
            UIUtils.setText(mProductTitleTv, it.title)
            // The tag view is made visible only when a priceTag exists. Otherwise it keeps the
            // visibility that the layout gives it.
            it.priceTag?.let { item ->
                mPriceTagTv.visibility = View.VISIBLE
                UIUtils.setText(
                    mPriceTagTv,
                    item.text
                )
                // The tag background is a shape built from the tag's own color through
                // TextShapeUtil.
                mPriceTagTv.setBackgroundDrawable(
                    TextShapeUtil.getShapeBackground(2f, item.color)
                )
            }
            // The entity holds the price as an Int. It goes through changeF2Y before priceString
            // formats it with the dialog context.
            UIUtils.setText(mPriceTv, PriceUtil.priceString(PriceUtil.changeF2Y(it.price), context))

            ImageUtils.showImageWithCycle(
                context,
                mPartnerAvater,
                it.avatar,
                R.drawable.hxr_icon_avater_gray
            )
            ImageUtils.showImageWithDefault(context, mProductThumb, it.thumbnail)
            mExamineTv.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    RouterUtil.excuter("huofen://mall/good/detail?id=${it.id}&identifier=${identifier.toString()}")
                    dismiss()
                }
            })
        }

        // Bound outside the productData block so that close works even when no data was supplied.
        mCloseTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                dismiss()
            }
        })
    }

    /**
     * Both values must be stored before commitShow, because initContentView reads them while it
     * builds the views.
     */
    fun showDialog(activity: FragmentActivity, data: DistributeProductEntity, identifier: Long) {
        this.productData = data
        this.identifier = identifier
        commitShow(activity)
    }
}
