/*
 * Shows one run-info card with an image, title and content, plus close and check actions. setData
 * stores the entity and fills the views. The two click handlers forward that stored entity, or its
 * link, to itemListener. Clicks do nothing until setData has run and a listener is set.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class DeviceRunInfoItemView : ConstraintLayout {
    var itemListener: OnInfoItemClickListener? = null

    /**
     * These non-null views are assigned in init, which runs after whichever constructor's super
     * call.
     */
    private val mImg : ImageView
    private val mTitle : TextView
    private val mContent : TextView

    /**
     * Stays null until setData, which keeps the click handlers idle.
     */
    private var currentData: DeviceMenuRunInfoEntity?=null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(getContext(), R.layout.view_cell_device_runinfo_item, this)
        mImg=findViewById<ImageView>(R.id.iv_img)
        mTitle=findViewById<TextView>(R.id.tv_title)
        mContent=findViewById<TextView>(R.id.tv_content)

        // Close passes the whole entity, so the listener can tell which card to drop.
        findViewById<View>(R.id.btn_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(currentData!=null&& itemListener!=null){
                    itemListener!!.onClose(currentData!!)
                }
            }
        })

        // The check area passes only the entity's link to onJump.
        findViewById<View>(R.id.layout_check).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if(currentData!=null&& itemListener!=null){
                    itemListener!!.onJump(currentData!!.link)
                }
            }
        })
    }

    fun setData(infoDeviceMenu:DeviceMenuRunInfoEntity){
        currentData=infoDeviceMenu
        // Loads the image with rounded corners into mImg; title and content go through
        // UIUtils.setText.
        ImageUtils.showImageWithRound(context,mImg,infoDeviceMenu.img,2)
        UIUtils.setText(mTitle,infoDeviceMenu.title)
        UIUtils.setText(mContent,infoDeviceMenu.content)
    }

}
