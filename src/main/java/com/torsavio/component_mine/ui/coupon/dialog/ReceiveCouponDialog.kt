/*
 * Shows a dialog listing the coupons just received, with their total and one button that closes
 * it. A caller hands over a CouponListEntity through showDialog, or through setData before
 * showing. initContentView then reads that stored entity to fill the list, pick the list height
 * and set the count text. Because of this, the data has to be set before the dialog's view is
 * built.
 */
package com.torsavio.component_mine.ui.coupon.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CouponEntity
import com.torsavio.component_mine.entry.CouponListEntity
import com.renlano.huofen.util.SizeUtils

class ReceiveCouponDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>(){

    /**
     * This is set by setData and read only once, in initContentView, so changes made after the
     * view is built are not shown.
     */
    private var dataEntity : CouponListEntity? = null
    private lateinit var mCouponCountTv :TextView
    private lateinit var mReceiveBtn :Button
    private lateinit var mRvlist : RecyclerView

    private lateinit var mAdapter : BaseQuickAdapter<CouponEntity,BaseViewHolder>
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_coupon_recevied
    }

    override fun initContentView(rootView: View?) {
        // Without a root view no widgets can be bound, so setup stops here.
        rootView?:return
        mCouponCountTv = rootView.findViewById(R.id.tv_coupon_count)
        mReceiveBtn = rootView.findViewById(R.id.btn_complete)
        mRvlist = rootView.findViewById(R.id.rv_list)
        // couponName falls back to an empty string, and the date line joins enableDate and
        // expireDate with a hyphen.
        mAdapter = object : BaseQuickAdapter<CouponEntity,BaseViewHolder>(R.layout.view_dialog_coupon_recevied_item){
            override fun convert(helper: BaseViewHolder, item: CouponEntity?) {
                helper.setText(R.id.tv_coupon_type,item?.couponName?:"")
                helper.setText(R.id.tv_coupon_title,item?.categoryName)
                helper.setText(R.id.tv_coupon_date,"有效期: ${item?.enableDate}-${item?.expireDate}")
            }
        }
        mRvlist.adapter = mAdapter
        mRvlist.layoutManager = LinearLayoutManager(context)
        // A transparent 10dp vertical gap is placed between rows.
        mRvlist.addItemDecoration(DividerItemWidthDecoration(context, RecyclerView.VERTICAL,DensityUtil.dip2px(10f),R.color.transparent))
        // The button only dismisses the dialog; no request is made from here.
        mReceiveBtn.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        // 动态改变列表高度
        var mHeight = SizeUtils.dp2px(178f)
        // The list is 178dp tall for up to two coupons and 252dp for three or more. For example, 2
        // items give 178dp and 3 give 252dp.
        if (dataEntity?.data!=null && (dataEntity?.data?.size?:0)>2){
            mHeight = SizeUtils.dp2px(252f)
        }

        mRvlist.layoutParams.height = mHeight
        mAdapter.setNewData(dataEntity?.data)
        // The count comes from total in the entity, not from the size of the data list.
        UIUtils.setText(mCouponCountTv,"${dataEntity?.total}" +"张免费保养券")
    }

    fun setData(listEntity: CouponListEntity){
        dataEntity = listEntity
    }

    /**
     * The data is stored before the commit so that initContentView finds it when the view is
     * created.
     */
    fun showDialog(listEntity: CouponListEntity,activity: FragmentActivity){
        setData(listEntity)
        commitShow(activity)
    }

}
