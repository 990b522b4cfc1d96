/*
 * Chooses one ITopStateHandler by product key at construction and forwards every interface call to
 * it unchanged, so callers work with a single type for all products. X50BCZ gets its own handler,
 * D60 and D75 share the washer handler, and any other key uses the common handler.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle

import android.content.Context
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

/**
 * Description: TopstateCell显示la类
 * 如果你们的产品需要额外处理,建议按照x50bcz,D60的产品形式,新写一个类去继承ITopStateHandler
 * 并在本类的handler中添加判断去使用自己新写的类
 */
class TopStateProxy constructor(val productKey: String, val mDevice: CommonMarsDevice, val mProductType: String ="") : ITopStateHandler{

    /**
     * Chosen once at construction, so changing which handler a product uses means adding a branch
     * here. Keys are compared as exact strings, and only the washer and common handlers receive
     * the product type.
     */
    private val handler:ITopStateHandler = if (productKey == DeviceInfoEnum.X50BCZ.productKey){
        X50BCZTopStateImpl(mDevice)
    }else if(productKey == DeviceInfoEnum.D60.productKey){
        CommonWasherTopStateImpl(productKey, mDevice, mProductType)
    }else if (productKey == DeviceInfoEnum.D75.productKey){
        CommonWasherTopStateImpl(productKey, mDevice, mProductType)
    } else{
        CommonTopStateImpl(productKey, mDevice, mProductType)
    }

    override fun clickMore(context: Context) {
        handler.clickMore(context)
    }

    override fun closeItem() {
        handler.closeItem()
    }

    override fun getContent(): String {
        return handler.getContent()
    }

    override fun getMoreText(): String {
        return handler.getMoreText()
    }

    override fun getMoreTextNew(): String {
        return handler.getMoreTextNew()
    }

    override fun isShowClose(): Boolean {
        return handler.isShowClose()
    }

    override fun isVisible(): Boolean {
        return handler.isVisible()
    }

    override fun registerListener(listener: OnTopStateChangeListener) {
        handler.registerListener(listener)
    }

    override fun unRegisterListener() {
        handler.unRegisterListener()
    }


}
