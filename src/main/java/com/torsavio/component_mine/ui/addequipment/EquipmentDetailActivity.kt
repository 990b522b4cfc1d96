/*
 * Shows one device's details, with a button to unbind it and a photo that opens a full-screen
 * viewer. initContentView finds the views and attaches listeners, and the presenter later calls
 * showEquipment to fill them in. showEquipment also rebuilds bigpicDatas, which the photo's click
 * handler reads. The unbind button only forwards to presenter.unbind, so the presenter decides
 * which device is unbound.
 */
package com.torsavio.component_mine.ui.addequipment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.CommonBigPicActivity
import com.tortelin.mylibrary.page.adapter.BigpicEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity

class EquipmentDetailActivity : BizViewExtraActivity<EquipmentDetailPresenter>(), EquipmentDetailContract.View {
    private lateinit var mAreaTv: TextView
    private lateinit var mShopNameTv: TextView
    private lateinit var mProductCategoryTv: TextView
    private lateinit var mEquipTypeTv: TextView
    private lateinit var mProductCodeTv: TextView
    private lateinit var mInstallTimeTv: TextView
    private lateinit var mServiceTimeTv: TextView
    private lateinit var mWarrantyBillIv: ImageView
    private lateinit var mReturnBtn: Button

    override fun getContentLayoutId(): Int {
        return R.layout.activity_equipment_detail
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)

        viewExtras.titleBar.setDefaultTitleBarStyle("设备详情")
        mAreaTv = findViewById(R.id.tv_area)
        mShopNameTv = findViewById(R.id.tv_shop_name)
        mProductCategoryTv = findViewById(R.id.tv_equip_category)
        mEquipTypeTv = findViewById(R.id.tv_equip_type)
        mProductCodeTv = findViewById(R.id.tv_product_code)
        mInstallTimeTv = findViewById(R.id.tv_install_time)
        mServiceTimeTv = findViewById(R.id.tv_keep_service_time)
        mWarrantyBillIv = findViewById(R.id.iv_warrantybill_pic)
        mReturnBtn = findViewById(R.id.btn_return)
        mReturnBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // No device data is passed from the view; the presenter unbinds using its own
                // state.
                presenter.unbind()
            }
        })

        mWarrantyBillIv.setOnClickListener {
            // bigpicDatas is null until showEquipment runs, so a tap before the data arrives does
            // nothing; the viewer always opens at the first image.
            bigpicDatas?.run {
                CommonBigPicActivity.enterBigPicShow(this@EquipmentDetailActivity, this, 0)
            }
        }
    }

    override fun showEquipment(data: EquipmentEntity){
        UIUtils.setText(this.mAreaTv, data.buyAreaName)
        UIUtils.setText(this.mShopNameTv, data.shopName)
        UIUtils.setText(mProductCategoryTv, data.productTypeName)
        UIUtils.setText(mEquipTypeTv, data.productSpecName)
        UIUtils.setText(mProductCodeTv, data.equipmentSerialNumber)
        UIUtils.setText(mInstallTimeTv, data.installationTime)
        UIUtils.setText(mServiceTimeTv, data.maintenanceTime)

        val images = data.installPhotoList
        // The thumbnail shows only the first photo; a null or empty list leaves the ImageView
        // untouched.
        if (images?.isNotEmpty() == true) {
            ImageUtils.showImageWithDefault(this@EquipmentDetailActivity, mWarrantyBillIv, translatePath(images.get(0)))
        }

        // The list is recreated on each call, so repeated calls replace the images rather than
        // append to them. A null photo list yields an empty list, not null.
        bigpicDatas = ArrayList<BigpicEntity>()
        images?.forEach {
            bigpicDatas?.add(BigpicEntity("",  translatePath(it), null))
        }

    }

    override fun createPresenter(): EquipmentDetailPresenter {
        return EquipmentDetailPresenter()
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.hxr_color_white)
    }

    private var bigpicDatas: ArrayList<BigpicEntity>? = null

    private fun translatePath(path:String):String{
        if (path.startsWith("http")){
            return path
        }else{
            return "http://$path"
        }
    }
}
