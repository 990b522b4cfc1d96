/*
 * Displays a summary row for a shared device group: a title from the parent device, a count of
 * members and the first member's image. Each constructor inflates the same layout and binds the
 * three views, and setData either fills them or hides the whole view.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.bumptech.glide.Glide

import java.util.ArrayList

class ShareManageDevBlackView : LinearLayout {
    private lateinit var mIvParent: AppCompatImageView
    private lateinit var mTvBottom: AppCompatTextView
    private lateinit var mTvTop: AppCompatTextView

    constructor(context: Context?) : super(context){
        inflate(context, R.layout.item_share_manage_black,this)
        mTvTop=findViewById(R.id.parent_top_tv)
        mTvBottom=findViewById(R.id.parent_bottom_tv)
        mIvParent=findViewById(R.id.parent_image)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflate(context, R.layout.item_share_manage_black,this)
        mTvTop=findViewById(R.id.parent_top_tv)
        mTvBottom=findViewById(R.id.parent_bottom_tv)
        mIvParent=findViewById(R.id.parent_image)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr){
        inflate(context, R.layout.item_share_manage_black,this)
        mTvTop=findViewById(R.id.parent_top_tv)
        mTvBottom=findViewById(R.id.parent_bottom_tv)
        mIvParent=findViewById(R.id.parent_image)
    }


    fun setData(listData: ArrayList<DevInfoBean2>,parent : DevInfoBean2){
        // Shown only when listData has at least one item and its first item is non-null; otherwise
        // the view is set to GONE and its texts are left untouched.
        if (listData.size>0 && listData[0]!=null){
            visibility = View.VISIBLE
            // The title is set from productName only when productKey is non-null, so with a null
            // key it keeps its earlier text.
            parent.productKey?.let {
                mTvTop.text = DeviceProductNameTranslateUtil.transDeviceProductName(parent.productName)
            }
            // The format string receives the member count; for example, a list of 3 fills it with
            // 3.
            mTvBottom.text=context.getString(R.string.hint_dev_share_family_num,listData.size)
            // Glide loads the first item's categoryImage and shows icon_integrated while loading
            // and when the load fails.
            Glide.with(context)
                .load(listData[0].categoryImage)
                .placeholder(R.mipmap.icon_integrated)
                .error(R.mipmap.icon_integrated)
                .into(mIvParent)
        }else {
            visibility = View.GONE
        }
    }
}
