/*
 * Loads the quick menu list for the view and prefers state restored from a saved bundle. onCreate
 * restores iotId, the product key, the list and the selected position. onViewCreated then either
 * shows the restored list or, when the list is empty, requests it using the product type mapped
 * from mProductKey. Nothing in this class writes the saved keys, and fetched data goes to the view
 * without being kept in mDatas.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.page.ViewPagerPresenter

/**
 * 便捷菜单P层
 */
class
ConveniMenuPresenter() : ViewPagerPresenter<ConveniMenuContract.View, ConveniMenuContract.Model>(),
    ConveniMenuContract.Presenter {
    // The index of the selected item, passed to the view along with each list.
    var mSelectItem = 0 //默认选择第一个模式
    var mDatas = ArrayList<QuickMenuEntity>()
    var iotId: String = ""
    var mProductKey: String = ""


    constructor(view: ConveniMenuContract.View) : this() {
        setModel(ConveniMenuModel())
    }

    override fun getConvenientMenu(productModel: String) {
        model!!.getConvenientMenu(productModel).subscribe(object :
            DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(view, this, true) {
            override fun onResponse(data: ArrayList<QuickMenuEntity>?) {
                // The refresh uses whatever mSelectItem holds when the response arrives.
                this@ConveniMenuPresenter.view!!.refreshConvenientMenu(mSelectItem, data)
            }
        })
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
        persistentState: Bundle?
    ) {
        super.onCreate(savedInstanceState, persistentState)
        if (savedInstanceState != null) {
            iotId = savedInstanceState.getString("iotId") ?: ""
            mProductKey = savedInstanceState.getString("productKey") ?: ""
            try {
                // A TypeCastException from this cast is printed and leaves mDatas unchanged.
                if (null != savedInstanceState.getSerializable("ConveniMenuList")) {
                    mDatas =
                        savedInstanceState.getSerializable("ConveniMenuList") as ArrayList<QuickMenuEntity>
                }
            } catch (e: TypeCastException) {
                e.printStackTrace()

            }

            // A missing selectPosition key falls back to 0, the first item.
            mSelectItem = savedInstanceState.getInt("selectPosition", 0)
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // An empty list means nothing was restored, so the menu is requested from the model;
        // otherwise the restored list is shown without a request.
        if (mDatas.size == 0) {
            getConvenientMenu(DeviceInfoEnum.getProductTypeByProductKey(mProductKey))
        } else {
            view.refreshConvenientMenu(mSelectItem, mDatas)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
    }
}
