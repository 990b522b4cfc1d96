/*
 * Shows a bottom sheet for one product. The caller stores an id with setData and then opens the
 * sheet with showDialog. initContentView binds the views and asks FindGoodsPresenter to load that
 * id, and the presenter answers through showProductInfo, which fills in the image, name and price.
 * The button reuses the same mDrainageId for the detail route, so the id must be set before the
 * content view is built.
 */
package com.torsavio.component_explore.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PriceUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils

class FindGoodsBottomDialog : BottomDialog<FindGoodsPresenter>(),
    FindGoodsContract.View {

    /**
     * Defaults to 0, and initContentView sends 0 to the presenter if setData was never called.
     */
    var mDrainageId: Int = 0
    private var mIvClose: AppCompatImageView? = null
    private var mIvContent: AppCompatImageView? = null
    private var mTvName: AppCompatTextView? = null
    private var mTvContent: AppCompatTextView? = null
    private var mTvOutSideBtn: AppCompatTextView? = null

    override fun getContentLayoutId() = R.layout.dialog_bottom_find_goods

    override fun createPresenter() = FindGoodsPresenter(this)
    override fun initContentView(contentView: View?) {
        if (contentView == null) return
        mIvClose = contentView.findViewById(R.id.iv_close)
        mIvContent = contentView.findViewById(R.id.iv_content)

        mTvName = contentView.findViewById(R.id.tv_name)
        mTvContent = contentView.findViewById(R.id.tv_content)

        mTvOutSideBtn = contentView.findViewById(R.id.tv_outside_btn)

        mTvOutSideBtn?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                //跳转商品详情页
                RouterUtil.excuter("huofen://mall/good/detail?id=" + mDrainageId)
                dismiss()
            }
        })

        mIvClose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                //关闭弹框
                dismiss()
            }
        })

        // The id is read once, when the content view is built, so a later setData call neither
        // reloads the product nor, until the button is tapped, changes what is shown.
        presenter.getProduct(mDrainageId)
    }

    /**
     * Returns 378 dp converted to pixels for the current screen density.
     */
    override fun g(): Int {
        return SizeUtils.dp2px(378f)
    }

    fun setData(drainageId:Int) {
        mDrainageId = drainageId
    }

    fun showDialog(activity: FragmentActivity){
        commitShow(activity)
    }

    override fun showProductInfo(img: String?, name: String?, price: Int) {
        ImageUtils.showImageWithDefault(context, mIvContent, img)
        mTvName?.setText(name)
        // The price goes through changeF2Y, then formatPrice, and gets a ¥ prefix; the safe calls
        // mean the text views are left untouched if they were never bound.
        mTvContent?.setText("¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(price)))
    }

}
